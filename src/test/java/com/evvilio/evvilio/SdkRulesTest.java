/*
 * Tests the rules SdkBridge keeps on its own. The init report waits for both the listener and the
 * TFZ init, and a failed init can be retried. TFZ statuses are translated before FusionSDK sees
 * them, only some role data types are sent, and pay parameters are rounded and defaulted. Private
 * state is reached by reflection: TfzPlatform's callback, so a test can fire TFZ results directly,
 * and SdkBridge's buildPayParams, to inspect an order without sending it.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvilio.stubs.StubServer;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.platform.SdkBridge;
import com.galsavan.android.universal.platform.PlatformSDK;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.mobile.TfzPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.FusionSDKListener;
import org.json.JSONObject;
import org.junit.Test;

/** The rules SdkBridge keeps between the TFZ SDK and FusionSDK, and what FusionSDKListener passes on. */
public class SdkRulesTest extends AppHarness {

    /** Lets the init that the game activity started finish, then starts SdkBridge afresh. */
    private SdkBridge freshBridge() throws Exception {
        // Waiting first stops the init that the game activity started from answering after the
        // bridge is reset.
        pump(800);
        fresh(SdkBridge.getInstance(), SdkBridge.class);
        FusionSDK.getInstance().setSDKListener(new FusionSDKListener(game));
        return SdkBridge.getInstance();
    }

    private void initTfz(SdkBridge sdk) {
        sdk.init(game, null, new PlatformSDK.DefaultParameterProvider());
    }

    /**
     * TFZ results reach SdkBridge through this private callback. Holding it lets a test call
     * onPayResult and the rest directly.
     */
    private static TfzSDKCallBack tfzCallback() throws Exception {
        Field field = TfzPlatform.class.getDeclaredField("callBack");
        field.setAccessible(true);
        return (TfzSDKCallBack) field.get(TfzPlatform.getInstance());
    }

    @Test
    public void initIsReportedOnlyOnceTheTfzInitHasAnsweredToo() throws Exception {
        SdkBridge sdk = freshBridge();
        sdk.onListenerReady();
        // A ready listener alone is not enough: 600 ms pass with no init result until the TFZ init
        // also answers.
        assertNull(awaitJs("JD_ON_RESULT", 600));
        initTfz(sdk);
        assertNotNull(awaitJs("JD_ON_RESULT"));
    }

    @Test
    public void initIsReportedOnlyOnceTheListenerIsReadyToo() throws Exception {
        SdkBridge sdk = freshBridge();
        initTfz(sdk);
        // The reverse order: the TFZ init alone waits a full second without a report.
        assertNull(awaitJs("JD_ON_RESULT", 1000));
        sdk.onListenerReady();
        assertNotNull(awaitJs("JD_ON_RESULT"));
    }

    @Test
    public void aFailedInitLetsInitRunAgain() throws Exception {
        SdkBridge sdk = freshBridge();
        sdk.onListenerReady();
        // An empty game id makes the TFZ init fail. The finally block puts "3501" back because the
        // parameters belong to the shared TfzSDK instance.
        TfzSDK.getInstance().getSDKParams().setProperty("TFZ_GAME_ID", "");
        try {
            initTfz(sdk);
            for (int i = 0; i < 50 && !logged("FusionSDKListener", "sdk init fail"); i++) {
                pump(100);
            }
            assertFalse(sdk.isInitialized());
        } finally {
            TfzSDK.getInstance().getSDKParams().setProperty("TFZ_GAME_ID", "3501");
        }
        // After the failure the bridge is not marked initialised, so a second init runs and
        // reports.
        initTfz(sdk);
        assertNotNull(awaitJs("JD_ON_RESULT"));
    }

    @Test
    public void channelStatusesAreMappedForFusion() throws Exception {
        final List<String> seen = new ArrayList<>();
        pump(800);
        FusionSDK.getInstance().setSDKListener(new IFusionSDKListener() {
            public void onInitResponse(int status, InitResponse response) { }
            public void onLoginResponse(int status, String message) { }
            public void onAuthResponse(FusionToken token) { }
            public void onPayResponse(int status, String message) { seen.add("pay " + status); }
            public void onLogoutResponse(int status, String message) { seen.add("logout " + status + " " + message); }
            public void onExitResponse(int status, String message) { seen.add("exit " + status); }
            public void onSwitchAccount() { }
        });
        TfzSDKCallBack callback = tfzCallback();
        // Statuses 10 and 11 pass through, 33 becomes 502, and 12 is dropped, since the expected
        // list has no entry for it. Logout 9 arrives with the text 注销失败, and exit is reported as
        // 601.
        for (int status : new int[]{10, 11, 33, 12}) {
            callback.onPayResult(status);
        }
        callback.onLogoutResult(9);
        callback.onExit();
        assertEquals(Arrays.asList("pay 10", "pay 11", "pay 502", "logout 9 注销失败", "exit 601"), seen);
    }

    @Test
    public void onlyDataTypesOneToFiveAreSent() throws Exception {
        login();
        bridge.submitExtraData("{\"dataType\":\"7\",\"roleID\":\"r1\"}");
        bridge.submitExtraData("{\"dataType\":\"5\",\"roleID\":\"r2\"}");
        for (int i = 0; i < 40 && StubServer.roleData().isEmpty(); i++) {
            pump(100);
        }
        // An extra wait after the first record, so a late type-7 record would still be counted.
        pump(300);
        assertEquals(1, StubServer.roleData().size());
        assertEquals(5, StubServer.roleData().get(0).getInt("data_type"));
    }

    /**
     * Calls the private builder with order id "o1", the given payExtra and empty strings for the
     * rest. roleLevel "x" is not a number, so its default can be checked.
     */
    private static JSONObject payParams(int price, String payExtra) throws Exception {
        Method build = SdkBridge.class.getDeclaredMethod("buildPayParams", String.class, String.class,
                String.class, String.class, String.class, PaymentParameters.class);
        build.setAccessible(true);
        PaymentParameters order = new PaymentParameters();
        order.setPrice(price);
        order.setRoleLevel("x");
        TfzPayParams params = (TfzPayParams) build.invoke(SdkBridge.getInstance(), "o1", "", payExtra, "", "", order);
        return params.toJson();
    }

    @Test
    public void payParamsRoundThePriceAndDefaultTheCounts() throws Exception {
        // Price is in hundredths and rounds to whole units, with halves going to the even number:
        // 600 gives 6, 650 (6.5) gives 6, and 750 (7.5) gives 8.
        assertEquals("6", payParams(600, "{}").getString("price"));
        assertEquals("6", payParams(650, "{}").getString("price"));
        assertEquals("8", payParams(750, "{}").getString("price"));
        // A payExtra that is not JSON gives buy_num 1 and coin_num 100, and role level "x" gives
        // 1. Counts given in payExtra replace those defaults, and the order id travels inside the
        // extension JSON.
        JSONObject defaults = payParams(600, "not json");
        assertEquals(1, defaults.getInt("buy_num"));
        assertEquals(100, defaults.getInt("coin_num"));
        assertEquals(1, defaults.getInt("role_level"));
        JSONObject given = payParams(600, "{\"buynum\":3,\"coinnum\":30}");
        assertEquals(3, given.getInt("buy_num"));
        assertEquals(30, given.getInt("coin_num"));
        assertEquals("o1", new JSONObject(given.getString("extension")).getString("orderid"));
    }

    @Test
    public void listenerPassesOnlyTheStatusesTheGameHandles() throws Exception {
        FusionSDKListener listener = new FusionSDKListener(game);
        // The listener ignores all four of these statuses: nothing goes to JS, and exit 602 does
        // not finish the game.
        listener.onInitResponse(2, new InitResponse("{}"));
        listener.onLoginResponse(6, "other");
        listener.onPayResponse(11, "failed");
        listener.onExitResponse(602, "cancel");
        pump(300);
        assertTrue(js().isEmpty());
        assertFalse(game.isFinishing());
        // Login 202 and logout 9 are both passed on, each as a failure.
        listener.onLoginResponse(202, "refused");
        listener.onLogoutResponse(9, "failed");
        assertFalse(awaitJs("JD_ON_AUTH_RESULT").getBoolean("suc"));
        assertFalse(awaitJs("JD_ON_LOGOUT").getBoolean("suc"));
    }
}
