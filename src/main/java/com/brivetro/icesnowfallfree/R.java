package com.brivetro.icesnowfallfree;

public final class R {
    public static final class array {
        public static final int pref_background_names=0x7f070000;
        public static final int pref_background_values=0x7f070001;
        public static final int pref_snow_color_names=0x7f070002;
        public static final int pref_snow_color_values=0x7f070003;
        public static final int pref_snow_count_names=0x7f070004;
        public static final int pref_snow_count_values=0x7f070005;
        public static final int pref_snow_transp_names=0x7f070006;
        public static final int pref_snow_transp_values=0x7f070007;
        public static final int pref_theme_names=0x7f070008;
        public static final int pref_theme_values=0x7f070009;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ab_solid_example=0x7f020000;
        public static final int av_download=0x7f020001;
        public static final int b_0=0x7f020002;
        public static final int b_15=0x7f020003;
        public static final int b_16=0x7f020004;
        public static final int b_5=0x7f020005;
        public static final int fr_item_background=0x7f020006;
        public static final int fr_item_background_selected=0x7f020007;
        public static final int fr_item_selector=0x7f020008;
        public static final int ic_download=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_open=0x7f02000b;
        public static final int ic_rate=0x7f02000c;
        public static final int ic_sta=0x7f02000d;
        public static final int ic_twitter=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int ma_back=0x7f020010;
        public static final int navigation_accept=0x7f020011;
        public static final int s_1=0x7f020012;
        public static final int s_1_b=0x7f020013;
        public static final int s_1_bb=0x7f020014;
        public static final int s_22=0x7f020015;
        public static final int s_22_b=0x7f020016;
        public static final int s_22_bb=0x7f020017;
        public static final int s_23=0x7f020018;
        public static final int s_23_b=0x7f020019;
        public static final int s_23_bb=0x7f02001a;
        public static final int s_24=0x7f02001b;
        public static final int s_24_b=0x7f02001c;
        public static final int s_24_bb=0x7f02001d;
        public static final int star=0x7f02001e;
        public static final int stf_logo=0x7f02001f;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0007;
        public static final int adViewMain=0x7f0a0006;
        public static final int llButtons=0x7f0a0001;
        public static final int llDevText=0x7f0a0005;
        public static final int llMainText=0x7f0a0000;
        public static final int rlOpenButton=0x7f0a0002;
        public static final int rlRateButton=0x7f0a0004;
        public static final int rlSeeMoreButton=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int ad_ID=0x7f060036;
        public static final int app_lable=0x7f06002e;
        public static final int app_name=0x7f06002c;
        public static final int button_open=0x7f060030;
        public static final int button_rate=0x7f060037;
        public static final int button_seemore=0x7f060031;
        public static final int pref_background_summury=0x7f060005;
        public static final int pref_background_title=0x7f060004;
        public static final int pref_blur_summury=0x7f060015;
        public static final int pref_blur_title=0x7f060014;
        public static final int pref_buyit_summury=0x7f060026;
        public static final int pref_buyit_title=0x7f060025;
        public static final int pref_cat_background_title=0x7f060020;
        public static final int pref_cat_effects_title=0x7f060022;
        public static final int pref_cat_layers_title=0x7f060023;
        public static final int pref_cat_other_title=0x7f06002b;
        public static final int pref_cat_snow_title=0x7f060021;
        public static final int pref_cat_theme_title=0x7f060024;
        public static final int pref_enable_layer_0_summury=0x7f060019;
        public static final int pref_enable_layer_0_title=0x7f060018;
        public static final int pref_enable_layer_1_summury=0x7f06001b;
        public static final int pref_enable_layer_1_title=0x7f06001a;
        public static final int pref_enable_layer_2_summury=0x7f06001d;
        public static final int pref_enable_layer_2_title=0x7f06001c;
        public static final int pref_enable_layer_3_summury=0x7f06001f;
        public static final int pref_enable_layer_3_title=0x7f06001e;
        public static final int pref_perspective_summury=0x7f06000d;
        public static final int pref_perspective_title=0x7f06000c;
        public static final int pref_rateit_summury=0x7f060001;
        public static final int pref_rateit_title=0x7f060000;
        public static final int pref_rotation_summury=0x7f060011;
        public static final int pref_rotation_title=0x7f060010;
        public static final int pref_size_disp_summury=0x7f06000f;
        public static final int pref_size_disp_title=0x7f06000e;
        public static final int pref_smooth_summury=0x7f060017;
        public static final int pref_smooth_title=0x7f060016;
        public static final int pref_snow_color_summury=0x7f060007;
        public static final int pref_snow_color_title=0x7f060006;
        public static final int pref_snow_count_summury=0x7f060009;
        public static final int pref_snow_count_title=0x7f060008;
        public static final int pref_snow_transp_summury=0x7f06000b;
        public static final int pref_snow_transp_title=0x7f06000a;
        public static final int pref_stf_summury=0x7f060028;
        public static final int pref_stf_title=0x7f060027;
        public static final int pref_theme_summury=0x7f060003;
        public static final int pref_theme_title=0x7f060002;
        public static final int pref_twitter_summury=0x7f060029;
        public static final int pref_twitter_title=0x7f06002a;
        public static final int pref_x_disp_summury=0x7f060013;
        public static final int pref_x_disp_title=0x7f060012;
        public static final int text_clickopen=0x7f060034;
        public static final int text_ifyouenjoy=0x7f060038;
        public static final int text_ifyouhave=0x7f060039;
        public static final int text_settrueapps=0x7f060035;
        public static final int text_thanks=0x7f060032;
        public static final int text_toinstall=0x7f060033;
        public static final int wallpaper_cant_load=0x7f06002f;
        public static final int wallpaper_description=0x7f06002d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
