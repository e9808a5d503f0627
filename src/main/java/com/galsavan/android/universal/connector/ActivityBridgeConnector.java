/*
 * Forwards host Activity lifecycle events to TfzPlatform from most post-event hooks, while the
 * pre-event hooks do nothing beyond returning false where a boolean is needed. onPostCreate first
 * runs the splash hook and then starts SdkBridge with a parameter provider backed by PlatformSDK's
 * FusionSDK lookups. Back press, window focus and restored state reach neither hook's target.
 * onPostCreate casts its Context to Activity, so the host must pass an Activity there.
 */
package com.galsavan.android.universal.connector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.connector.IActivityBridgeConnector;
import com.galsavan.android.fusion.platform.SdkBridge;
import com.galsavan.android.jni.HybridData;
import com.galsavan.android.universal.platform.PlatformSDK;
import com.ralrirex.mobile.TfzPlatform;

import java.lang.reflect.Method;

@KeepIt
public class ActivityBridgeConnector implements IActivityBridgeConnector {
    private static final String TAG = "ActivityBridgeConnector";

    @KeepIt
    private final HybridData mHybridData;

    @KeepIt
    public ActivityBridgeConnector() {
        // initHybrid creates the HybridData here. The other constructor takes one already
        // built by the host.
        mHybridData = initHybrid();
    }

    @KeepIt
    public ActivityBridgeConnector(HybridData hybridData) {
        mHybridData = hybridData;
    }

    @KeepIt
    private static HybridData initHybrid() { return new HybridData(); }

    /**
     * Calls a static method by reflection, passing null as the receiver, after making it
     * accessible. getDeclaredMethod finds only methods declared on claz itself, not inherited
     * ones. Any exception, such as a missing method or one thrown by the target, is logged and
     * turned into a null return, so null does not tell failure apart from a method that returns
     * null.
     */
    private static Object invokeMethod(Class<?> claz, String name, Class<?>[] types, Object[] values) {
        try {
            final Method method = claz.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(null, values);
        } catch (Exception e) {
            Log.e(TAG, "# >>> [P] invokeMethod -> invoke method failed: " + name);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The splash hook runs before SdkBridge.init, and both get the Context cast to Activity, which
     * throws ClassCastException for any other Context.
     */
    @Override
    public void onPostCreate(Context context, Bundle savedInstanceState) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onCreate");
        TfzPlatform.getInstance().tfzSplashOnCreate((Activity) context);
        // This provider resolves parameters through PlatformSDK's parameter lookups.
        SdkBridge.getInstance().init((Activity) context, savedInstanceState, new PlatformSDK.DefaultParameterProvider());
    }

    @Override
    public void onPreCreate(Context context, Bundle savedInstanceState) {

    }

    /**
     * Start, resume, pause, stop, restart and destroy each map to the matching TfzPlatform call,
     * with no arguments.
     */
    @Override
    public void onPostStart(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onStart");
        TfzPlatform.getInstance().tfzOnStart();
    }

    @Override
    public void onPreStart(Context context) {

    }

    @Override
    public void onPostResume(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onResume");
        TfzPlatform.getInstance().tfzOnResume();
    }

    @Override
    public void onPreResume(Context context) {

    }

    @Override
    public void onPostPause(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onPause");
        TfzPlatform.getInstance().tfzOnPause();
    }

    @Override
    public void onPrePause(Context context) {

    }

    @Override
    public void onPostStop(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onStop");
        TfzPlatform.getInstance().tfzOnStop();
    }

    @Override
    public void onPreStop(Context context) {

    }

    @Override
    public void onPostDestroy(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onDestroy");
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    @Override
    public void onPreDestroy(Context context) {

    }

    /**
     * Returns false without looking at the key.
     */
    @Override
    public boolean onPostKeyDown(Context context, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onPreKeyDown(Context context, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPostRestart(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onRestart");
        TfzPlatform.getInstance().tfzOnRestart();
    }

    @Override
    public void onPreRestart(Context context) {

    }

    /**
     * The new Intent is passed on; the Context is not.
     */
    @Override
    public void onPostNewIntent(Context context, Intent intent) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onNewIntent");
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    public void onPreNewIntent(Context context, Intent intent) {

    }

    /**
     * Returns false without looking at the result; the result reaches TfzPlatform only in
     * onPostActivityResult.
     */
    @Override
    public boolean onPreActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onPostActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onActivityResult");
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false, and onPostBackPressed does nothing, so back presses are not forwarded to
     * TfzPlatform.
     */
    @Override
    public boolean onPreBackPressed(Context context) {
        return false;
    }

    @Override
    public void onPostBackPressed(Context context) {

    }

    /**
     * Focus changes are not forwarded from either hook.
     */
    @Override
    public void onPreWindowFocusChanged(Context context, boolean hasFocus) {

    }

    @Override
    public void onPostWindowFocusChanged(Context context, boolean hasFocus) {

    }

    /**
     * Returns false; the state bundle is handed to TfzPlatform only in onPostSaveInstanceState.
     */
    @Override
    public boolean onPreSaveInstanceState(Context context, Bundle outState) {
        return false;
    }

    @Override
    public void onPostSaveInstanceState(Context context, Bundle outState) {
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    @Override
    public void onPreRestoreInstanceState(Context context, Bundle savedInstanceState) {

    }

    /**
     * Restored state is not forwarded, unlike saved state.
     */
    @Override
    public void onPostRestoreInstanceState(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onPreConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onPostConfigurationChanged(Context context, Configuration newConfig) {
        TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
    }

    @Override
    public void onPreRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The request code, permissions and grant results are passed through unchanged.
     */
    @Override
    public void onPostRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onRequestPermissionsResult requestCode:" + requestCode);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void preAttachBaseContext(Context context, Context baseContext) {

    }

    /**
     * Forwards the base context, not the context the hook is called on.
     */
    @Override
    public void postAttachBaseContext(Context context, Context baseContext) {
        TfzPlatform.getInstance().tfzattachBaseContext(baseContext);
    }
}
