// Stand-in for the ByteDance ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Only keeps cfg; the real SDK also initializes itself.
     */
    public static void init(Context context, TTAdConfig cfg) {
        config = cfg;
        if (cfg.debug) Log.i("TTAdSdk", "init appId=" + cfg.appId + " appName=" + cfg.appName);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
