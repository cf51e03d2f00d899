package com.selnerel.rabbit;

public final class R {

    private R() {}

    public static final class id {
        public static int layout_one_key_login_agreement = 0x7f080104;
        public static int layout_one_key_login_agreement_checkbox = 0x7f080105;
        public static int layout_one_key_login_agreement_tv = 0x7f080106;
        public static int layout_one_key_login_btn = 0x7f080107;
        public static int layout_one_key_login_tv_phone = 0x7f080108;
        public static int layout_one_key_login_tv_service = 0x7f080109;

        private id() {}
    }

    public static final class layout {
        public static int layout_one_key_login = 0x7f0b0032;

        private layout() {}
    }

    public static final class drawable {
        public static int selector_circle_checkbox = 0x7f0700eb;
        public static int shape_252525_cor359 = 0x7f0700ec;

        private drawable() {}
    }

    public static final class string {
        /** Default app name string. */
        public static int app_name = 0x7f0f001c;

        private string() {}
    }

    public static final class mipmap {
        public static int ic_alipay = 0x7f0d0000;
        public static int ic_back = 0x7f0d0001;
        public static int ic_launcher_logo = 0x7f0d0002;
        public static int ic_main_previous_mask = 0x7f0d0003;
        public static int ic_network_disconnected = 0x7f0d0004;
        public static int ic_normal_top_mask = 0x7f0d0005;
        public static int ic_phone = 0x7f0d0006;
        public static int ic_privacy_policy_top_mask = 0x7f0d0007;
        public static int ic_splash_logo = 0x7f0d0008;
        public static int ic_splash_mask = 0x7f0d0009;
        public static int ic_tick_circle_checked = 0x7f0d000a;
        public static int ic_tick_circle_normal = 0x7f0d000b;
        public static int ic_vertical_divider_dotted_line = 0x7f0d000c;
        public static int ic_wechat = 0x7f0d000d;

        private mipmap() {}
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int white = 0x7f0502ea;

        private color() {}
    }

    public static final class style {
        public static int Base_Theme_rabbit = 0x7f10007b;
        public static int SplashTheme = 0x7f10019d;
        public static int Theme_rabbit = 0x7f10027f;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
        public static int filepath_data = 0x7f120002;
        public static int network_security_config = 0x7f120003;

        private xml() {}
    }
}
