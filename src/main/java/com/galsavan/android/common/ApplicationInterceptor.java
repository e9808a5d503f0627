/*
 * One shared instance whose four handle methods always return false and never touch their
 * arguments. A caller that tests the result therefore always goes on with its own handling.
 */
package com.galsavan.android.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Hook that lets an installed interceptor take over an Application callback (true = taken).
 * This app installs none, so every callback goes on to the Fusion SDK.
 */
public final class ApplicationInterceptor {
    /**
     * Created when the class loads. The class holds no other state, so all threads can share it
     * without locking.
     */
    private static final ApplicationInterceptor INSTANCE = new ApplicationInterceptor();

    private ApplicationInterceptor() {
    }

    public static ApplicationInterceptor getInstance() {
        return INSTANCE;
    }

    public boolean handleAttachBaseContext(Application application, Context base) {
        return false;
    }

    public boolean handleOnCreate(Application application) {
        return false;
    }

    public boolean handleOnConfigurationChanged(Application application, Configuration newConfig) {
        return false;
    }

    public boolean handleOnTerminate(Application application) {
        return false;
    }
}
