/*
 * Runs once the screenshot permission is granted: it backs out of the customer-service page and
 * then captures the screen of the Activity that TfzSDK holds. On newer systems the recorder is
 * stored in the fragment's screenshotHelper field; on older ones the decor view is saved and a
 * success toast is shown.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.os.Build;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotRecorder;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionResultCallback;

/**
 * Screenshot for the full list, row 4. Its body is the same as ScreenshotPermissionCallback.
 */
final class FullListScreenshotPermissionCallback implements PermissionResultCallback {
    /**
     * The fragment's screenshotHelper field receives the recorder, so the fragment owns the
     * capture.
     */
    final CustomerServiceFragment fragment;

    FullListScreenshotPermissionCallback(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted() {
        if (fragment.getActivity() != null) {
            //Leave the current page before taking the screenshot
            fragment.getActivity().onBackPressed();
        }
        // API 21 and up capture through ScreenshotRecorder. Older versions save the decor view's
        // drawing cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The capture targets TfzSDK's current Activity, not the fragment's page, which was
            // just backed out of.
            fragment.screenshotHelper = ScreenshotRecorder.getInstance(TfzSDK.getInstance().getContext());
            fragment.screenshotHelper.startCapture();
        } else {
            // TfzSDK's Activity must still be alive here, because getContext returns null once the
            // Activity has been collected.
            View view = TfzSDK.getInstance().getContext().getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The toast shows only when saving worked; a failed save shows nothing.
            if (ScreenshotUtil.saveView(view)) {
                ToastUtil.show(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
            }
        }
    }

    @Override
    public final void onPermissionDenied(String[] deniedPerms, boolean alwaysDenied) {
    }
}
