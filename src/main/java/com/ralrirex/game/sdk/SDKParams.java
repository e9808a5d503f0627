/*
 * Loads key/value settings from an asset properties file once, in the constructor, and logs the
 * error and stays empty if the read fails; getBoolean reads flags from it.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/** The TFZ SDK params, read from assets/tfz_sdk.properties (empty when the file can't be read). */
public class SDKParams extends Properties {

    public SDKParams(Context context) {
        // A null context leaves the table empty instead of throwing.
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open("tfz_sdk.properties")) {
            load(in);
        } catch (Exception e) {
            Log.e("TfzSDK", "# tfz_sdk.properties not readable: " + e);
        }
    }

    public boolean getBoolean(String name) {
        // A missing key counts as false, and spaces are trimmed, so " true " gives true while any
        // other text, such as "yes", gives false.
        return Boolean.parseBoolean(getProperty(name, "false").trim());
    }
}
