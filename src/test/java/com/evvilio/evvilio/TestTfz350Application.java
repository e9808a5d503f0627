/*
 * Points the app's native library directory at a temp folder, then starts Tfz350Application as
 * usual.
 */
package com.evvilio.evvilio;

import android.content.Context;

import java.io.File;

/**
 * Robolectric leaves ApplicationInfo.nativeLibraryDir null, which a device install fills and the
 * real SoLoader.init needs. This only sets it; the app still runs through Tfz350Application.
 */
public class TestTfz350Application extends Tfz350Application {
    @Override
    public void attachBaseContext(Context base) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "evvilio-native-libs");
        // mkdirs returns false without throwing when the folder exists, so later runs reuse it.
        dir.mkdirs();
        base.getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.attachBaseContext(base);
    }
}
