package com.alrovio.mobile.android.access_blocking;

public final class R {
    public static final class id {
        public static final int RelativeLayout1=0x7f07016a;
        public static final int btnClose=0x7f070004;
        public static final int webviewContent=0x7f07016b;
    }
    public static final class layout {
        public static final int webview_dialog=0x7f03005d;
    }
    public static final class string {
        public static final int app_version=0x7f0500c5;
    }
}
