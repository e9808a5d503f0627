/*
 * Implements the platform interface by passing account, exit and data calls to SdkBridge and
 * running standard payments through PurchaseHelper. The standard pay first resets the order's
 * extra parameters in FusionSDK and adds the game id, then lets PurchaseHelper prepare the order.
 * DefaultParameterProvider resolves named parameters through FusionSDK and turns them into
 * strings, integers or booleans, with fallbacks.
 */
package com.galsavan.android.universal.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.helper.PurchaseHelper;
import com.galsavan.android.fusion.open.iface.IParameterProvider;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.platform.SdkBridge;
import com.galsavan.android.jni.HybridData;

public class PlatformSDK implements IPlatformSDK {
    private static final String TAG = "PlatformSDK";

    @KeepIt
    private final HybridData mHybridData;

    /**
     * One helper per instance, reused by every pay call; its delegate is set again on each call.
     */
    private PurchaseHelper purchaseHelper = new PurchaseHelper();

    /**
     * Supplies an empty signing string for every payment.
     */
    private PurchaseHelper.IPurchaseHelperDelegate purchaseDelegate = new PurchaseHelper.IPurchaseHelperDelegate() {

        @Override
        public String getSignContent(PaymentParameters paymentParams) {
            return "";
        }

    };

    @KeepIt
    public PlatformSDK() {
        Log.i(TAG, "# >>> [P] PlatformSDK java");
        mHybridData = initHybrid();
    }

    @KeepIt
    public PlatformSDK(HybridData hybridData) {
        Log.i(TAG, "# >>> [P] PlatformSDK native");
        mHybridData = hybridData;
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i(TAG, "# >>> [P] PlatformSDK finalize");
        super.finalize();
    }

    @KeepIt
    private static HybridData initHybrid() { return new HybridData(); }

    /**
     * Only an Activity context is forwarded; any other Context makes this a no-op.
     */
    @Override
    public void login(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK login");
        if (context instanceof Activity) {
            SdkBridge.getInstance().login((Activity) context);
        }
    }

    @Override
    public void logout(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK logout");
        if (context instanceof Activity) {
            SdkBridge.getInstance().logout((Activity) context);
        }
    }

    @Override
    public void exit(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK exit");
        // Unlike login and logout, there is no instanceof check here, so a non-Activity Context
        // throws ClassCastException.
        SdkBridge.getInstance().exit((Activity) context);
    }

    @Override
    public void pay(Context context, PaymentParameters paymentParams) {
        Log.i(TAG, "# >>> [P] PlatformSDK pay");
        // Both cleanups run before the put, so the order carries only the game id from this call
        // and nothing left from an earlier one.
        FusionSDK.getInstance().cleanupOrderExtraParameters();
        FusionSDK.getInstance().cleanupOrderSignatureExtraParameters();
        // A missing TFZ350_GAME_ID gives 0, which is sent as the string "0".
        int gameId= FusionSDK.getInstance().getParameter("TFZ350_GAME_ID",0);
        FusionSDK.getInstance().putOrderSignatureExtraParameter("plat_extension",gameId+"");

        purchaseHelper.setDelegate(purchaseDelegate);
        // The currency is fixed to RMB for every payment.
        purchaseHelper.payPrepar(context, "RMB", paymentParams);
    }

    /**
     * This channel overload goes straight to SdkBridge, and only for Activity contexts.
     */
    @KeepIt
    public void pay(Context context, String callbackUrl, String productId, String productName, String productDescription, String servicePageUrl, PaymentParameters paymentParams) {
        Log.i(TAG, "# >>> [P] PlatformSDK channel pay");
        if (context instanceof Activity) {
            SdkBridge.getInstance().pay((Activity) context, callbackUrl, productId, productName, productDescription, servicePageUrl, paymentParams);
        }
    }

    @Override
    public void initialize(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK initialize");
        // Initialization only tells SdkBridge that listeners are ready; SdkBridge itself is
        // started in ActivityBridgeConnector.onPostCreate.
        SdkBridge.getInstance().onListenerReady();
    }

    @Override
    public void switchAccount(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK switch");
        if (context instanceof Activity) {
            // Switching accounts is done as a logout.
            SdkBridge.getInstance().logout((Activity) context);
        }
    }

    @Override
    public void submitExtraData(Context context, ExtraParameters extraData) {
        // Casts without a check, as exit does.
        SdkBridge.getInstance().submitExtraData((Activity) context, extraData);
    }

    /**
     * No extra actions are offered: hasAny is always false and any ignores its input.
     */
    @Override
    public boolean hasAny(Context context, String actionCode) {
        return false;
    }

    @Override
    public void any(Context context, String actionCode, HashMapParcelable parameters) {
    }

    public static class DefaultParameterProvider implements IParameterProvider {
        @Override
        public String getParameter(int mode, String name) {
            return PlatformSDK.getParameter(mode, name);
        }

        @Override
        public boolean containsParameter(int mode, String name) {
            return PlatformSDK.containsParameter(mode, name);
        }

        @Override
        public String getString(int mode, String name, String defaultValue) {
            // The containment check comes first; a missing parameter, or one present but null,
            // yields defaultValue.
            String value = null;
            if (containsParameter(mode, name)) {
                value = getParameter(mode, name);
            }
            return value == null ? defaultValue : value;
        }

        @Override
        public int getInteger(int mode, String name, int defaultValue) {
            String value = null;
            if (containsParameter(mode, name)) {
                value = getParameter(mode, name);
            }
            // Present values go through Numeric.convertToNumber, with defaultValue as its fallback
            // argument.
            return value == null ? defaultValue : Numeric.convertToNumber(value, defaultValue);
        }

        @Override
        public Boolean getBoolean(int mode, String name, boolean defaultValue) {
            String value = null;
            if (containsParameter(mode, name)) {
                value = getParameter(mode, name);
            }
            // A present but empty value gives false, not defaultValue; otherwise
            // Boolean.parseBoolean applies, so "TRUE" gives true and "yes" gives false.
            return value == null ? defaultValue :
                    (!TextUtils.isEmpty(value) && Boolean.parseBoolean(value));
        }
    }

    /**
     * Both lookups go to the FusionSDK singleton with the caller's mode unchanged.
     */
    @KeepIt
    private static boolean containsParameter(int mode, String name) { return FusionSDK.getInstance().containsParameter(mode, name); }

    @KeepIt
    private static String getParameter(int mode, String name) { return FusionSDK.getInstance().getParameter(mode, name); }
}
