// Stand-in for the ByteDance ad SDK's TTAdConstant.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;

    /**
     * Only CUSTOMIZE_SCENES exists here; the SDK's enum lists more scenes.
     */
    enum RitScenes { CUSTOMIZE_SCENES }
}
