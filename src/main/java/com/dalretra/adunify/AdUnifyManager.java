/*
 * Reads ad settings from an app asset, creates the ad plug-in by reflection from the class name
 * set earlier, and forwards reward-ad loading and showing to it. setAdClassName must run before
 * onApplicationCreate, and onApplicationCreate must run before any ad call. If the plug-in can't
 * be created, every ad call fails at once through its listener with code -1 and never reaches a
 * plug-in.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.io.InputStream;
import java.util.Properties;

/** Creates the ad plug-in named by setAdClassName and hands the ad calls on to it. */
public class AdUnifyManager {
    private static final String TAG = "AdUnifyManager";
    private static final String PARAMS_FILE = "ad_params.properties";
    private static final AdUnifyManager INSTANCE = new AdUnifyManager();
    /**
     * Static and shared by the single instance. While it is still null, Class.forName throws, and
     * creation fails and is logged.
     */
    private static String adClassName;

    /**
     * Null until onApplicationCreate succeeds, and reset to null when creation fails; both ad
     * calls test it before forwarding.
     */
    private IAdManager adManager;

    public static void setAdClassName(String className) {
        adClassName = className;
    }

    public static AdUnifyManager getInstance() {
        return INSTANCE;
    }

    public void onApplicationCreate(Application app) {
        final Properties params = new Properties();
        // A missing or unreadable asset is only logged, and the plug-in is still created. Every
        // lookup then returns the caller's default.
        try (InputStream in = app.getAssets().open(PARAMS_FILE)) {
            params.load(in);
        } catch (Exception e) {
            Log.e(TAG, "# >>> no " + PARAMS_FILE + ": " + e);
        }
        try {
            adManager = (IAdManager) Class.forName(adClassName).getConstructor(Application.class).newInstance(app);
            adManager.init(new IParametersProvider() {
                @Override
                public String getString(String name, String def) {
                    return params.getProperty(name, def);
                }

                @Override
                public boolean getBoolean(String name, boolean def) {
                    String v = params.getProperty(name);
                    // Unset keys give the default. Set values are trimmed and parsed without
                    // regard to case, so " TRUE " gives true and any other text gives false.
                    return v == null ? def : Boolean.parseBoolean(v.trim());
                }
            });
        } catch (Exception e) {
            adManager = null;
            Log.e(TAG, "# >>> ad manager " + adClassName + " not created", e);
        }
    }

    public void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener listener) {
        if (adManager == null) listener.onAdFailed(-1, "ad manager not created");
        else adManager.loadRewardAd(activity, rewardAdId, listener);
    }

    public void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener listener) {
        if (adManager == null) listener.onAdError(-1, "ad manager not created");
        else adManager.showRewardAd(activity, rewardAdId, listener);
    }
}
