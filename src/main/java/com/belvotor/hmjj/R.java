package com.belvotor.hmjj;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int arrowbottom=0x7f020000;
        public static final int arrowdown=0x7f020001;
        public static final int arrowright=0x7f020002;
        public static final int arrowup=0x7f020003;
        public static final int back=0x7f020004;
        public static final int bodybg=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int indexbg=0x7f020007;
        public static final int menubtn=0x7f020008;
        public static final int navmainbg=0x7f020009;
        public static final int sepline=0x7f02000a;
        public static final int telicon=0x7f02000b;
        public static final int topbg=0x7f02000c;
        public static final int welcome=0x7f02000d;
    }
    public static final class id {
        public static final int pb=0x7f070001;
        public static final int webView=0x7f070002;
        public static final int web_progress=0x7f070003;
        public static final int webview=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int web_layout=0x7f030001;
        public static final int welcome=0x7f030002;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int appid=0x7f050002;
        public static final int select=0x7f050004;
        public static final int url=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
