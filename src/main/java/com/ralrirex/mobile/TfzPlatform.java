/*
 * Singleton facade that the game calls. tfzInitSDK comes first because it records the Activity and
 * the callback that every later result goes to. Each server call builds a JSON body, posts it
 * through TfzHttp to TFZ_SERVER_URL plus a path, and on the main thread turns the answer into a
 * callback status. A successful login stores the token that the pay, role, logout and password
 * calls send, and logout drops it. The lifecycle hooks are empty except the splash hook, which
 * records the Activity, and the permission hook, which forwards to PermissionUtil.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.http.TfzHttp;
import com.ralrirex.mobile.ui.ActivityStackUtil;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The TFZ channel SDK's entry point: talks to the TFZ server (TFZ_SERVER_URL in tfz_sdk.properties)
 * and reports to the TfzSDKCallBack given to tfzInitSDK, on the main thread.
 */
public class TfzPlatform {
    private static final String TAG = "TfzPlatform";
    /** The customer-service settings /init answers with, saved under the same keys for the screens. */
    private static final String[] SERVICE_KEYS = {"gm_phone", "gm_qq", "gm_url", "wechat_mp", "wechat_mp_img"};
    private static final TfzPlatform instance = new TfzPlatform();

    /**
     * Null until tfzInitSDK runs, so results that arrive before then are dropped; calling
     * tfzInitSDK again replaces it.
     */
    private TfzSDKCallBack callBack;
    /**
     * Set only by a successful login and cleared by logout; a later failed login keeps the earlier
     * token.
     */
    private TfzToken loginToken;

    private TfzPlatform() {
    }

    public static TfzPlatform getInstance() {
        return instance;
    }

    /**
     * If TFZ_SERVER_URL is missing, getProperty gives null, the URL text starts with "null", the
     * request fails in TfzHttp and the callback gets a null answer.
     */
    private static String url(String path) {
        return TfzSDK.getInstance().getSDKParams().getProperty("TFZ_SERVER_URL") + path;
    }

    /**
     * The server signals success with code 0; a null answer or a missing code counts as failure.
     */
    private static boolean ok(JSONObject answer) {
        return answer != null && answer.optInt("code", -1) == 0;
    }

    /** A JSON body from key/value pairs, on top of base (a new object when base is null). */
    private static JSONObject body(JSONObject base, Object... kv) {
        // When base is a request object's toJson, the pairs are written into that object, so the
        // caller's params also gain the token.
        JSONObject json = base != null ? base : new JSONObject();
        try {
            // kv is read as key, value pairs: for {"game_id", g, "token", t} the loop runs with i
            // = 0 and 2. kv must have an even length with a String at each even index, because
            // only JSONException is caught here.
            for (int i = 0; i < kv.length; i += 2) {
                json.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives "" rather than null when nobody is signed in, so the body still carries a token key.
     */
    private String token() {
        return loginToken != null ? loginToken.getToken() : "";
    }

    /** ANDROID_ID, or else a random id kept in the SDK's preferences. */
    private static String deviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty on some devices, and then the stored or generated id is
        // used instead.
        if (TextUtils.isEmpty(id)) {
            SpHelperUtil sp = SpHelperUtil.getInstance(ctx);
            id = sp.get("device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // Saving the generated id lets later logins from this install send the same id.
                sp.put("device_id", id);
            }
        }
        return id;
    }

    public void tfzInitSDK(final Activity activity, Bundle bundle, TfzSDKCallBack cb) {
        // Recorded before the request so getSDKParams has a context for reading the properties
        // even without TfzApplication.
        TfzSDK.getInstance().setContext(activity);
        callBack = cb;
        // A missing TFZ_GAME_ID is sent as an empty string.
        String gameId = TfzSDK.getInstance().getSDKParams().getProperty("TFZ_GAME_ID", "");
        TfzHttp.post(url("/init"), body(null, "game_id", gameId), new TfzHttp.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                boolean success = ok(answer);
                // Only a successful answer overwrites the saved service settings; after a failure
                // the earlier values stay.
                if (success) {
                    SpHelperUtil sp = SpHelperUtil.getInstance(activity);
                    for (String key : SERVICE_KEYS) {
                        // optString stores "" for a key that the answer lacks, which clears any
                        // older value.
                        sp.put(key, answer.optString(key));
                    }
                }
                Log.i(TAG, "# init " + (success ? "ok" : "failed: " + answer));
                if (callBack != null) {
                    // Reports 1 or 2; a network failure (null answer) also gives 2.
                    callBack.onInitResult(success ? 1 : 2);
                }
            }
        });
    }

    public void tfzLogin(Activity activity) {
        String gameId = TfzSDK.getInstance().getSDKParams().getProperty("TFZ_GAME_ID", "");
        // activity must not be null, because deviceId reads its content resolver.
        JSONObject req = body(null, "device_id", deviceId(activity), "game_id", gameId);
        TfzHttp.post(url("/login"), req, new TfzHttp.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                // A null answer still builds a token (a failed one), so the game always hears
                // back.
                TfzToken token = new TfzToken(answer);
                if (token.isSuc()) {
                    loginToken = token;
                } else {
                    Log.w(TAG, "# login failed: " + answer);
                }
                if (callBack != null) {
                    callBack.onLoginResult(token);
                }
            }
        });
    }

    public void tfzPay(Activity activity, TfzPayParams payParams) {
        // The token is written straight into payParams' own JSON object, so payParams carries it
        // afterwards too.
        TfzHttp.post(url("/pay"), body(payParams.toJson(), "token", token()), new TfzHttp.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                // The status is read only from an answer with code 0: "paid" gives 10, "cancelled"
                // gives 33, and anything else gives 11. For example {"code":0,"status":"paid"}
                // gives 10, {"code":1,"status":"paid"} gives 11, and null gives 11.
                String status = ok(answer) ? answer.optString("status") : "";
                int code = "paid".equals(status) ? 10 : "cancelled".equals(status) ? 33 : 11;
                Log.i(TAG, "# pay: " + (answer == null ? "no answer" : answer.toString()));
                if (callBack != null) {
                    callBack.onPayResult(code);
                }
            }
        });
    }

    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
        // The answer is only logged; nothing is reported to the game.
        TfzHttp.post(url("/role"), body(data.toJson(), "token", token()), new TfzHttp.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                Log.i(TAG, "# role data: " + (answer == null ? "no answer" : answer.toString()));
            }
        });
    }

    public void tfzLogout(Activity activity) {
        // The logout request goes out only when someone is signed in, and its answer is ignored;
        // the token is cleared at once, without waiting for the server.
        if (loginToken != null) {
            TfzHttp.post(url("/logout"), body(null, "token", token()), null);
            loginToken = null;
        }
        // The SDK pages close and onLogoutResult(8) fires even when nobody was signed in.
        ActivityStackUtil.closeUserCenter();
        ActivityStackUtil.closeAccountPages();
        if (callBack != null) {
            callBack.onLogoutResult(8);
        }
    }

    public void tfzExit(Activity activity) {
        // Only forwards to the callback; the signed-in token is kept.
        if (callBack != null) {
            callBack.onExit();
        }
    }

    /** Opens the user center on page "change_pwd" or "customer_service". */
    public void tfzOpenUserCenter(Activity activity, String page) {
        // The page string is passed unchecked as the "page" extra.
        activity.startActivity(new Intent(activity, UserCenterActivity.class).putExtra("page", page));
    }

    /** The signed-in account's token, null when nobody is signed in. */
    public TfzToken getLoginToken() {
        return loginToken;
    }

    public void tfzChangePassword(String oldPwd, String newPwd, final TfzHttp.Callback cb) {
        // Captured now so the answer updates the token that made the request, not one from a later
        // login.
        final TfzToken current = loginToken;
        JSONObject req = body(null, "token", token(), "old_password", oldPwd, "new_password", newPwd);
        TfzHttp.post(url("/password"), req, new TfzHttp.Callback() {
            @Override
            public void onResult(JSONObject answer) {
                // After a success the account counts as having a password, so the change-password
                // screen asks for the old one next time.
                if (ok(answer) && current != null) {
                    current.setHasPassword(true);
                }
                // cb receives the raw answer, which is null on a network failure.
                if (cb != null) {
                    cb.onResult(answer);
                }
            }
        });
    }

    public void tfzSplashOnCreate(Activity activity) {
        // Records the splash Activity early, so getSDKParams and the screenshot code have a
        // context before tfzInitSDK runs.
        TfzSDK.getInstance().setContext(activity);
    }

    /**
     * This hook and the lifecycle hooks below it do nothing.
     */
    public void tfzSplashOnResume(Activity activity) {
    }

    public void tfzSplashNewIntent(Intent intent) {
    }

    public void tfzattachBaseContext(Context base) {
    }

    public void tfzOnStart() {
    }

    public void tfzOnRestart() {
    }

    public void tfzOnResume() {
    }

    public void tfzOnPause() {
    }

    public void tfzOnStop() {
    }

    public void tfzOnDestroy() {
    }

    public void tfzOnNewIntent(Intent intent) {
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void tfzOnSaveInstanceState(Bundle outState) {
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the Activity's permission result through to PermissionUtil unchanged.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
