/*
 * Sends each JSON POST on a new thread, reads the whole reply as one JSON object and posts it back
 * to the main thread through a Handler; any failure becomes a null answer. There is no retry,
 * queueing or cancellation.
 */
package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The TFZ SDK's HTTP: JSON POST on a background thread, the answer back on the main thread. */
public final class TfzHttp {
    private static final String TAG = "TfzHttp";

    public interface Callback {
        /** The answer, or null on any network or parse failure. Called on the main thread. */
        void onResult(JSONObject response);
    }

    private TfzHttp() {
    }

    public static void post(final String url, final JSONObject body, final Callback cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = request(url, body);
                // With a null cb the request is still sent, and its answer is thrown away.
                if (cb == null) {
                    return;
                }
                // Hands the answer to the main thread so callbacks may update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(answer);
                    }
                });
            }
        }, TAG).start();
    }

    private static JSONObject request(String url, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 15 s to read; a timeout throws and gives a null answer.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                // A null body throws here and also gives a null answer.
                out.write(body.toString().getBytes("UTF-8"));
            }
            // 4xx and 5xx bodies are read from the error stream, so a JSON error body still
            // reaches the callback, where ok() judges it by its code.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, and the > 0 test also stops on a zero-byte
            // read; a null stream leaves the buffer empty.
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            if (in != null) {
                in.close();
            }
            // An empty or non-JSON body makes this throw, so the result is null.
            return new JSONObject(buf.toString("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "# POST " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
