/*
 * Customer service screen: shows a grid of contact options that its presenter fills, and turns
 * taps into presenter calls, storage permission requests or a nested WeChat page. newInstance, or
 * onStart after the system recreates the fragment, binds the presenter; onStart then calls start,
 * which reads the contact settings and calls back showServiceList. The fragment and the presenter
 * each read the same two SDK flags. The positions decoded in onItemClick match the list the
 * presenter built only while both reads agree. Dialogs and the web page open from presenter
 * callbacks such as showPhoneDialog, showQqDialog and showWebPage.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterNavigator;
import com.ralrirex.mobile.ui.adapter.ServiceListAdapter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotRecorder;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

public class CustomerServiceFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, CustomerServiceView {

    private CustomerServicePresenter presenter;

    private GridView gridView;
    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * UserCenterNavigator makes attaching throw ClassCastException; used only to push the WeChat
     * page.
     */
    private UserCenterNavigator userCenterView;
    /**
     * Written by the screenshot permission callbacks on API 21 and above, so the recorder they
     * started stays referenced by this fragment.
     */
    ScreenshotRecorder screenshotHelper;
    /**
     * Both flags true means online and WeChat service are hidden; only that combination switches
     * to the short three-entry list, and one flag alone keeps the full list.
     */
    boolean hideOnlineFlag;
    boolean hideWxFlag;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CustomerServicePresenter) presenter;
    }

    public static CustomerServiceFragment newInstance() {
        CustomerServiceFragment fragment = new CustomerServiceFragment();
        // Creating the presenter binds it to this view
        new CustomerServicePresenterImpl(fragment);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userCenterView = (UserCenterNavigator) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(), "tfz_fragment_customer_service"), null);
        //Keep clicks from reaching the views underneath
        view.setClickable(true);
        // Read again on each view creation to decode grid positions; the presenter's start reads
        // the same keys to decide which list to build.
        hideOnlineFlag = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERONLINE");
        hideWxFlag = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERWX");
        //Initialize
        gridView = view.findViewById(ResUtil.getId(TfzSDK.getInstance().getApplication(), "gridview"));
        //Item click event
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment the system recreated was not built through newInstance, so it binds its
        // presenter here.
        if (presenter == null) {
            new CustomerServicePresenterImpl(this);
        }
        // The impl's constructor calls setPresenter, so the field is already filled by the time
        // this check runs.
        if (presenter != null) {
            //Let the presenter fill the service list
            presenter.start();
        }
    }

    @Override
    public void onClick(View v){
    }

    /**
     * The left button only backs out. The right button opens the dialer with phoneNum, which
     * dialPhone builds as "tel:" plus the stored number, then also backs out. ACTION_DIAL fills in
     * the number and leaves placing the call to the user.
     */
    @Override
    public final void showPhoneDialog(final String phoneNum) {
        if (getActivity() != null) {
            BaseDialogUtils.CommonDialog(getActivity(), phoneNum, "",
                    getString(ResUtil.getStringId(getActivity(), "tfz_str_show_cancel")),
                    getString(ResUtil.getStringId(getActivity(), "tfz_str_call_phone")), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum)));
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, 0).show();
        }
    }

    @Override
    public final void showServiceList(List<String> names, List<Integer> icons) {
        // Names and icons arrive matched by position from the presenter; a new adapter is set each
        // time start runs, as on every onStart.
        gridView.setAdapter(new ServiceListAdapter(getActivity(), names, icons, gridView));
    }

    @Override
    public final void showCopySuccess() {
        ToastUtil.show(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_successful_copy")));
    }

    /**
     * The message is a format string filled with the app's name. The confirm button opens qqInfo,
     * the chat link built by contactQq, through an ACTION_VIEW intent and then backs out.
     */
    @Override
    public final void showQqDialog(final String qqInfo) {
        BaseDialogUtils.CommonDialog(getActivity(), String.format(getString(ResUtil.getStringId(getActivity(), "tfz_str_open_qq_tips"), AppInfo.getApplicationName(getActivity()))), "", getString(ResUtil.getStringId(getActivity(), "tfz_str_show_cancel")), getString(ResUtil.getStringId(getActivity(), "tfz_str_open")), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqInfo)));
                    getActivity().onBackPressed();
                }
            }
        }, Color.parseColor("#E98D38")).show();
    }

    @Override
    public final void showWebPage(String url) {
        if (getActivity() != null) {
            // Shown under an empty tag; openWebService calls this only with a non-empty URL.
            CommonFragmentDialog.newInstance(url).show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With both online and WeChat service hidden the list is: QQ, phone, screenshot
        switch (position) {
            case 0:
                if(hideOnlineFlag && hideWxFlag) {
                    presenter.contactQq();
                } else {
                    presenter.openWebService();
                }
                break;
            case 1:
                if(hideOnlineFlag && hideWxFlag) {
                    presenter.dialPhone();
                } else {
                    presenter.contactQq();
                }
                break;
            case 2:
                if(hideOnlineFlag && hideWxFlag) {
                    PermissionUtil.requestPermissions(getActivity(), 2,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            new ScreenshotPermissionCallback(this));
                } else {
                    presenter.dialPhone();
                }
                break;
            // Position 3 exists only in the full list, so with both flags set the tap is ignored.
            // The QR URL comes from the stored "wechat_mp_img" value, which is empty if it was
            // never saved.
            case 3://wechat service
                if(!(hideOnlineFlag && hideWxFlag) && userCenterView != null) {
                    WxOfficialAccountFragment fragment = WxOfficialAccountFragment.newInstance(SpHelperUtil.getInstance(getActivity()).get("wechat_mp_img", ""));
                    userCenterView.addFragment(fragment);
                }
                break;
            // Reachable only with the full list, so it uses the full-list callback; it shares
            // request code 2 with the short list's screenshot entry at position 2.
            case 4://Screenshot for feedback
                PermissionUtil.requestPermissions(getActivity(), 2,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        new FullListScreenshotPermissionCallback(this));
                break;
            default:
                break;
        }
    }
}
