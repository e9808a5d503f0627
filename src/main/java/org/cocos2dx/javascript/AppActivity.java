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

    private static IActivityBridgeConnector c() {
        return FusionSDK.getInstance().getActivityBridgeConnector();
    }

    @Override
    protected void attachBaseContext(Context base) {
        c().preAttachBaseContext(this, base);
        super.attachBaseContext(base);
        c().postAttachBaseContext(this, base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SDKBridge.getInstance().setActivity(this); // before the connector's onPostCreate starts the SDK
        c().onPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        c().onPostCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        c().onPreStart(this);
        super.onStart();
        c().onPostStart(this);
    }

    @Override
    protected void onRestart() {
        c().onPreRestart(this);
        super.onRestart();
        c().onPostRestart(this);
    }

    @Override
    protected void onResume() {
        c().onPreResume(this);
        super.onResume();
        c().onPostResume(this);
    }

    @Override
    protected void onPause() {
        c().onPrePause(this);
        super.onPause();
        c().onPostPause(this);
    }

    @Override
    protected void onStop() {
        c().onPreStop(this);
        super.onStop();
        c().onPostStop(this);
    }

    @Override
    protected void onDestroy() {
        c().onPreDestroy(this);
        super.onDestroy();
        c().onPostDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        c().onPreNewIntent(this, intent);
        super.onNewIntent(intent);
        c().onPostNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (c().onPreActivityResult(this, requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
        c().onPostActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        c().onPreRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        c().onPostRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (c().onPreSaveInstanceState(this, outState)) return;
        super.onSaveInstanceState(outState);
        c().onPostSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        c().onPreRestoreInstanceState(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        c().onPostRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        c().onPreConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
        c().onPostConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        if (c().onPreBackPressed(this)) return;
        super.onBackPressed();
        c().onPostBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (c().onPreKeyDown(this, keyCode, event)) return true;
        boolean r = super.onKeyDown(keyCode, event);
        c().onPostKeyDown(this, keyCode, event);
        return r;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        c().onPreWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        c().onPostWindowFocusChanged(this, hasFocus);
    }
}
