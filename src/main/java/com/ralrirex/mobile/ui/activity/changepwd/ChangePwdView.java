/*
 * Everything the presenter asks of the change-password screen: field errors, the loading state,
 * toasts, hiding the old-password field, and closing through finishActivity after a success or
 * goBack on close.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface ChangePwdView extends BaseView<ChangePwdPresenter> {

    Context getContext();

    void finishActivity();

    void showToast(String content);

    void showOldPwdEmptyError();

    void showNewPwdEmptyError();

    void showPwdMismatchError();

    void goBack();

    void showLoading();

    void hideLoading();

    void setOldPwdHidden(boolean hidden);
}
