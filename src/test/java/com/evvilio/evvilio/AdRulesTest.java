/*
 * Drives the ad manager through load and show calls, recording each callback as "id event" in one
 * list, and checks the exact order of that list. idle runs the main looper's queued work; in the
 * expected lists, loads complete and shown ads close there. The last test checks that SDKBridge
 * drops empty ad ids without reaching JS.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalretra.adunify.bytedance.ByteDanceAdManager;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** ByteDanceAdManager's queues, and SDKBridge's rejection of empty ad ids. */
public class AdRulesTest extends AppHarness {
    /**
     * Shared by all listeners, so the assertions also check the order of events across different
     * ids.
     */
    private final List<String> seen = new ArrayList<>();

    private IRewardAdListener loading(final String id) {
        return new IRewardAdListener() {
            public void onAdFailed(int code, String reason) { seen.add(id + " failed"); }
            public void onAdLoaded() { seen.add(id + " loaded"); }
        };
    }

    /**
     * Only closed and error are recorded; the other show events leave no trace.
     */
    private IRewardAdStatusListener showing(final String id) {
        return new IRewardAdStatusListener() {
            public void onAdClicked() { }
            public void onAdClosed() { seen.add(id + " closed"); }
            public void onAdCompleted() { }
            public void onAdError(int code, String reason) { seen.add(id + " error"); }
            public void onAdReward() { }
            public void onAdShow() { }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachAdIdHasItsOwnQueueAndAShownAdIsGone() {
        ByteDanceAdManager ads = new ByteDanceAdManager(game.getApplication());
        ads.loadRewardAd(game, "a1", loading("a1"));
        ads.loadRewardAd(game, "a2", loading("a2"));
        idle();
        // Showing a2 uses a2's ad only, so a1's loaded ad is still there for the next show.
        ads.showRewardAd(game, "a2", showing("a2"));
        idle();
        ads.showRewardAd(game, "a1", showing("a1"));
        idle();
        // a1's only ad was shown and removed, so this second show fails at once, before any idle.
        ads.showRewardAd(game, "a1", showing("a1"));
        assertEquals(List.of("a1 loaded", "a2 loaded", "a2 closed", "a1 closed", "a1 error"), seen);
    }

    @Test
    public void anAdThatIsNotReadyIsDroppedWhenShown() {
        ByteDanceAdManager ads = new ByteDanceAdManager(game.getApplication());
        ads.loadRewardAd(game, "a1", loading("a1"));
        // Shown before idle lets the load finish, so it errors at once, ahead of "a1 loaded".
        ads.showRewardAd(game, "a1", showing("a1"));
        idle();
        // The ad that finished loading after the failed show was dropped by that show, so this
        // show errors too.
        ads.showRewardAd(game, "a1", showing("a1"));
        assertEquals(List.of("a1 error", "a1 loaded", "a1 error"), seen);
    }

    @Test
    public void emptyAdIdsAreRejectedBeforeAnyCall() throws Exception {
        bridge.loadRewardedAd("");
        bridge.showRewardedVideo("");
        // Gives any queued work 300 ms to reach JS; the assertions require that none does.
        pump(300);
        assertTrue(js().isEmpty());
        assertTrue(logged("SDKBridge", "Load rewardAdId is empty"));
        assertTrue(logged("SDKBridge", "Show rewardAdId is empty"));
    }
}
