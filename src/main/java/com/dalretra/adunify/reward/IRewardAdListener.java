/*
 * Reports how a reward-ad load ended: failed with a code and reason, or loaded.
 */
package com.dalretra.adunify.reward;

public interface IRewardAdListener {
    void onAdFailed(int code, String reason);
    void onAdLoaded();
}
