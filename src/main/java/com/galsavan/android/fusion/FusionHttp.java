/*
 * Sends one JSON object by HTTP POST on a new background thread and delivers the parsed JSON
 * answer, or null, to a callback on the main looper. post starts one thread per call and never
 * blocks its caller. request does the blocking work and turns every failure into null, so a failed
 * request still reaches the callback.
 */
package com.galsavan.android.fusion;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** JSON POST to the Fusion server, off the main thread; the answer comes back on the main thread. */
public final class FusionHttp {
    private static final String TAG = "FusionHttp";

    public interface Callback {
        /** response is null when the server can't be reached or answers no JSON object. */
        void onResult(JSONObject response);
    }

    private FusionHttp() {
    }

    public static void post(final String url, final JSONObject body, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject response = request(url, body);
                // The result crosses to the main thread here, so listeners may touch the UI.
                // callback is not checked and must be non-null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }
        }, TAG).start();
    }

    private static JSONObject request(String url, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect wait is 5 s and each read wait 10 s, so an unreachable server yields
            // null instead of holding the thread indefinitely.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            // For status 400 and above the error body is read, so a JSON error answer, such as a
            // 500 carrying {"code":1}, still reaches the caller as an object. Only a missing body
            // gives null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream is = in) {
                byte[] b = new byte[4096];
                for (int n; (n = is.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // Non-JSON text, including an empty body, makes the constructor throw, and the catch
            // turns that into null.
            return new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "# >>> POST " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike. conn stays null only when the URL could not
                // be parsed or opened.
                conn.disconnect();
            }
        }
    }
}
