package com.alrovio.mobile.android.components.camera;

public final class R {
    public static final class drawable {
        public static final int bg_bar=0x7f020010;
        public static final int bg_btn_slide=0x7f020011;
        public static final int bg_silde_btn=0x7f02001a;
        public static final int btn_camera=0x7f02002f;
        public static final int btn_slide=0x7f020050;
        public static final int btn_vdo=0x7f02005c;
        public static final int icon=0x7f0200fe;
        public static final int icon_camera=0x7f020100;
        public static final int icon_vdo=0x7f02010c;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f07001a;
        public static final int btnCamera=0x7f0700d7;
        public static final int btnVideo=0x7f0700d8;
        public static final int img=0x7f0700d6;
        public static final int imgRec=0x7f0700d1;
        public static final int loadOverlay=0x7f0700d3;
        public static final int preview=0x7f0700cf;
        public static final int progressBar1=0x7f0700d4;
        public static final int recZone=0x7f0700d0;
        public static final int takepicture=0x7f0700d5;
        public static final int txtRec=0x7f0700d2;
        public static final int view1=0x7f070005;
    }
    public static final class layout {
        public static final int photo_camera=0x7f030040;
        public static final int photo_preview=0x7f030041;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int dir_path_main=0x7f0500a3;
        public static final int dir_path_photos=0x7f0500a4;
        public static final int dir_path_videos=0x7f0500a5;
    }
}
