package com.bellelor.mine;

public final class R {

    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int backgroundTransparent=0x7f010002;
    }

    public static final class color {
        public static final int black=0x7f070000;
    }

    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int cover=0x7f020001;
        public static final int coverbottom=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int name=0x7f020004;
        public static final int patternbg=0x7f020005;
    }

    public static final class id {
        public static final int ScrollView01=0x7f080004;
        public static final int adview_ayout=0x7f080001;
        public static final int linearLayout1=0x7f080002;
        public static final int childText=0x7f080003;
        public static final int adLayout=0x7f08000a;
        public static final int headingTitle=0x7f080005;
        public static final int headingTxt1=0x7f080006;
        public static final int headingTxt2=0x7f080007;
        public static final int headingTxt3=0x7f080008;
        public static final int headingTxt4=0x7f080009;
        public static final int RelativeLayout01=0x7f08000b;
        public static final int chapter=0x7f08000c;
        public static final int section=0x7f08000d;
        public static final int webkitWebView1=0x7f08000f;
        public static final int adView=0x7f08000e;
        public static final int textView1=0x7f080010;
        public static final int dispLineLayout=0x7f080000;
        public static final int webview1=0x01010000;
    }

    public static final class layout {
        public static final int dispcontent=0x7f030000;
        public static final int exlistchild=0x7f030001;
        public static final int handingbg=0x7f030002;
        public static final int heading=0x7f030003;
        public static final int headingitem=0x7f030004;
        public static final int headingtitle=0x7f030005;
        public static final int main=0x7f030006;
        public static final int mineruletitle=0x7f030007;
        public static final int minetitle=0x7f030008;
        public static final int simplecontentdisp=0x7f030009;
        public static final int tilebg=0x7f03000a;
        public static final int titlelist=0x7f03000b;
    }

    public static final class raw {
        public static final int directory1=0x7f040000;
        public static final int directory2=0x7f040001;
        public static final int directory3=0x7f040002;
        public static final int directory4=0x7f040003;
    }

    public static final class string {
        public static final int hello=0x7f050000;
        public static final int copyright=0x7f050001;
        public static final int app_name=0x7f050002;
        public static final int hand1=0x7f050003;
        public static final int hand2=0x7f050004;
        public static final int hand3=0x7f050005;
        public static final int hand4=0x7f050006;
        public static final int hand0=0x7f050007;
    }

    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f060000;
        public static final int titlestyle=0x7f060001;
    }

    public static final class styleable {
        public static final int[] net_youmi_android_AdView = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        public static final int net_youmi_android_AdView_textColor = 1;
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
    }
}
