/*
 * AsyncTask that fetches the first URL passed to execute on a background thread, decodes it with
 * BitmapFactory and gives it to the callback in onPostExecute on the main thread; any failure just
 * skips the callback.
 */
package com.ralrirex.mobile.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads and decodes an image; the callback gets it only when that worked. */
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final BitmapCallback callback;

    public BitmapLoadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Only urls[0] is used; calling execute with no URL throws inside the try and gives
            // null.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, such as 404 or 204, gives no image.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data it can't decode, which also skips the
                // callback.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null callback is allowed; the image is then dropped.
        if (bitmap != null && callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
