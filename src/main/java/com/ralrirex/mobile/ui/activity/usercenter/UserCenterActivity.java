/*
 * Opens one user-centre page, chosen by the intent's "page" extra, into a container found by name,
 * and lets pages stack more pages on top through addFragment. The activity registers with
 * ActivityStackUtil on create and unregisters on destroy. It forwards permission results to
 * PermissionUtil so that callbacks waiting there run.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralrirex.mobile.ui.ActivityStackUtil;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

/** Hosts the TFZ pages; intent extra "page" is "change_pwd" or "customer_service". */
public class UserCenterActivity extends FragmentActivity implements UserCenterNavigator {

    /**
     * Set in onCreate and read by addFragment, so pages can only be added once onCreate has run.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are always built afresh from the intent instead of being restored from saved
        // state.
        super.onCreate(null);
        ActivityStackUtil.getInstance().register(this, ActivityStackUtil.USER_CENTER);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_user_center"));
        containerId = ResUtil.getId(this, "tfz_container");
        String page = getIntent().getStringExtra("page");
        Fragment fragment = "change_pwd".equals(page) ? ChangePwdFragment.newInstance()
                : "customer_service".equals(page) ? CustomerServiceFragment.newInstance() : null;
        // A missing extra (null) or any other value closes the activity without adding a page.
        if (fragment == null) {
            finish();
            return;
        }
        // Not put on the back stack, so back on this first page leaves the activity.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Added rather than replaced, with a back stack entry, so back pops this page and shows
        // the one beneath it again.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        ActivityStackUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
