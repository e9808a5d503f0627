/*
 * Interface the game implements to receive the init, login, pay, logout and exit results from
 * TfzPlatform.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/** Results of the TFZ SDK, delivered on the main thread. */
public interface TfzSDKCallBack {
    /** 1 = ok, 2 = the TFZ server could not be reached or refused. */
    void onInitResult(int status);

    /**
     * Always called after a login request, even on failure, so check token.isSuc() before using
     * its fields.
     */
    void onLoginResult(TfzToken token);

    /** 10 = paid, 11 = not paid / failed, 33 = cancelled. */
    void onPayResult(int status);

    /** 8 = signed out. */
    void onLogoutResult(int status);

    /**
     * Called synchronously from tfzExit, with no server request.
     */
    void onExit();
}
