package com.alrovio.mobile.android.truelifelogin;

public final class R {

    public static final class anim {
        public static final int fade_in = 2130968578;
        public static final int fade_out = 2130968579;
        public static final int libeye_buttom_in = 2130968599;
        public static final int libeye_buttom_out = 2130968600;
        public static final int libeye_upper_in = 2130968601;
        public static final int libeye_upper_out = 2130968602;
        public static final int push_down_in = 2130968603;
        public static final int push_down_out = 2130968604;
        public static final int push_up_in = 2130968607;
        public static final int push_up_out = 2130968608;
        public static final int zoom_enter = 2130968614;
        public static final int zoom_exit = 2130968615;
    }

    public static final class array {
        public static final int list_topic = 2131099648;
    }

    public static final class drawable {
        public static final int arrow = 2130837507;
        public static final int bg = 2130837519;
        public static final int border_rounded_edges = 2130837536;
        public static final int bt_back = 2130837542;
        public static final int green_button_gradient = 2130837746;
        public static final int green_gradient = 2130837747;
        public static final int header_bg = 2130837749;
        public static final int header_logo_mylife = 2130837750;
        public static final int header_logo_register = 2130837751;
        public static final int ic_launcher = 2130837755;
        public static final int ic_launcher2 = 2130837756;
        public static final int profile_separator = 2130837788;
        public static final int profile_separator_frame = 2130837789;
        public static final int truelifelogin_header_bg = 2130837816;
        public static final int wrapper_bg = 2130837825;
        public static final int wrapper_bg_form = 2130837826;
        public static final int wrapper_bt_gray = 2130837827;
        public static final int wrapper_bt_gray_medium = 2130837828;
        public static final int wrapper_bt_gray_small = 2130837829;
        public static final int wrapper_bt_green = 2130837830;
        public static final int wrapper_bt_grey = 2130837831;
        public static final int wrapper_bt_grey_medium = 2130837832;
        public static final int wrapper_bt_grey_small = 2130837833;
        public static final int wrapper_form_bg = 2130837834;
        public static final int wrapper_line = 2130837836;
        public static final int wrapper_logo_alrovio = 2130837837;
        public static final int black = 2130837840;
        public static final int green = 2130837841;
        public static final int red = 2130837838;
        public static final int white = 2130837839;
        public static final int light_gray = 2130837843;
        public static final int dark_gray = 2130837842;
        public static final int black_transparent_200 = 2130837844;
    }

    public static final class id {
        public static final int ImageView01 = 2131165367;
        public static final int LinearLayout1 = 2131165210;
        public static final int View01 = 2131165191;
        public static final int btnCallSupport = 2131165193;
        public static final int btnClose = 2131165188;
        public static final int btnFeedback = 2131165192;
        public static final int btnSend = 2131165368;
        public static final int btn_menu_info = 2131165559;
        public static final int imgIcon = 2131165186;
        public static final int profile_setting_displayname_button = 2131165372;
        public static final int profile_setting_lifestyle_setting_button = 2131165374;
        public static final int profile_setting_mystuff_text = 2131165378;
        public static final int profile_setting_payment_setting_button = 2131165376;
        public static final int profilesetting_header_frame = 2131165366;
        public static final int profilesetting_profile_info_frame = 2131165369;
        public static final int profilesetting_profile_privacy_setting = 2131165379;
        public static final int progress_small = 16842752;
        public static final int spnTopic = 2131165370;
        public static final int truelifeforgetpassword_body_frame = 2131165497;
        public static final int truelifeforgetpassword_header_frame = 2131165496;
        public static final int truelifelogin_bottom_frame = 2131165504;
        public static final int truelifelogin_header_frame = 2131165502;
        public static final int truelifelogin_loadingframe_text = 2131165512;
        public static final int truelifelogin_main_frame = 2131165501;
        public static final int trueregisterwebview_header_frame = 2131165536;
        public static final int txtAccount = 2131165385;
        public static final int txtAndroidVersion = 2131165377;
        public static final int txtAppName = 2131165380;
        public static final int txtAppVersion = 2131165381;
        public static final int txtCN = 2131165382;
        public static final int txtDetail = 2131165190;
        public static final int txtDevice = 2131165375;
        public static final int txtMessage = 2131165373;
        public static final int txtNetwork = 2131165383;
        public static final int txtSSOID = 2131165384;
        public static final int txtTitle = 2131165187;
        public static final int txtWarnning = 2131165371;
        public static final int view1 = 2131165189;
        public static final int truelifeforgetpassword_email_edittext_username = 2131165498;
        public static final int truelifeforgetpassword_email_button_forget = 2131165499;
        public static final int truelifeforgetpassword_loadingframe = 2131165500;
        public static final int truelifelogin_header_frame_logo = 2131165503;
        public static final int truelifelogin_button_register_email = 2131165505;
        public static final int truelifelogin_button_register = 2131165506;
        public static final int truelifelogin_edittext_username = 2131165507;
        public static final int truelifelogin_edittext_password = 2131165508;
        public static final int truelifelogin_button_signin = 2131165509;
        public static final int truelifelogin_button_forgetpassword = 2131165510;
        public static final int truelifelogin_loadingframe = 2131165511;
        public static final int trueregisterwebview_header_title = 2131165537;
        public static final int trueregisterwebview_progress_horizontal = 2131165538;
        public static final int trueregisterwebview_webview = 2131165539;
    }

    public static final class layout {
        public static final int about_dialog = 2130903040;
        public static final int feedback = 2130903098;
        public static final int main = 2130903099;
        public static final int truelifeforgetpassword_activity = 2130903124;
        public static final int truelifelogin_activity = 2130903125;
        public static final int truelifeotp_activity = 2130903126;
        public static final int trueliferegister_activity = 2130903127;
        public static final int trueliferegister_email_activity = 2130903128;
        public static final int trueliferegister_webview = 2130903129;
    }

    public static final class menu {
        public static final int menu_item = 2131492865;
    }

    public static final class string {
        public static final int api_feedback = 2131034117;
        public static final int app_name = 2131034113;
        public static final int build_number = 2131034183;
        public static final int button_call_support = 2131034116;
        public static final int button_feedback = 2131034114;
        public static final int button_ok = 2131034115;
        public static final int cache_name = 2131034120;
        public static final int hello = 2131034112;
        public static final int truelifelogin_app_id = 2131034121;
        public static final int truelifelogin_button_cancel = 2131034163;
        public static final int truelifelogin_button_confirm = 2131034164;
        public static final int truelifelogin_button_ok = 2131034162;
        public static final int truelifelogin_cache_name = 2131034118;
        public static final int truelifelogin_error_msg_002 = 2131034170;
        public static final int truelifelogin_error_msg_003 = 2131034171;
        public static final int truelifelogin_error_msg_005 = 2131034172;
        public static final int truelifelogin_error_msg_009 = 2131034173;
        public static final int truelifelogin_error_msg_013 = 2131034174;
        public static final int truelifelogin_error_msg_014 = 2131034175;
        public static final int truelifelogin_error_msg_015 = 2131034176;
        public static final int truelifelogin_error_msg_016 = 2131034177;
        public static final int truelifelogin_error_msg_017 = 2131034178;
        public static final int truelifelogin_fobject_login_file_config = 2131034119;
        public static final int truelifelogin_forget_password = 2131034124;
        public static final int truelifelogin_forgetpassword_text_01 = 2131034161;
        public static final int truelifelogin_loading_msg_01 = 2131034165;
        public static final int truelifelogin_loading_msg_05 = 2131034168;
        public static final int truelifelogin_loading_msg_06 = 2131034169;
        public static final int truelifelogin_otp_text_01 = 2131034150;
        public static final int truelifelogin_otp_text_02 = 2131034151;
        public static final int truelifelogin_otp_text_03 = 2131034152;
        public static final int truelifelogin_otp_text_04 = 2131034153;
        public static final int truelifelogin_register_email_api = 2131034125;
        public static final int truelifelogin_register_mobile_api = 2131034126;
        public static final int truelifelogin_register_text_01 = 2131034154;
        public static final int truelifelogin_register_text_02 = 2131034155;
        public static final int truelifelogin_register_text_03 = 2131034156;
        public static final int truelifelogin_register_text_04 = 2131034157;
        public static final int truelifelogin_register_text_05 = 2131034158;
        public static final int truelifelogin_register_text_06 = 2131034159;
        public static final int truelifelogin_register_text_07 = 2131034160;
        public static final int truelifelogin_register_truecard_api = 2131034127;
        public static final int truelifelogin_sso_api_key = 2131034123;
        public static final int truelifelogin_sso_secret = 2131034122;
        public static final int truelifelogin_text_01 = 2131034128;
        public static final int truelifelogin_text_02 = 2131034129;
        public static final int truelifelogin_text_03 = 2131034130;
        public static final int truelifelogin_text_04 = 2131034131;
        public static final int truelifelogin_text_05 = 2131034132;
        public static final int truelifelogin_text_06 = 2131034133;
        public static final int truelifelogin_text_07 = 2131034134;
        public static final int truelifelogin_text_08 = 2131034135;
        public static final int truelifelogin_text_09 = 2131034136;
        public static final int truelifelogin_text_10 = 2131034137;
        public static final int truelifelogin_text_switch_02 = 2131034138;
        public static final int truelifelogin_text_switch_01 = 2131034139;
        public static final int truelifelogin_text_en_01 = 2131034140;
        public static final int truelifelogin_text_en_02 = 2131034141;
        public static final int truelifelogin_text_en_03 = 2131034142;
        public static final int truelifelogin_text_en_04 = 2131034143;
        public static final int truelifelogin_text_en_05 = 2131034144;
        public static final int truelifelogin_text_en_06 = 2131034145;
        public static final int truelifelogin_text_en_07 = 2131034146;
        public static final int truelifelogin_text_en_08 = 2131034147;
        public static final int truelifelogin_text_en_09 = 2131034148;
        public static final int truelifelogin_text_en_10 = 2131034149;
        public static final int truelifelogin_loading_msg_03 = 2131034166;
        public static final int truelifelogin_loading_msg_04 = 2131034167;
        public static final int truelifelogin_error_msg_015_en = 2131034180;
        public static final int truelifelogin_error_msg_016_en = 2131034181;
        public static final int truelifelogin_error_msg_017_en = 2131034182;
        public static final int truelifelogin_error_msg_019 = 2131034179;
    }
}
