package com.tallalix.lite.lockscreen;

public final class R {
    public static final class attr {
        public static final int dateFormat = 0x7f010081;
        public static final int weekFormat = 0x7f010082;
        public static final int pointIndicator = 0x7f010095;
        public static final int pointIndicatorFocus = 0x7f010096;
        public static final int dockIntent1 = 0x7f010097;
        public static final int dockIntent2 = 0x7f010098;
        public static final int dockIntent3 = 0x7f010099;
        public static final int layoutManager = 0x7f0100ad;
        public static final int spanCount = 0x7f0100ae;
        public static final int reverseLayout = 0x7f0100af;
        public static final int stackFromEnd = 0x7f0100b0;
    }

    public static final class array {
        public static final int am_pm = 0x7f090013;
        public static final int tyd_lib_widget_date_eng = 0x7f09003a;
        public static final int tyd_lib_widget_week_cn = 0x7f09003b;
        public static final int tyd_lib_widget_week_eng = 0x7f09003c;
        public static final int tyd_lib_widget_week_standard = 0x7f09003d;
        public static final int date_format_values = 0x7f09001b;
    }

    public static final class color {
        public static final int common_setting_item_pressed = 0x7f0d004b;
        public static final int common_divider_color = 0x7f0d004a;
        public static final int common_dialog_title_tcolor = 0x7f0d0049;
        public static final int common_dialog_message_tcolor = 0x7f0d0048;
        public static final int common_dialog_button_tcolor = 0x7f0d0047;
    }

    public static final class dimen {
        public static final int lockscreen_classic_datewidget_mt = 0x7f08020f;
        public static final int lockscreen_classic_status_camera_mb = 0x7f080210;
        public static final int lockscreen_classic_chargeview_mb = 0x7f08020b;
        public static final int lockscreen_classic_chargeview_ml = 0x7f08020c;
        public static final int lockscreen_classic_chargeview_mr = 0x7f08020d;
        public static final int lockscreen_classic_chargeview_mt = 0x7f08020e;
        public static final int lockscreen_ampm_textsize = 0x7f080259;
        public static final int lockscreen_timeview_textsize = 0x7f08025a;
        public static final int widget_label_font_size = 0x7f08041d;
        public static final int lockscreen_classic_charge_drawtextsize_chinese = 0x7f0803a0;
        public static final int lockscreen_classic_charge_drawtextsize = 0x7f08039f;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08039b;
        public static final int common_dialog_width = 0x7f080255;
        public static final int common_dialog_left_margin = 0x7f0802f2;
        public static final int common_dialog_bottom_top = 0x7f0802ed;
        public static final int common_dialog_bottom_margin = 0x7f0802ec;
        public static final int common_dialog_divide_width = 0x7f0802f1;
        public static final int common_dialog_divide_top_margin = 0x7f0802f0;
        public static final int common_dialog_divide_bottom_margin = 0x7f0802ef;
        public static final int common_dialog_bottom_height = 0x7f0802eb;
        public static final int common_dialog_content_height = 0x7f0802ee;
        public static final int common_dialog_message_height = 0x7f0802f3;
        public static final int common_dialog_title_height = 0x7f0802f8;
        public static final int common_dialog_title_tsize = 0x7f0802f9;
        public static final int common_dialog_message_tsize = 0x7f0802f4;
        public static final int common_dialog_text_padding = 0x7f0802f5;
        public static final int common_dialog_text_paddingLeft = 0x7f0802f6;
        public static final int common_dialog_text_paddingRight = 0x7f0802f7;
    }

    public static final class drawable {
        public static final int lockscreen_classic_low_battery_percent = 0x7f020231;
        public static final int lockscreen_classic_front_camera_press = 0x7f020230;
        public static final int lockscreen_classic_front_camera_normal = 0x7f02022f;
        public static final int lockscreen_classic_edot_middle = 0x7f02022e;
        public static final int lockscreen_classic_dimisscall = 0x7f02022c;
        public static final int lockscreen_classic_dimisscall_pressed = 0x7f02022d;
        public static final int lockscreen_classic_dialer = 0x7f02022b;
        public static final int lockscreen_classic_charge_percent = 0x7f02022a;
        public static final int lockscreen_classic_charge_bg = 0x7f020229;
        public static final int lockscreen_classic_camera = 0x7f020228;
        public static final int lockscreen_classic_bottom_press = 0x7f020227;
        public static final int default_wallpaper_lockscreen = 0x7f02012a;
        public static final int alert_dialog_background = 0x7f020004;
        public static final int alert_dialog_button_normal = 0x7f020006;
        public static final int alert_dialog_button_press = 0x7f020007;
        public static final int alert_dialog_button = 0x7f020005;
        public static final int alert_dialog_left_button_normal = 0x7f020009;
        public static final int alert_dialog_left_button_press = 0x7f02000a;
        public static final int alert_dialog_left_button = 0x7f020008;
        public static final int alert_dialog_right_button_normal = 0x7f02000c;
        public static final int alert_dialog_right_button_press = 0x7f02000d;
        public static final int alert_dialog_right_button = 0x7f02000b;
        public static final int alert_dialog_title_bar = 0x7f02000e;
        public static final int lockscreen_classic_sms = 0x7f020232;
        public static final int lockscreen_classic_unlock_arrow = 0x7f020233;
        public static final int lockscreen_classic_unread = 0x7f020234;
        public static final int lockscreen_classic_unread_count = 0x7f020235;
        public static final int common_setting_btn_selector = 0x7f0200a4;
        public static final int lockscreen_classic_unread_pressed = 0x7f020236;
    }

    public static final class id {
        public static final int date_view = 0x7f10025b;
        public static final int lockscreen_classic_missed_layout = 0x7f10025f;
        public static final int lockscreen_classic_unread_layout = 0x7f100260;
        public static final int lockscreen_classic_unread_image = 0x7f100261;
        public static final int lockscreen_classic_unread_count = 0x7f100262;
        public static final int lockscreen_classic_dismiss_layout = 0x7f100263;
        public static final int lockscreen_classic_dismiss_image = 0x7f100264;
        public static final int lockscreen_classic_dismisscall_count = 0x7f100265;
        public static final int lockscreen_classic_front_camera = 0x7f100266;
        public static final int charge_parent_layout_bg = 0x7f100267;
        public static final int charge_parent_layout = 0x7f100268;
        public static final int lockscreen_classic_charge_anim = 0x7f100269;
        public static final int lockscreen_classic_charge_edotview = 0x7f10026a;
        public static final int item_touch_helper_previous_elevation = 0x7f100156;
        public static final int negativeButton = 0x7f100211;
        public static final int positiveButton = 0x7f100210;
        public static final int listview = 0x7f100212;
        public static final int title = 0x7f1001da;
        public static final int lockscreen_custom_layout = 0x7f10025c;
        public static final int lockscreen_classic_time_parent = 0x7f100257;
        public static final int lockscreen_classic_time_layout = 0x7f100258;
        public static final int lockscreen_classic_status_date = 0x7f10025a;
        public static final int lockscreen_classic_status_view = 0x7f10025e;
        public static final int lockscreen_classic_wallpaper = 0x7f10025d;
        public static final int lockscreen_classic_date_layout = 0x7f100259;
        public static final int lockscreen_classic_bottom_layout = 0x7f100256;
        public static final int message = 0x7f10020e;
        public static final int content = 0x7f10020f;
    }

    public static final class integer {
        public static final int edot_amplitude = 0x7f0b0009;
        public static final int max_edot_count = 0x7f0b004d;
        public static final int play_anim_time = 0x7f0b0055;
    }

    public static final class layout {
        public static final int lockscreen_common_date_and_time = 0x7f03005b;
        public static final int lockscreen_custom_layout = 0x7f03005c;
        public static final int lockscreen_fun_custom_layout = 0x7f03005d;
        public static final int lockscreen_status_layout = 0x7f03005e;
        public static final int common_preference_listview = 0x7f03001e;
        public static final int common_dialog = 0x7f03001c;
        public static final int common_dialog_singlechoice = 0x7f03001d;
    }

    public static final class raw {
        public static final int lock = 0x7f070004;
        public static final int unlock = 0x7f070009;
    }

    public static final class string {
        public static final int abbrev_wday_month_day_no_year = 0x7f0a03af;
        public static final int amplitude_factor = 0x7f0a03b0;
        public static final int lockscreen_low_battery = 0x7f0a0166;
        public static final int lockscreen_activity_not_found = 0x7f0a0164;
        public static final int lockscreen_sim_info_cm = 0x7f0a0169;
        public static final int lockscreen_sim_info_ct = 0x7f0a016a;
        public static final int lockscreen_sim_info_cu = 0x7f0a016b;
        public static final int lockscreen_sim_info_ed = 0x7f0a016c;
        public static final int tyd_widget_date_default_format = 0x7f0a03f1;
        public static final int tyd_widget_week_default_format = 0x7f0a03f4;
        public static final int tyd_widget_date_yeartxt = 0x7f0a03f3;
        public static final int tyd_widget_date_monthtxt = 0x7f0a03f2;
        public static final int tyd_widget_date_daytxt = 0x7f0a03f0;
    }

    public static final class style {
        public static final int widget_label = 0x7f0e0099;
        public static final int lockscreen_classic_textstyle = 0x7f0e0088;
        public static final int window_transparent = 0x7f0e009a;
        public static final int LockscreenAnimation = 0x7f0e002b;
        public static final int Common_Dialog = 0x7f0e001a;
    }
    public static final class styleable {
        public static final int[] RecyclerView = { 0x010100c4, 0x7f0100ad, 0x7f0100ae,
                       0x7f0100af, 0x7f0100b0
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;

       public static final int RecyclerView_layoutManager = 1;
       /**  LockscreenDateView Attrs */
       
        public static final int LockscreenDateViewText_dateFormat = 0;
        public static final int LockscreenDateViewText_weekFormat = 1;
        public static final int[] LockscreenDateViewText = {
               0x7f010081, 0x7f010082
        };
       
        public static final int PrivatePage_pointIndicator = 0;
        public static final int PrivatePage_pointIndicatorFocus = 1;
        public static final int PrivatePage_dockIntent1 = 2;
        public static final int PrivatePage_dockIntent2 = 3;
        public static final int PrivatePage_dockIntent3 = 4;
        public static final int[] PrivatePage = {
               0x7f010095, 0x7f010096, 0x7f010097,
               0x7f010098, 0x7f010099
        };
    }
}
