/*
 * Drives the SDK jobs end to end through the bridge: init, login, logout and switch, pay, role
 * data and exit. It checks the events JS receives, the listener's log lines and what StubServer
 * recorded. Most tests call login() first, because pay, logout and role data need a signed-in
 * user. The failure cases instead cut the network, skip init, or leave billing unset. awaitJs with
 * a timeout gives null when no event of that action arrives, which is how a missing event is
 * asserted.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evvilio.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;

/** Init, login, logout, pay, role data and exit, from the game's calls to JS. */
public class SdkJobsTest extends AppHarness {

    /**
     * The order each pay test sends; its extension must come back unchanged in JD_ON_PAY_RESULT.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"productName\":\"Gems\",\"price\":\"600\","
            + "\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleLevel\":\"3\",\"extension\":\"order-ext-1\"}";

    private void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how Robolectric reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void initReportsTheResultToJs() throws Exception {
        bridge.init();
        JSONObject result = awaitJs("JD_ON_RESULT");
        assertNotNull(result);
        assertEquals(350, result.getInt("channel_id"));
    }

    @Test
    public void loginSignsInAtTfzAndIsCheckedByFusion() throws Exception {
        JSONObject auth = login();
        assertTrue(auth.getBoolean("suc"));
        // The user id carries the channel id 350 as a prefix, the same id that init reports.
        assertTrue(auth.getString("userID").startsWith("350_"));
        assertFalse(auth.getString("token").isEmpty());
    }

    @Test
    public void loginWithoutNetworkFails() throws Exception {
        // Init runs first, so the failure comes from the missing network and not from an
        // uninitialised SDK.
        initSdk();
        noNetwork();
        bridge.login();
        assertFalse(awaitJs("JD_ON_AUTH_RESULT").getBoolean("suc"));
    }

    @Test
    public void loginBeforeInitSendsNothing() throws Exception {
        bridge.login();
        assertNull(awaitJs("JD_ON_AUTH_RESULT", 1500));
    }

    @Test
    public void logoutAndSwitchAccountReachJs() throws Exception {
        login();
        bridge.logout();
        JSONObject out = awaitJs("JD_ON_LOGOUT");
        assertTrue(out.getBoolean("suc"));
        assertEquals(8, out.getInt("code"));
        bridge.switchLogin();
        // switchLogin sends no event of its own to wait for, so the test pumps and then counts.
        // The switch must add exactly one more JD_ON_LOGOUT.
        pump(1000);
        int logouts = 0;
        for (JSONObject event : js()) {
            logouts += "JD_ON_LOGOUT".equals(event.getString("action")) ? 1 : 0;
        }
        assertEquals(2, logouts);
    }

    @Test
    public void paidOrderReachesJsWithItsExtension() throws Exception {
        login();
        StubServer.setBilling("paid");
        bridge.pay(PAY);
        assertEquals("order-ext-1", awaitJs("JD_ON_PAY_RESULT").getString("extension"));
    }

    @Test
    public void unpaidOrderIsLoggedAsFailure() throws Exception {
        login();
        // Billing was not set to "paid", so the order stays unpaid. No pay result reaches JS, and
        // the listener logs the failure instead.
        bridge.pay(PAY);
        assertNull(awaitJs("JD_ON_PAY_RESULT", 2000));
        assertTrue(logged("FusionSDKListener", "pay fail: 支付失败"));
    }

    @Test
    public void payWithoutNetworkFails() throws Exception {
        login();
        noNetwork();
        bridge.pay(PAY);
        pump(1000);
        assertTrue(logged("FusionSDKListener", "pay fail"));
        assertNull(awaitJs("JD_ON_PAY_RESULT", 500));
    }

    @Test
    public void payBeforeInitFails() throws Exception {
        // Only the listener is set, with no init, so pay fails with the not-initialised message.
        com.galsavan.android.fusion.FusionSDK.getInstance()
                .setSDKListener(new org.cocos2dx.javascript.FusionSDKListener(game));
        bridge.pay(PAY);
        pump(1500);
        assertTrue(logged("FusionSDKListener", "pay fail: SDK未初始化"));
    }

    @Test
    public void roleDataIsRecordedByTheServer() throws Exception {
        login();
        bridge.submitExtraData("{\"dataType\":\"3\",\"roleID\":\"r9\",\"roleName\":\"Hero\",\"serverID\":\"s1\"}");
        // Polls up to 40 times, 100 ms apart, for the server to record the role.
        for (int i = 0; i < 40 && StubServer.roleData().isEmpty(); i++) {
            pump(100);
        }
        assertEquals(1, StubServer.roleData().size());
        JSONObject role = StubServer.roleData().get(0);
        assertEquals(3, role.getInt("data_type"));
        assertTrue(role.toString().contains("r9"));
    }

    @Test
    public void exitTellsJsThenFinishes() throws Exception {
        initSdk();
        bridge.exit();
        assertNotNull(awaitJs("JD_ON_EXIT_GAME"));
        pump(1000);
        assertTrue(game.isFinishing());
    }
}
