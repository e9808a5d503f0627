// Stand-in for the ByteDance ad SDK's AdSlot; keeps only the values the stand-in uses.
package com.bytedance.sdk.openadsdk;

/**
 * The other setters discard their values here, unlike the ByteDance SDK's AdSlot, which keeps
 * them.
 */
public class AdSlot {
    String codeId, rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }
        public Builder setRewardName(String v) { s.rewardName = v; return this; }
        public Builder setRewardAmount(int v) { s.rewardAmount = v; return this; }
        public Builder setSupportDeepLink(boolean v) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setUserID(String v) { return this; }
        public Builder setMediaExtra(String v) { return this; }
        public Builder setOrientation(int v) { return this; }
        public AdSlot build() { return s; }
    }
}
