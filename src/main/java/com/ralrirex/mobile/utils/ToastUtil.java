/*
 * Shows a short toast through the application context, so no activity is held; a null context
 * shows nothing.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
