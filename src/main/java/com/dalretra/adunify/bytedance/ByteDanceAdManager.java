/*
 * Loads and shows ByteDance rewarded video ads, keeping one first-in-first-out queue of RewardAd
 * wrappers per ad slot id. loadRewardAd creates a wrapper, queues it, then starts the SDK load;
 * showRewardAd takes the first ready wrapper from that slot's queue and shows it once. The queue
 * map is guarded by synchronized(this) in both enqueueAd and pollAd. init must run before any
 * load, because each load asks AdSdkHelper for the manager, which throws until it is configured.
 */
package com.dalretra.adunify.bytedance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalretra.adunify.IAdManager;
import com.dalretra.adunify.IParametersProvider;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ByteDanceAdManager implements IAdManager {
    private static final String TAG = "ByteDanceAdManager";

    /**
     * Application context handed to AdSdkHelper in init, used there instead of an Activity
     * context.
     */
    private Application application;

    /**
     * Maps each slot id to its pending wrappers in load order; a wrapper leaves its queue only
     * when pollAd removes it.
     */
    private Map<String, Queue<RewardAd>> rewardAdQueues = new HashMap<>();
    /**
     * Each show replaces this with a fresh AtomicReference holding that ad, rather than setting
     * the existing one.
     */
    private AtomicReference<RewardAd> currentRewardAd;

    /**
     * Wraps one load-and-show cycle for a slot: it holds the loaded SDK ad until it is shown,
     * after which it cannot be shown again.
     */
    private static class RewardAd {
        /**
         * Shared by all wrappers, so each one gets a distinct, increasing id for the log lines.
         */
        private static AtomicInteger idCounter = new AtomicInteger(0);
        private Integer adId;

        private String rewardAdId;

        private IRewardAdListener loadListener = null;
        private IRewardAdStatusListener statusListener = null;

        private TTAdNative adNative;
        private TTRewardVideoAd rewardVideoAd;

        private RewardAd () {

        }

        public RewardAd(String rewardAdId) {
            this.adId = idCounter.addAndGet(1);
            Log.i(TAG, "# >>> [A] constructor: " + this.adId);

            this.rewardAdId = rewardAdId;

            this.loadListener = null;
            this.statusListener = null;
        }

        /**
         * Starts an asynchronous load; the listener hears onAdLoaded only once the video is
         * cached, or onAdFailed on an error.
         */
        public void loadAd(Activity activity, int orientation, boolean express, IRewardAdListener loadListener) {
            Log.i(TAG, "# >>> [A] loadAd: " + this.adId + " RewardAdId: " + this.rewardAdId);
            // The native loader is created from the application context, not from the Activity
            // itself.
            this.adNative = AdSdkHelper.getAdManager().createAdNative(activity.getApplicationContext());

            this.loadListener = loadListener;

            // The two builders differ only in setExpressViewAcceptedSize, which is set only when
            // express is true.
            AdSlot adSlot = express ? new AdSlot.Builder()
                    .setCodeId(rewardAdId)
                    .setSupportDeepLink(true)
                    .setRewardName("") //奖励的名称
                    .setRewardAmount(1)       //奖励的数量
                    .setExpressViewAcceptedSize(500,500)
                    .setUserID("")
                    .setMediaExtra("") //可选参数
                    .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build() : new AdSlot.Builder()
                    .setCodeId(rewardAdId)
                    .setSupportDeepLink(true)
                    .setRewardName("") //奖励的名称
                    .setRewardAmount(1)       //奖励的数量
                    .setUserID("")
                    .setMediaExtra("") //可选参数
                    .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();

            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (RewardAd.this.loadListener != null) {
                        // The SDK error code is folded into the message and the code passed on is
                        // always -1; for example, code 5 with message timeout becomes
                        // onAdFailed(-1, "timeout code: 5").
                        RewardAd.this.loadListener.onAdFailed(-1, message + " code: " + code);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Storing the ad here makes isReady true before onRewardVideoCached fires, so
                    // pollAd may hand out an ad whose video is not cached yet.
                    rewardVideoAd = ad;
                }

                @Override
                public void onRewardVideoCached() {
                    if (RewardAd.this.loadListener != null) {
                        RewardAd.this.loadListener.onAdLoaded();
                    }
                }
            });
        }

        /**
         * Shows the loaded ad at most once; without a loaded ad, the status listener gets
         * onAdError instead.
         */
        public void showAd(Activity activity, IRewardAdStatusListener statusListener) {
            Log.i(TAG, "# >>> [A] showAd: " + this.adId);
            this.statusListener = statusListener;

            // Each SDK callback below is relayed only when a status listener was given; a null
            // listener silences all of them.
            if (rewardVideoAd != null) {
                //此方法可选
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdCompleted();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdError(-1, "");
                        }
                    }

                    /**
                     * 视频播放完成回调
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Only a verified reward is handed on.
                        if (rewardVerify && RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdReward();
                        }
                    }

                    // A skip is reported as onAdClosed, the same event that the close callback
                    // sends.
                    @Override
                    public void onSkippedVideo() {
                        if (RewardAd.this.statusListener != null) {
                            RewardAd.this.statusListener.onAdClosed();
                        }
                    }
                });
                rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Cleared right after showing, so isReady turns false and this wrapper cannot be
                // shown a second time.
                rewardVideoAd = null;
            } else {
                if (this.statusListener != null) {
                    this.statusListener.onAdError(-1, "请先加载广告");
                }
            }
        }

        /**
         * True from the moment the SDK hands back the ad until showAd uses it up.
         */
        public boolean isReady() {
            return rewardVideoAd != null;
        }

        @Override
        protected void finalize() throws Throwable {
            Log.i(TAG, "# >>> [A] finalize: " + this.adId);
            super.finalize();
        }
    }

    public ByteDanceAdManager(Application app) {
        this.application = app;
        this.currentRewardAd = new AtomicReference<>(null);
    }

    /**
     * The lifecycle hooks do no work here; SDK setup happens in init.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // 激励广告不做处理
        return false;
    }

    @Override
    public void init(IParametersProvider parametersProvider) {
        // Missing keys fall back to an empty app id and name and to debug off.
        String appId = parametersProvider.getString("TT_APP_ID", "");
        String appName = parametersProvider.getString("TT_APP_NAME", "");
        boolean isDebug = parametersProvider.getBoolean("TT_DEBUG", false);

        Log.i(TAG, "# >>> [A] AppId: " + appId);
        Log.i(TAG, "# >>> [A] AppName: " + appName);
        Log.i(TAG, "# >>> [A] Debug: " + isDebug);

        // Passing the Application rather than an Activity follows the context note on
        // AdSdkHelper.buildConfig.
        AdSdkHelper.configure(this.application, appId, appName, isDebug);
    }

    @Override
    public void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        requestRewardAd(activity, rewardAdId, loadListener);
    }

    @Override
    public void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener statusListener) {
        presentRewardAd(activity, rewardAdId, statusListener);
    }

    /**
     * Removes wrappers from the head of the slot's queue until it finds a ready one, which it also
     * removes and returns. Wrappers still loading are dropped along the way. For a queue of A
     * loading, B ready and C ready, A is discarded, B is returned and C stays queued. An unknown
     * slot or an emptied queue yields null.
     */
    private RewardAd pollAd(String rewardAdId) {
        synchronized (this) {
            Queue<RewardAd> ads = rewardAdQueues.get(rewardAdId);
            if (ads == null) {
                return null;
            }

            if (ads.size() > 0) {
                // 就绪，只保留一份，且剔除非就绪广告
                while (ads.size() > 0) {
                    RewardAd ad = ads.poll();
                    if (ad.isReady()) {
                        return ad;
                    }
                }
            }

            return null;
        }
    }

    private void requestRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        // An empty or null id fails synchronously, and nothing is queued.
        if (TextUtils.isEmpty(rewardAdId)) {
            loadListener.onAdFailed(-1, "广告ID为空");
            return;
        }

        RewardAd rewardAd = new RewardAd(rewardAdId);
        // The wrapper is queued before the load starts, so it is already in the queue when the SDK
        // callbacks arrive.
        enqueueAd(rewardAdId, rewardAd);

        // Vertical orientation and an express slot are used for every load.
        rewardAd.loadAd(activity, TTAdConstant.VERTICAL, true, loadListener);
    }

    /**
     * Only ads for the given slot id are considered; when none is ready, the listener gets
     * onAdError and nothing is shown.
     */
    private void presentRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener statusListener) {
        RewardAd ad = pollAd(rewardAdId);
        if (ad == null) {
            statusListener.onAdError(-1, "广告为空、过期或失效");
            return;
        }

        currentRewardAd = new AtomicReference<>(ad);

        ad.showAd(activity, statusListener);
    }

    /**
     * Appends to the slot's existing queue or else creates one; the remove also clears a key that
     * maps to null before a new LinkedList is put in its place.
     */
    private void enqueueAd(String rewardAdId, RewardAd ad) {
        synchronized (this) {
            if (rewardAdQueues.containsKey(rewardAdId)) {
                Queue<RewardAd> ads = rewardAdQueues.get(rewardAdId);
                if (ads != null) {
                    ads.offer(ad);
                    return;
                }
            }

            rewardAdQueues.remove(rewardAdId);
            Queue<RewardAd> newQueue = new LinkedList<>();
            newQueue.offer(ad);
            rewardAdQueues.put(rewardAdId, newQueue);
        }
    }
}
