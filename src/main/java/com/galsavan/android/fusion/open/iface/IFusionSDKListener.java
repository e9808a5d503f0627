/*
 * Callbacks the game implements. FusionSDK keeps one listener and forwards each platform result to
 * it, and onAuthResponse carries the login token after the server check.
 */
package com.galsavan.android.fusion.open.iface;

import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.response.InitResponse;

/** The game's side of the Fusion SDK; every call arrives on the main thread. */
public interface IFusionSDKListener {
    void onInitResponse(int status, InitResponse response);

    void onLoginResponse(int status, String message);

    void onAuthResponse(FusionToken token);

    void onPayResponse(int status, String message);

    void onLogoutResponse(int status, String message);

    void onExitResponse(int status, String message);

    void onSwitchAccount();
}
