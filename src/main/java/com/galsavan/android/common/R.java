package com.galsavan.android.common;

/**
 * Fusion-Common Module R
 *
 */
public final class R {

    private R() {
    }

    /**
     * 字符串
     */
    public static final class string {

        private string() {
        }

        public static final int module_name = 2131427386;
    }
}
