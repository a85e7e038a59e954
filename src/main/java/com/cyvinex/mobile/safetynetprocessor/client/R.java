package com.cyvinex.mobile.safetynetprocessor.client;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130968664;
        public static final int circleCrop = 2130968689;
        public static final int colorScheme = 2130968712;
        public static final int imageAspectRatio = 2130968836;
        public static final int imageAspectRatioAdjust = 2130968837;
        public static final int scopeUris = 2130969034;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099700;
        public static final int common_google_signin_btn_text_dark_default = 2131099701;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099702;
        public static final int common_google_signin_btn_text_dark_focused = 2131099703;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099704;
        public static final int common_google_signin_btn_text_light = 2131099705;
        public static final int common_google_signin_btn_text_light_default = 2131099706;
        public static final int common_google_signin_btn_text_light_disabled = 2131099707;
        public static final int common_google_signin_btn_text_light_focused = 2131099708;
        public static final int common_google_signin_btn_text_light_pressed = 2131099709;
        public static final int common_google_signin_btn_tint = 2131099710;

        private color() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230831;
        public static final int common_google_signin_btn_icon_dark = 2131230832;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230833;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230834;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230835;
        public static final int common_google_signin_btn_icon_disabled = 2131230836;
        public static final int common_google_signin_btn_icon_light = 2131230837;
        public static final int common_google_signin_btn_icon_light_focused = 2131230838;
        public static final int common_google_signin_btn_icon_light_normal = 2131230839;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230840;
        public static final int common_google_signin_btn_text_dark = 2131230841;
        public static final int common_google_signin_btn_text_dark_focused = 2131230842;
        public static final int common_google_signin_btn_text_dark_normal = 2131230843;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230844;
        public static final int common_google_signin_btn_text_disabled = 2131230845;
        public static final int common_google_signin_btn_text_light = 2131230846;
        public static final int common_google_signin_btn_text_light_focused = 2131230847;
        public static final int common_google_signin_btn_text_light_normal = 2131230848;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230849;
        public static final int googleg_disabled_color_18 = 2131230852;
        public static final int googleg_standard_color_18 = 2131230853;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296335;
        public static final int adjust_width = 2131296336;
        public static final int auto = 2131296355;
        public static final int dark = 2131296422;
        public static final int icon_only = 2131296508;
        public static final int light = 2131296530;
        public static final int none = 2131296559;
        public static final int standard = 2131296641;
        public static final int wide = 2131296722;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361796;

        private integer() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689535;
        public static final int common_google_play_services_enable_button = 2131689553;
        public static final int common_google_play_services_enable_text = 2131689554;
        public static final int common_google_play_services_enable_title = 2131689555;
        public static final int common_google_play_services_install_button = 2131689556;
        public static final int common_google_play_services_install_text = 2131689557;
        public static final int common_google_play_services_install_title = 2131689558;
        public static final int common_google_play_services_notification_ticker = 2131689560;
        public static final int common_google_play_services_unknown_issue = 2131689561;
        public static final int common_google_play_services_unsupported_text = 2131689562;
        public static final int common_google_play_services_update_button = 2131689563;
        public static final int common_google_play_services_update_text = 2131689564;
        public static final int common_google_play_services_update_title = 2131689565;
        public static final int common_google_play_services_updating_text = 2131689566;
        public static final int common_google_play_services_wear_update_text = 2131689567;
        public static final int common_open_on_phone = 2131689568;
        public static final int common_signin_button_text = 2131689569;
        public static final int common_signin_button_text_long = 2131689570;

        private string() {
        }
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {
        }
    }
}
