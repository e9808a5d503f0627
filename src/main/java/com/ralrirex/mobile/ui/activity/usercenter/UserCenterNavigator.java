package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

/** Implemented by the activity hosting the user center pages. */
public interface UserCenterNavigator {
    /** Shows the page on top of the current one; back returns to the current one. */
    void addFragment(Fragment fragment);
}
