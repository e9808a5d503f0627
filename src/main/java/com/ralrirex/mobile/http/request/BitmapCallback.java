/*
 * Receives the image that BitmapLoadTask downloaded; it is never called with null.
 */
package com.ralrirex.mobile.http.request;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /** Called on the main thread with the downloaded image. */
    void onBitmapLoaded(Bitmap bitmap);
}
