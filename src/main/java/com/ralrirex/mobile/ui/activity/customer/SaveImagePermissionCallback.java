/*
 * Runs after the storage permission request from the WeChat page. When the permission is granted,
 * it saves that page's base layout as an image and shows a toast only if saving reports success; a
 * denial does nothing.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionResultCallback;

final class SaveImagePermissionCallback implements PermissionResultCallback {
    final WxOfficialAccountFragment fragment;

    SaveImagePermissionCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted() {
        if (ScreenshotUtil.saveView(this.fragment.baseLayout)) {
            ToastUtil.show(this.fragment.getActivity(), this.fragment.getString(ResUtil.getStringId(this.fragment.getActivity(), "tfz_str_save_success")));
        }
    }

    @Override
    public final void onPermissionDenied(String[] deniedPerms, boolean alwaysDenied) {
    }
}
