/*
 * Holds layout resource IDs as fixed integer constants, so code can name a layout without looking
 * it up; AdviceActivity passes activity_advice to setContentView.
 */
package com.evvilio.evvilio.res;

// 资源 ID
public final class ResourceIds
{
    // 布局
    public static final class Layout
    {
        // 协议弹窗
        public static final int dialog_protocol = 0x7f090002;
        public static final int protocol_base_dialog_bottom = 0x7f090005;
        public static final int protocol_dialog_content = 0x7f090006;
        public static final int activity_advice = 0x7f090000;
    }
}
