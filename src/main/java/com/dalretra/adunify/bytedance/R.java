package com.dalretra.adunify.bytedance;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 2131623936;

        private xml() {
        }
    }

    public static final class layout {
        public static final int dlg_dislike_custom = 2131296259;

        private layout() {
        }
    }

    public static final class id {
        public static final int lv_dislike_custom = 2131165295;

        private id() {
        }
    }
}
