/*
 * Process-wide singleton that holds the Application, which attachBaseContext supplies or else the
 * first Activity passed to setContext. It also holds the current Activity, and getSDKParams lazily
 * loads the properties from whichever of the two contexts is available.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/** Holds the Application, the current game Activity and the SDK params (assets/tfz_sdk.properties). */
public class TfzSDK {
    private static final TfzSDK instance = new TfzSDK();

    private Application application;
    /** Weak, so a closed game Activity is not kept alive by this singleton. */
    private WeakReference<Activity> context = new WeakReference<>(null);
    private SDKParams params;

    private TfzSDK() {
    }

    public static TfzSDK getInstance() {
        return instance;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The current Activity (the last one handed in by tfzSplashOnCreate / tfzInitSDK). */
    public void setContext(Activity activity) {
        context = new WeakReference<>(activity);
        // This only fills application when attachBaseContext didn't, for example in an app whose
        // Application doesn't extend TfzApplication.
        if (application == null && activity != null) {
            application = activity.getApplication();
        }
    }

    public Activity getContext() {
        return context.get();
    }

    /**
     * synchronized so that two threads can't both load the file; the first call fixes the result,
     * so if no context is set yet, the params stay empty for the life of the process.
     */
    public synchronized SDKParams getSDKParams() {
        if (params == null) {
            // The Application is tried first; the Activity is the fallback.
            params = new SDKParams(application != null ? application : context.get());
        }
        return params;
    }
}
