/*
 * Returns the app's label from its ApplicationInfo as a String, converting the CharSequence that
 * loadLabel returns.
 */
package com.ralrirex.mobile.info;

import android.content.Context;

public final class AppInfo {

    /** The app's label as the launcher shows it. */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
