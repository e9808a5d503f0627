/*
 * Around every overridden callback, the activity calls the connector's pre hook, then the engine's
 * own handling through super, then the post hook, always in that order. The connector is fetched
 * again at each call, and onCreate hands this activity to SDKBridge before any hook runs. Only
 * onActivityResult, onSaveInstanceState, onBackPressed and onKeyDown let the pre hook stop the
 * call; for the others, a pre hook cannot prevent super from running.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.connector.IActivityBridgeConnector;
import com.galsavan.android.fusion.FusionSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. Each lifecycle call goes to the Fusion activity connector: Pre hook, super,
 * Post hook; a boolean Pre hook that returns true consumes the call.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Not kept in a field, so each hook reaches whichever connector the SDK singleton holds at
     * that moment.
     */
    private static IActivityBridgeConnector connector() {
        return FusionSDK.getInstance().getActivityBridgeConnector();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached only by super, so during this pre hook the activity cannot
        // yet reach its resources or services.
        connector().preAttachBaseContext(this, base);
        super.attachBaseContext(base);
        connector().postAttachBaseContext(this, base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SDKBridge.getInstance().setActivity(this); // before the connector's onPostCreate starts the SDK
        connector().onPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        connector().onPostCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        connector().onPreStart(this);
        super.onStart();
        connector().onPostStart(this);
    }

    @Override
    protected void onRestart() {
        connector().onPreRestart(this);
        super.onRestart();
        connector().onPostRestart(this);
    }

    @Override
    protected void onResume() {
        connector().onPreResume(this);
        super.onResume();
        connector().onPostResume(this);
    }

    @Override
    protected void onPause() {
        connector().onPrePause(this);
        super.onPause();
        connector().onPostPause(this);
    }

    @Override
    protected void onStop() {
        connector().onPreStop(this);
        super.onStop();
        connector().onPostStop(this);
    }

    @Override
    protected void onDestroy() {
        connector().onPreDestroy(this);
        super.onDestroy();
        connector().onPostDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        connector().onPreNewIntent(this, intent);
        super.onNewIntent(intent);
        connector().onPostNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the pre hook takes the result, neither super nor the post hook sees it.
        if (connector().onPreActivityResult(this, requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
        connector().onPostActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        connector().onPreRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        connector().onPostRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A consumed save skips super, so outState then lacks the views' saved state, and the post
        // hook does not run.
        if (connector().onPreSaveInstanceState(this, outState)) return;
        super.onSaveInstanceState(outState);
        connector().onPostSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        connector().onPreRestoreInstanceState(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        connector().onPostRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        connector().onPreConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
        connector().onPostConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // A consumed back press skips super's default handling and the post hook.
        if (connector().onPreBackPressed(this)) return;
        super.onBackPressed();
        connector().onPostBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true tells the system the key was handled, and super's default handling is
        // skipped.
        if (connector().onPreKeyDown(this, keyCode, event)) return true;
        boolean handled = super.onKeyDown(keyCode, event);
        // The post hook runs whatever super returned, and super's answer is what the system
        // receives.
        connector().onPostKeyDown(this, keyCode, event);
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        connector().onPreWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        connector().onPostWindowFocusChanged(this, hasFocus);
    }
}
