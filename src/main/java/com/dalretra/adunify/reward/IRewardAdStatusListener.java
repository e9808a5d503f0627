/*
 * Receives what happens to a reward ad once it is shown, including errors with a code and reason.
 */
package com.dalretra.adunify.reward;

public interface IRewardAdStatusListener {
    void onAdClicked();
    void onAdClosed();
    void onAdCompleted();
    void onAdError(int code, String reason);
    void onAdReward();
    void onAdShow();
}
