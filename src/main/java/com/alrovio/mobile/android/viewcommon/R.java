package com.alrovio.mobile.android.viewcommon;

public final class R {
    public static final class array {
        public static final int list_topic=0x7f060000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020003;
        public static final int bg=0x7f02000f;
        public static final int border_rounded_edges=0x7f020020;
        public static final int bt_back=0x7f020026;
        public static final int green_button_gradient=0x7f0200f2;
        public static final int green_gradient=0x7f0200f3;
        public static final int header_bg=0x7f0200f5;
        public static final int profile_separator=0x7f02011c;
        public static final int profile_separator_frame=0x7f02011d;
    }
    public static final class id {
        public static final int ImageView01=0x7f0700b7;
        public static final int LinearLayout1=0x7f07001a;
        public static final int View01=0x7f070007;
        public static final int btnCallSupport=0x7f070009;
        public static final int btnClose=0x7f070004;
        public static final int btnFeedback=0x7f070008;
        public static final int btnSend=0x7f0700b8;
        public static final int imgIcon=0x7f070002;
        public static final int profile_setting_displayname_button=0x7f0700bc;
        public static final int profile_setting_lifestyle_setting_button=0x7f0700be;
        public static final int profile_setting_mystuff_text=0x7f0700c2;
        public static final int profile_setting_payment_setting_button=0x7f0700c0;
        public static final int profilesetting_header_frame=0x7f0700b6;
        public static final int profilesetting_profile_info_frame=0x7f0700b9;
        public static final int profilesetting_profile_privacy_setting=0x7f0700c3;
        public static final int spnTopic=0x7f0700ba;
        public static final int txtAccount=0x7f0700c9;
        public static final int txtAndroidVersion=0x7f0700c1;
        public static final int txtAppName=0x7f0700c4;
        public static final int txtAppVersion=0x7f0700c5;
        public static final int txtCN=0x7f0700c6;
        public static final int txtDetail=0x7f070006;
        public static final int txtDevice=0x7f0700bf;
        public static final int txtMessage=0x7f0700bd;
        public static final int txtNetwork=0x7f0700c7;
        public static final int txtSSOID=0x7f0700c8;
        public static final int txtTitle=0x7f070003;
        public static final int txtWarnning=0x7f0700bb;
        public static final int view1=0x7f070005;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int feedback=0x7f03003a;
        public static final int main=0x7f03003b;
    }
    public static final class string {
        public static final int api_feedback=0x7f050005;
        public static final int app_name=0x7f050001;
        public static final int button_call_support=0x7f050004;
        public static final int button_feedback=0x7f050002;
        public static final int button_ok=0x7f050003;
        public static final int hello=0x7f050000;
    }
}
