package com.galsavan.android.fusion;

public final class R {

    private R() {
    }

    public static final class xml {

        private xml() {
        }

        public static final int fusion_provider_paths = 2131623937;
    }

    public static final class style {

        private style() {
        }

        public static final int fusion_activity_assist_style = 2131492877;

        public static final int helix_snipe_center_activity_style = 2131492878;

        public static final int helix_snipe_scale_activity_style = 2131492879;
    }

    public static final class string {

        private string() {
        }

        public static final int fusion_name = 2131427374;

        public static final int fusion_network_error_code_unknown = 2131427375;

        public static final int fusion_network_error_empty = 2131427376;
        public static final int fusion_network_error_resolve_host = 2131427377;
        public static final int fusion_network_error_response_empty = 2131427378;
        public static final int fusion_network_error_status_code = 2131427379;
        public static final int fusion_network_error_time_out = 2131427380;
        public static final int fusion_service_response_content_empty = 2131427381;
        public static final int fusion_service_response_content_format_error = 2131427382;
        public static final int fusion_service_response_content_parse_error = 2131427383;
        public static final int module_name = 2131427386;
    }

    public static final class layout {

        private layout() {
        }

        public static final int fusion_activity_splash = 2131296260;
    }

    public static final class id {

        private id() {
        }

        public static final int fusion_update_view_dialog_background_image = 2131165248;

        public static final int fusion_update_view_dialog_buttons_linear_layout = 2131165249;
        public static final int fusion_update_view_dialog_detail_text = 2131165250;
        public static final int fusion_update_view_dialog_main_text = 2131165251;
        public static final int fusion_update_view_dialog_upgrade_image = 2131165252;
        public static final int image_view_fusion_splash = 2131165263;
        public static final int layout_fusion_splash = 2131165276;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int fusion_splash = 2131099656;
        public static final int fusion_update_progress_btn_normal = 2131099657;
        public static final int fusion_update_progress_btn_pressed = 2131099658;
        public static final int fusion_update_progress_continue_btn = 2131099659;
        public static final int fusion_update_progress_pause_btn = 2131099660;
        public static final int fusion_update_view_dialog_background = 2131099661;
        public static final int fusion_update_view_dialog_background_image = 2131099662;
        public static final int fusion_update_view_dialog_button_background = 2131099663;
        public static final int fusion_update_view_dialog_exit_image = 2131099664;
        public static final int fusion_update_view_dialog_upgrade_image = 2131099665;
        public static final int fusion_update_view_progress_color = 2131099666;
        public static final int fusion_update_view_progress_indicator_image = 2131099667;
    }
}
