/*
 * Offers one static install step that does nothing, for startup code that expects a multidex setup
 * call.
 */
package com.galsavan.android.base.multidex;

import android.content.Context;

public final class MultiDexInstaller {
    private MultiDexInstaller() {
    }

    /** The app's min SDK is 21, where the runtime loads every dex file itself: nothing to install. */
    public static void install(Context context) {
    }
}
