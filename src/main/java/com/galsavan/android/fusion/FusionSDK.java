/*
 * Singleton that loads the Fusion and channel parameters from an asset, then creates the channel
 * plug-in and the activity connector by class name, from either attachBaseContext or onCreate.
 * Game calls are checked for a loaded platform and forwarded. Platform results come back through
 * the on… methods and go to the single registered listener; while no listener is set, they are
 * dropped. Login code 4 first goes through a Fusion server check, and pay remembers its order so
 * that a success can report the order's extension.
 */
package com.galsavan.android.fusion;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galsavan.android.common.AssetHelper;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.connector.IActivityBridgeConnector;
import com.galsavan.android.fusion.open.helper.InitResponseHelper;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Host of the channel plug-in: loads the parameters and the plug-in classes at app start, hands
 * the game's calls to the platform and the platform's results to the game's listener.
 */
public final class FusionSDK {
    private static final String TAG = "FusionSDK";
    private static final String CONFIG_FILE = "fusion_sdk.properties";
    private static final String PLATFORM_CLASS = "com.galsavan.android.universal.platform.PlatformSDK";
    private static final String CONNECTOR_CLASS = "com.galsavan.android.universal.connector.ActivityBridgeConnector";
    private static final FusionSDK INSTANCE = new FusionSDK();

    /** Keys are "mode.name": mode 1 = Fusion SDK, 2 = channel. */
    private final Properties params = new Properties();
    /**
     * Copied out by getOrderExtraParameters, so an order request never sees later changes.
     */
    private final Map<String, String> orderExtras = new HashMap<>();
    /**
     * Filled by putOrderSignatureExtraParameter and sent as signature_extras with each order. It
     * persists across orders until cleanupOrderSignatureExtraParameters empties it.
     */
    private final Map<String, String> orderSignatureExtras = new HashMap<>();
    /**
     * Chooses which of the two application hooks calls load. The default, false, means onCreate.
     */
    private boolean onCreateCompatible;
    /**
     * Null before load runs and when PLATFORM_CLASS could not be created; hasPlatform guards every
     * game call against it.
     */
    private IPlatformSDK platform;
    /**
     * Null when CONNECTOR_CLASS could not be created, and handed out unchecked by
     * getActivityBridgeConnector.
     */
    private IActivityBridgeConnector connector;
    /**
     * Results that arrive before setSDKListener are lost, not queued.
     */
    private IFusionSDKListener listener;
    /** The order last handed to pay; a successful payment reports its extension. */
    private PaymentParameters payingOrder;

    private FusionSDK() {
    }

    public static FusionSDK getInstance() {
        return INSTANCE;
    }

    // ---- application hooks ----

    /** true: everything is set up in attachBaseContext already, otherwise in onCreate. */
    public void setOnCreateCompatible(boolean compatible) {
        onCreateCompatible = compatible;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        if (onCreateCompatible) {
            // With the flag set, loading reads assets through base, since the Application is not
            // yet attached at this point. onAppCreate then skips loading, so it happens only once.
            load(base);
        }
    }

    public void onAppCreate(Application application) {
        if (!onCreateCompatible) {
            load(application);
        }
    }

    // The channel plug-in has no application-level hooks for these.
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onLowMemory(Application application) {
    }

    public void onTerminate(Application application) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    private void load(Context context) {
        // Clearing first makes a repeated load replace all keys instead of merging with old ones.
        params.clear();
        String text = AssetHelper.readAssetsFileContent(context, CONFIG_FILE);
        // A missing asset gives null text, which StringReader rejects. The catch logs it and
        // params stay empty, so every lookup returns null and getChannelId gives 0.
        try {
            params.load(new StringReader(text));
        } catch (Exception e) {
            Log.e(TAG, "# >>> " + CONFIG_FILE + " not loaded", e);
        }
        // Both plug-ins are created even when the parameters failed to load, and each one becomes
        // null on its own failure.
        platform = (IPlatformSDK) newPlugin(PLATFORM_CLASS);
        connector = (IActivityBridgeConnector) newPlugin(CONNECTOR_CLASS);
    }

    private static Object newPlugin(String className) {
        try {
            // Needs a public no-argument constructor. Any failure to find or run it is logged and
            // gives null.
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "# >>> plug-in class not loaded: " + className, e);
            return null;
        }
    }

    private boolean hasPlatform(String call) {
        if (platform == null) {
            Log.e(TAG, "# >>> " + call + ": no platform loaded");
        }
        return platform != null;
    }

    // ---- game calls ----

    public void setSDKListener(IFusionSDKListener sdkListener) {
        listener = sdkListener;
    }

    public void init(Context context) {
        if (hasPlatform("init")) {
            platform.initialize(context);
        } else {
            // Without a platform, the game still gets an init response: status 2 with the
            // extension {"channel_id":…,"zone":true}.
            onInitResponse(2, InitResponseHelper.ZoneInitResponseFactory(true));
        }
    }

    public void login(Context context) {
        if (hasPlatform("login")) {
            platform.login(context);
        }
    }

    public void logout(Context context) {
        if (hasPlatform("logout")) {
            platform.logout(context);
        }
    }

    public void pay(Context context, PaymentParameters paymentParams) {
        // Stored before the platform check, so the failure below and any later result refer to
        // this order. The next pay replaces it.
        payingOrder = paymentParams;
        if (hasPlatform("pay")) {
            platform.pay(context, paymentParams);
        } else {
            // Code 11 is the failure code used throughout order handling; here it is reported at
            // once on the caller's thread.
            onPayResult(11, "渠道未加载");
        }
    }

    public void submitExtraData(Context context, ExtraParameters extraParams) {
        if (hasPlatform("submitExtraData")) {
            platform.submitExtraData(context, extraParams);
        }
    }

    public void exit(Context context) {
        if (hasPlatform("exit")) {
            platform.exit(context);
        }
    }

    // ---- platform results (main thread) ----

    public void onInitResponse(int status, InitResponse response) {
        if (listener != null) {
            listener.onInitResponse(status, response);
        }
    }

    /** Code 4 (channel sign-in done) is checked at the Fusion server; other codes go to the game. */
    public void onLoginResult(int code, String msg, String extension) {
        // Any code other than 4 goes straight to the game. The failure call below relies on this
        // when it passes code 5.
        if (code != 4) {
            if (listener != null) {
                listener.onLoginResponse(code, msg);
            }
            return;
        }
        JSONObject body;
        try {
            // The channel's extension must be the text of a JSON object. Text that can't be
            // parsed, or a failing put, leads to the catch, which reports code 5 through the game
            // path above.
            body = new JSONObject(extension);
            body.put("channel_id", getChannelId());
        } catch (Exception e) {
            onLoginResult(5, "登录参数错误", "");
            return;
        }
        // Posts to the mode-1 FUSION_SERVER_URL with /login/check appended; the answer arrives on
        // the main thread through FusionHttp.
        FusionHttp.post(getParameter(1, "FUSION_SERVER_URL") + "/login/check", body, new FusionHttp.Callback() {
            @Override
            public void onResult(JSONObject response) {
                // The listener is read when the answer arrives, not when the check started, so a
                // listener set or cleared in between is the one that counts.
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    listener.onLoginResponse(5, "登录验证失败：无法连接服务器");
                } else {
                    // A refusal gives a token that is not successful.
                    listener.onAuthResponse(new FusionToken(response));
                }
            }
        });
    }

    public void onPayResult(int code, String msg) {
        // Only code 10 with a remembered order swaps msg for that order's extension. For example,
        // onPayResult(10, "ok") after a pay with extension "abc" tells the game (10, "abc").
        if (code == 10 && payingOrder != null) {
            msg = payingOrder.getExtension();
        }
        if (listener != null) {
            listener.onPayResponse(code, msg);
        }
    }

    public void onLogout(int code, String msg) {
        if (listener != null) {
            listener.onLogoutResponse(code, msg);
        }
    }

    public void onExitResult(boolean exit) {
        if (listener != null) {
            // Maps the platform's yes or no to status 601 (exit) or 602 (cancelled), with a
            // matching message.
            listener.onExitResponse(exit ? 601 : 602, exit ? "退出游戏" : "取消退出");
        }
    }

    // ---- parameters and helpers ----

    /** A channel (mode 2) parameter as a number. */
    public int getParameter(String name, int defaultValue) {
        // Reads the key "2." + name, e.g. "2.APP_ID". A missing or non-numeric value gives
        // defaultValue.
        return Numeric.convertToNumber(getParameter(2, name), defaultValue);
    }

    public String getParameter(int mode, String name) {
        // Keys join mode and name with a dot, so (1, "FUSION_CHANNEL_ID") reads
        // "1.FUSION_CHANNEL_ID". Returns null when the key is absent.
        return params.getProperty(mode + "." + name);
    }

    public boolean containsParameter(int mode, String name) {
        return params.containsKey(mode + "." + name);
    }

    public int getChannelId() {
        // Gives 0 when the id is missing or not a number. The result is sent as channel_id in
        // login checks, orders and init responses.
        return Numeric.convertToNumber(getParameter(1, "FUSION_CHANNEL_ID"), 0);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread after the delay, whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public IPlatformSDK getPlatform() {
        return platform;
    }

    public IActivityBridgeConnector getActivityBridgeConnector() {
        return connector;
    }

    public void cleanupOrderExtraParameters() {
        orderExtras.clear();
    }

    public void cleanupOrderSignatureExtraParameters() {
        orderSignatureExtras.clear();
    }

    public void putOrderSignatureExtraParameter(String name, String value) {
        orderSignatureExtras.put(name, value);
    }

    public Map<String, String> getOrderExtraParameters() {
        // Returns a copy, so callers can't change the stored map, and later changes don't reach a
        // copy already taken.
        return new HashMap<>(orderExtras);
    }

    public Map<String, String> getOrderSignatureExtraParameters() {
        return new HashMap<>(orderSignatureExtras);
    }
}
