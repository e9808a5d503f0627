// Stand-in for the ByteDance ad SDK's TTAdConfig; keeps only the values the stand-in uses.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, appName;
    boolean debug;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String v) { c.appId = v; return this; }
        public Builder appName(String v) { c.appName = v; return this; }
        public Builder debug(boolean v) { c.debug = v; return this; }
        /**
         * From here on the setters ignore their values in this stub, while the SDK's builder
         * stores them in the config.
         */
        public Builder useTextureView(boolean v) { return this; }
        public Builder titleBarTheme(int v) { return this; }
        public Builder allowShowNotify(boolean v) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean v) { return this; }
        public Builder directDownloadNetworkType(int... v) { return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder needClearTaskReset() { return this; }
        public TTAdConfig build() { return c; }
    }
}
