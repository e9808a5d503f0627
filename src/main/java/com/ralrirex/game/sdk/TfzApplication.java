/*
 * Registers the Application with the TfzSDK singleton as early as possible, in attachBaseContext,
 * before onCreate runs.
 */
package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;

/** Base Application of the TFZ SDK: hands the Application to TfzSDK at app start. */
public class TfzApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first so the base context exists when the SDK later reads assets through this
        // Application.
        TfzSDK.getInstance().setApplication(this);
    }
}
