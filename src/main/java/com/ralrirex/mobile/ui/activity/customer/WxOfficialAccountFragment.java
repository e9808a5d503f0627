/*
 * Page for a WeChat official account: it shows a QR image loaded from the URL given to newInstance
 * and an account name from preferences, with a close button and a save button. newInstance stores
 * the URL in the arguments, and initView reads it back once rootView holds the layout named by
 * getLayoutId. The image load and the save both finish in separate callback classes, so wechatIv
 * and baseLayout are package-private.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.http.request.BitmapLoadTask;
import com.ralrirex.mobile.ui.activity.forgetpwd.BaseFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class WxOfficialAccountFragment extends BaseFragment implements View.OnClickListener {

    private ImageView closeIv;
    private TextView rightTitleTv;
    ImageView wechatIv;
    private TextView wechatTv;
    LinearLayout baseLayout;

    public static WxOfficialAccountFragment newInstance(String qrUrl) {
        Bundle args = new Bundle();
        args.putString("url", qrUrl);
        WxOfficialAccountFragment fragment = new WxOfficialAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views are matched by identity, and both branches do nothing without an attached activity.
     */
    @Override
    public void onClick(View view) {
        if (view == closeIv) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view == rightTitleTv) {
            if (getActivity() != null) {
                // On grant the callback saves baseLayout, the whole page, as an image.
                PermissionUtil.requestPermissions(getActivity(), 2,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        new SaveImagePermissionCallback(this));
            }
        }

    }

    @Override
    protected final void initView() {
        baseLayout = rootView.findViewById(ResUtil.getId(getActivity(), "base_ll"));

        closeIv = rootView.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeIv.setOnClickListener(this);
        rightTitleTv = rootView.findViewById(ResUtil.getId(getActivity(), "right_title_tv"));
        rightTitleTv.setOnClickListener(this);
        wechatIv = rootView.findViewById(ResUtil.getId(getActivity(), "wechat_iv"));
        wechatTv = rootView.findViewById(ResUtil.getId(getActivity(), "wechat_tv"));

        String qrUrl = getArguments().getString("url");
        if (!TextUtils.isEmpty(qrUrl)) {
            // The thread-pool executor runs this load alongside other AsyncTasks instead of
            // queuing it on the serial default.
            new BitmapLoadTask(new QrImageLoadCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, qrUrl);
        }

        // An empty stored name keeps whatever text the layout gives wechatTv.
        String wx = SpHelperUtil.getInstance(getActivity()).get("wechat_mp", "");
        if (!TextUtils.isEmpty(wx))
            wechatTv.setText(wx);
    }

    @Override
    protected final int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(), "tfz_fragment_wx_official_account");
    }
}
