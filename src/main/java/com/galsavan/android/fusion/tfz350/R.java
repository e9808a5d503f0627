package com.galsavan.android.fusion.tfz350;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 2131623936;

        private xml() {
        }
    }

    public static final class style {
        public static final int TFZ_SDKTransparent = 2131492867;

        private style() {
        }
    }

    public static final class string {
        public static final int module_name = 2131427386;

        private string() {
        }
    }
}
