/*
 * Runs the game through AppHarness and checks what the bridge sends to JS. Each test calls a
 * bridge method, then waits with awaitJs for the event of one action, or reads every event from
 * js() to check their order. Device facts are planted in Robolectric shadows before the bridge
 * reads them. The rewarded-ad tests lean on TTRewardVideoAd's static rewardVerified flag, which
 * every test shares.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galsavan.android.fusion.FusionSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** App start and splash, device info, sub-channel, rewarded ads. */
public class GameJobsTest extends AppHarness {

    @Test
    public void splashOpensTheGameAfterThreeSeconds() {
        // By the time a test runs, the splash has already handed over to the game. So this checks
        // what it left behind: its content view still holds an ImageView two levels down,
        // FusionSDK has an activity bridge connector, and the ad manager logged its app id.
        assertTrue(game.getApplication() instanceof Tfz350Application);
        assertTrue(splash.get().isFinishing());
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ImageView);
        assertNotNull(FusionSDK.getInstance().getActivityBridgeConnector());
        assertTrue(logged("ByteDanceAdManager", "AppId: 5350001"));
    }

    @Test
    public void deviceInfoReachesJs() throws Exception {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Android returns the subscriber id only to callers holding READ_PHONE_STATE, so the
        // permission is granted before the IMSI is set.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setNetworkOperatorName("CMCC");
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of TYPE_WIFI is what the bridge must report as "WIFI".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The four calls answer asynchronously, and each awaitJs waits for its own action, so the
        // order the answers arrive in does not matter.
        bridge.getDeviceId();
        bridge.getIMSI();
        bridge.getNetworkType();
        bridge.getOperator();
        assertEquals("a1b2c3", awaitJs("JD_DEVICE_ID").getString("device_id"));
        assertEquals("460001234567890", awaitJs("JD_IMSI").getString("imsi"));
        assertEquals("WIFI", awaitJs("JD_NETWORK_TYPE").getString("network_type"));
        assertEquals("CMCC", awaitJs("JD_OPERATOR").getString("operator"));
    }

    @Test
    public void subChannelComesFromTheIni() {
        assertEquals("10086", bridge.getSubChannelId());
    }

    @Test
    public void rewardedAdLoadsAndPlaysThrough() throws Exception {
        bridge.loadRewardedAd("ad1");
        assertEquals("ad1", awaitJs("JD_ON_REWARDED_AD_LOADED").getString("id"));
        bridge.showRewardedVideo("ad1");
        assertNotNull(awaitJs("JD_ON_REWARDED_AD_CLOSED"));
        // Every event is collected in arrival order and must match the list exactly, so an extra
        // event, or a reward before play ends, fails the test.
        List<String> actions = new ArrayList<>();
        for (JSONObject event : js()) {
            actions.add(event.getString("action"));
        }
        assertEquals(Arrays.asList("JD_ON_REWARDED_AD_LOADED", "JD_ON_REWARDED_AD_OPENED",
                "JD_ON_REWARDED_VIDEO_AD_PLAY_END", "JD_ON_USER_EARNED_REWARD", "JD_ON_REWARDED_AD_CLOSED"), actions);
    }

    @Test
    public void anUnverifiedRewardIsNotGiven() throws Exception {
        // With the reward unverified, the ad still loads, opens and closes, but no reward event
        // may be sent. The finally block restores the static flag so later tests see a verified
        // reward.
        TTRewardVideoAd.rewardVerified = false;
        try {
            bridge.loadRewardedAd("ad1");
            assertNotNull(awaitJs("JD_ON_REWARDED_AD_LOADED"));
            bridge.showRewardedVideo("ad1");
            assertNotNull(awaitJs("JD_ON_REWARDED_AD_CLOSED"));
            for (JSONObject event : js()) {
                assertFalse(event.getString("action").equals("JD_ON_USER_EARNED_REWARD"));
            }
        } finally {
            TTRewardVideoAd.rewardVerified = true;
        }
    }

    @Test
    public void showingWithNothingLoadedFails() throws Exception {
        // "ad2" was never loaded, so showing it reports a failure carrying that id.
        bridge.showRewardedVideo("ad2");
        assertEquals("ad2", awaitJs("JD_ON_REWARDED_AD_FAILED_TO_SHOW").getString("id"));
    }
}
