// Stand-in for the ByteDance ad SDK's TTRewardVideoAd: a show plays straight through on the main
// looper (show, video complete, reward verify, close). The reward verifies unless a test's own call
// sets rewardVerified to false.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    public static boolean rewardVerified = true;

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * Ignores activity, scene and sceneName, and never calls onAdVideoBarClick, onVideoError or
     * onSkippedVideo; the real SDK opens its own video screen from the activity.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(rewardVerified, slot.rewardAmount, slot.rewardName);
            l.onAdClose();
        });
    }
}
