// Stand-in for the ByteDance ad SDK's TTAdNative: a load succeeds for a non-empty code id once the
// SDK was started with a non-empty app id; results come on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener l) {
        final boolean started = TTAdSdk.config != null && !TextUtils.isEmpty(TTAdSdk.config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                l.onError(1, "ad sdk not started with an app id");
            } else if (TextUtils.isEmpty(slot.codeId)) {
                l.onError(2, "empty code id");
            } else {
                l.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                // Cached follows load at once here; the real SDK calls it only after the video
                // downloads.
                l.onRewardVideoCached();
            }
        });
    }
}
