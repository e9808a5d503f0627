/*
 * Stores and reads strings by key in private preferences; get returns def for a missing key.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** The TFZ SDK's saved settings (SharedPreferences "tfz_sdk"). */
public final class SpHelperUtil {

    private final SharedPreferences prefs;

    private SpHelperUtil(Context context) {
        // The application context is used, so a wrapper made from an activity does not keep that
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("tfz_sdk", Context.MODE_PRIVATE);
    }

    /** A light wrapper; Android caches the preferences themselves, so no state is kept here. */
    public static SpHelperUtil getInstance(Context context) {
        return new SpHelperUtil(context);
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it already sees the value.
        prefs.edit().putString(key, value).apply();
    }
}
