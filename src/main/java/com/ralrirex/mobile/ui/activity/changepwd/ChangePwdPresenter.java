/*
 * Actions the change-password screen sends to its presenter: check and submit the three fields, or
 * leave the screen.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface ChangePwdPresenter extends BasePresenter {

    void changePassword(String oldPwd, String newPwd, String newPwdAgain);

    void close();
}
