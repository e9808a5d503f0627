/*
 * Contract for a plug-in that follows the host activity's lifecycle, with every callback split
 * into a hook before and a hook after the activity's own handling, each given the activity as
 * context. FusionSDK creates one by class name and hands it out through
 * getActivityBridgeConnector, which returns null when that class could not be loaded, so callers
 * must check for null. The declaration order, with Post before Pre in most pairs, carries no
 * meaning.
 */
package com.galsavan.android.common.connector;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Receives the host activity's lifecycle: the activity calls the Pre hook, then super, then the
 * Post hook. A boolean Pre hook that returns true consumes the call.
 */
public interface IActivityBridgeConnector {
    void onPostCreate(Context context, Bundle savedInstanceState);
    void onPreCreate(Context context, Bundle savedInstanceState);
    void onPostStart(Context context);
    void onPreStart(Context context);
    void onPostResume(Context context);
    void onPreResume(Context context);
    void onPostPause(Context context);
    void onPrePause(Context context);
    void onPostStop(Context context);
    void onPreStop(Context context);
    void onPostDestroy(Context context);
    void onPreDestroy(Context context);
    /**
     * Unlike the other Post hooks, this one returns a value; what the activity does with it is up
     * to the activity.
     */
    boolean onPostKeyDown(Context context, int keyCode, KeyEvent event);
    boolean onPreKeyDown(Context context, int keyCode, KeyEvent event);
    void onPostRestart(Context context);
    void onPreRestart(Context context);
    void onPostNewIntent(Context context, Intent intent);
    void onPreNewIntent(Context context, Intent intent);
    boolean onPreActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onPostActivityResult(Context context, int requestCode, int resultCode, Intent data);
    boolean onPreBackPressed(Context context);
    void onPostBackPressed(Context context);
    void onPreWindowFocusChanged(Context context, boolean hasFocus);
    void onPostWindowFocusChanged(Context context, boolean hasFocus);
    boolean onPreSaveInstanceState(Context context, Bundle outState);
    void onPostSaveInstanceState(Context context, Bundle outState);
    void onPreRestoreInstanceState(Context context, Bundle savedInstanceState);
    void onPostRestoreInstanceState(Context context, Bundle savedInstanceState);
    void onPreConfigurationChanged(Context context, Configuration newConfig);
    void onPostConfigurationChanged(Context context, Configuration newConfig);
    void onPreRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);
    void onPostRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);
    /**
     * Runs while the activity attaches its base context, which Android does before any create
     * hook. context is the activity and baseContext is the context being attached.
     */
    void preAttachBaseContext(Context context, Context baseContext);
    void postAttachBaseContext(Context context, Context baseContext);
}
