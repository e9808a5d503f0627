/*
 * Declares what an ad plug-in must handle: activity lifecycle calls, setup with a parameter
 * source, then loading and showing reward ads. AdUnifyManager calls init right after construction
 * and forwards only the two reward-ad calls.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.os.Bundle;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

/** An ad network plug-in; AdUnifyManager creates it by class name through its (Application) constructor. */
public interface IAdManager {
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onDestroy(Activity activity);
    boolean onBackPressed(Activity activity);
    void init(IParametersProvider parametersProvider);
    void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener);
    void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener statusListener);
}
