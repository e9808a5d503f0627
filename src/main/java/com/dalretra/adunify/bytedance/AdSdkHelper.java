/*
 * Holds the app id, app name and debug flag in static fields and starts TTAdSdk once with a config
 * built from them. configure stores the values and then initializes, and getAdManager throws until
 * that first initialization has run. Values from a later configure call are stored but never reach
 * the SDK, since the config is built only on the first initialization.
 */
package com.dalretra.adunify.bytedance;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * * 初始化广告 SDK ，全局配置
 */
public class AdSdkHelper {

    private static String appId = "";
    private static String appName = "";
    private static boolean debugMode = false;

    /**
     * Set only after TTAdSdk.init returns, so if init throws it stays false and the next configure
     * tries again.
     */
    private static boolean initialized = false;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    private static void initSdkIfNeeded(Context context) {
        if (!initialized) {
            // buildConfig reads the static fields, so they must be assigned before this call, as
            // configure does.
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void configure (Context context, String appId, String appName, boolean debugMode) {
        AdSdkHelper.appId = appId;
        AdSdkHelper.appName = appName;
        AdSdkHelper.debugMode = debugMode;

        initSdkIfNeeded(context);
    }

    /**
     * @param context 为避免内存泄露，请使用全局ApplicationContext
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(debugMode) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4,
                        3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }
}
