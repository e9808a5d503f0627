/*
 * Handles a permission grant the same way as the short-list screenshot callback but implements
 * PermissionUtil.PermissionRequestCallback. On grant it backs out of the current page, then
 * captures the screen through ScreenshotRecorder on API 21 and above, or through the window's
 * decor view below that. A denial does nothing.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.os.Build;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotRecorder;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

class ScreenshotPermissionRequestCallback implements PermissionUtil.PermissionRequestCallback {
    final CustomerServiceFragment fragment;

    ScreenshotPermissionRequestCallback(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied(String[] deniedPerms, boolean alwaysDenied) {

    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() != null) {
            //Leave the current page before taking the screenshot
            fragment.getActivity().onBackPressed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stored on the fragment so the recorder that was started stays reachable from it.
            fragment.screenshotHelper = ScreenshotRecorder.getInstance(TfzSDK.getInstance().getContext());
            fragment.screenshotHelper.startCapture();
        } else {
            View view = TfzSDK.getInstance().getContext().getWindow().getDecorView();
            // The cache is enabled and built before saving so saveView sees current content; the
            // toast shows only on a true result.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            if (ScreenshotUtil.saveView(view)) {
                ToastUtil.show(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
            }
        }
    }
}
