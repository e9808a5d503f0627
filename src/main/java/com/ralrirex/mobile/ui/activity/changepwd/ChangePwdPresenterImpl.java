/*
 * Binds to its view in the constructor. start must run before changePassword, because it decides
 * from the login token whether the old password is asked for. Once every check passes,
 * changePassword calls TfzPlatform.tfzChangePassword; the answer arrives on the main thread and
 * drives the view's loading, toast and finish calls.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.http.TfzHttp;
import com.ralrirex.mobile.utils.ResUtil;

import org.json.JSONObject;

/** Checks the input, asks the TFZ server to change the password and reports back to the view. */
public final class ChangePwdPresenterImpl implements ChangePwdPresenter {

    private final ChangePwdView view;
    /**
     * False until start runs, so without start the old password is required.
     */
    private boolean oldPwdHidden;

    public ChangePwdPresenterImpl(ChangePwdView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // An account without a password (or nobody signed in) has no old password to type.
        TfzToken token = TfzPlatform.getInstance().getLoginToken();
        oldPwdHidden = token == null || !token.hasPassword();
        view.setOldPwdHidden(oldPwdHidden);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd, String newPwdAgain) {
        // The checks stop at the first failure: an empty old password (when shown), then an empty
        // new one, then a mismatch. For example ("", "a", "b") with the old field shown reports
        // only the empty old password.
        if (!oldPwdHidden && TextUtils.isEmpty(oldPwd)) {
            view.showOldPwdEmptyError();
        } else if (TextUtils.isEmpty(newPwd)) {
            view.showNewPwdEmptyError();
        } else if (!newPwd.equals(newPwdAgain)) {
            view.showPwdMismatchError();
        } else {
            view.showLoading();
            // When the old field is hidden, "" is sent whatever it holds.
            TfzPlatform.getInstance().tfzChangePassword(oldPwdHidden ? "" : oldPwd, newPwd, new TfzHttp.Callback() {
                @Override
                public void onResult(JSONObject response) {
                    view.hideLoading();
                    // Success uses the same test as the platform: code 0.
                    if (response != null && response.optInt("code", -1) == 0) {
                        view.showToast(text("tfz_str_change_password_success"));
                        view.finishActivity();
                    } else {
                        // A null answer means a network failure; otherwise the server's msg is
                        // shown, which is "" when the answer has none.
                        view.showToast(response == null ? text("tfz_str_network_error") : response.optString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void close() {
        view.goBack();
    }

    private String text(String name) {
        Context context = view.getContext();
        // With no context the text is "", so the toast is empty.
        return context == null ? "" : context.getString(ResUtil.getStringId(context, name));
    }
}
