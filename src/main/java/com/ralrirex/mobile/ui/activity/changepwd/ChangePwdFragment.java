package com.ralrirex.mobile.ui.activity.changepwd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.ActivityStackUtil;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Password change screen. Every check and action goes through the presenter, which newInstance
 * binds by building it around this fragment, and onStart binds when the system recreated it.
 */
public class ChangePwdFragment extends Fragment implements View.OnClickListener, ChangePwdView {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText newPwdAgainEt;
    private Button confirmBtn;
    private ChangePwdPresenter presenter;
    private ImageView closeIv;
    private TextView nextTimeTv;
    private LinearLayout oldPwdLayout;
    private View line1View;
    private Dialog loadingDialog;

    @Override
    public void setPresenter(Object presenter) {
        // Any object other than a ChangePwdPresenter throws ClassCastException here.
        this.presenter = (ChangePwdPresenter) presenter;
    }

    public static ChangePwdFragment newInstance() {
        ChangePwdFragment fragment = new ChangePwdFragment();
        // Creating the presenter binds it to this view
        new ChangePwdPresenterImpl(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no layout params from the container apply. Views are looked
        // up by resource name through ResUtil.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_changepwd"), null);
        //Keep clicks from reaching the views underneath
        view.setClickable(true);
        //Initialize
        oldPwdLayout = view.findViewById(ResUtil.getId(getActivity(), "old_pwd_ll"));
        line1View = view.findViewById(ResUtil.getId(getActivity(), "line1"));
        oldPwdEt = view.findViewById(ResUtil.getId(getActivity(), "oldpwd_et"));
        newPwdEt = view.findViewById(ResUtil.getId(getActivity(), "newpwd_et"));
        newPwdAgainEt = view.findViewById(ResUtil.getId(getActivity(), "newpwd_again_et"));
        confirmBtn = view.findViewById(ResUtil.getId(getActivity(), "comfirm_btn"));
        //confirmBtn click event
        confirmBtn.setOnClickListener(this);
        closeIv = view.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        //closeIv click event
        closeIv.setOnClickListener(this);
        nextTimeTv = view.findViewById(ResUtil.getId(getActivity(), "next_time_tv"));
        //nextTimeTv click event
        nextTimeTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is null only when the fragment was not built through newInstance, as when
        // the system recreates it; then it is bound here.
        if (presenter == null) {
            new ChangePwdPresenterImpl(this);
        }
        if (presenter != null) {
            //Let the presenter set up the view
            presenter.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. onStart has bound the presenter before any click.
        if (v == confirmBtn) {
            //Confirm button
            presenter.changePassword(oldPwdEt.getText().toString(), newPwdEt.getText().toString(), newPwdAgainEt.getText().toString());
        } else if (v == closeIv || nextTimeTv == v) {
            //Close or "next time" button
            presenter.close();
        }
    }

    @Override
    public final void finishActivity() {
        // Once this activity finishes, the user center, the float window and the account pages are
        // closed too.
        if (getActivity() != null) {
            getActivity().finish();
            ActivityStackUtil.closeUserCenter();
            ActivityStackUtil.closeFloatWindow();
            ActivityStackUtil.closeAccountPages();
        }
    }

    @Override
    public final void showToast(String content) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), content);
        }
    }

    @Override
    public final void showOldPwdEmptyError() {
        // Unlike showToast, these three error methods call getActivity() directly, so they may
        // only run while the fragment is attached.
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_old_password_cannot_be_empty")));
    }

    @Override
    public final void showNewPwdEmptyError() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_new_password_cannot_be_empty")));
    }

    @Override
    public final void showPwdMismatchError() {
        showToast(getActivity().getResources().getString(ResUtil.getStringId(getActivity(), "tfz_str_inconsistent_password")));
    }

    @Override
    public final void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public final void showLoading() {
        if (getActivity() != null) {
            // The loading dialog is built on first use and reused after that.
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        // Any exception from dismiss is swallowed, so hiding the dialog never throws to the
        // presenter.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            //Dismiss failures are ignored
        }
    }

    @Override
    public final void setOldPwdHidden(boolean hidden) {
        // The old-password row and its divider are hidden together, so no stray line is left
        // behind.
        oldPwdLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        line1View.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

}
