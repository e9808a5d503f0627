/*
 * Application entry point that forwards process lifecycle callbacks to the FusionSDK singleton.
 * For attachBaseContext, onConfigurationChanged, onCreate and onTerminate, the superclass runs
 * first. ApplicationInterceptor then gets the event, and if it reports the event handled, the SDK
 * is not told. onLowMemory and onTrimMemory skip the interceptor and always reach the SDK.
 * attachBaseContext also installs multidex and initialises SoLoader before handing the base
 * context to the SDK.
 */
package com.galsavan.android.fusion.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.galsavan.android.base.multidex.MultiDexInstaller;
import com.galsavan.android.common.ApplicationInterceptor;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.ralrirex.game.sdk.TfzApplication;

@KeepIt
public class BridgeApplication extends TfzApplication {

    private static final String TAG = BridgeApplication.class.getSimpleName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Log.i(TAG, "# >>> [P] attachBaseContext");

        // A true result ends the method here, so the multidex install, SoLoader setup and all
        // FusionSDK attach work are skipped.
        if (ApplicationInterceptor.getInstance().handleAttachBaseContext(this, base)) {
            return;
        }

        MultiDexInstaller.install(this);
        SoLoader.init(this, false);

        // The compatibility flag is set before onAppAttachBaseContext, so it is already in place
        // when the SDK handles the attach.
        FusionSDK.getInstance().setOnCreateCompatible(true);
        FusionSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ApplicationInterceptor.getInstance().handleOnConfigurationChanged(this, newConfig)) {
            return;
        }

        FusionSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "# >>> [P] onCreate");

        if (ApplicationInterceptor.getInstance().handleOnCreate(this)) {
            return;
        }

        FusionSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        FusionSDK.getInstance().onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (ApplicationInterceptor.getInstance().handleOnTerminate(this)) {
            return;
        }

        FusionSDK.getInstance().onTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        FusionSDK.getInstance().onTrimMemory(this, level);
    }
}
