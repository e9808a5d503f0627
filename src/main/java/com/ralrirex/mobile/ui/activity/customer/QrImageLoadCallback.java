/*
 * Puts a loaded bitmap into the QR image view of the fragment it was built with, writing that
 * fragment's package-private wechatIv field directly.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.graphics.Bitmap;

import com.ralrirex.mobile.http.request.BitmapCallback;

final class QrImageLoadCallback implements BitmapCallback {
    final WxOfficialAccountFragment fragment;

    QrImageLoadCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.fragment.wechatIv.setImageBitmap(bitmap);
    }
}
