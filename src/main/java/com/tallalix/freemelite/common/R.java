package com.tallalix.freemelite.common;

public final class R {
    public static final class attr {
        public static final int dockIntent1 = 2130772119;
        public static final int dockIntent2 = 2130772120;
        public static final int dockIntent3 = 2130772121;
        public static final int layoutManager = 2130772141;
        public static final int pointIndicator = 2130772117;
        public static final int pointIndicatorFocus = 2130772118;
        public static final int reverseLayout = 2130772143;
        public static final int spanCount = 2130772142;
        public static final int stackFromEnd = 2130772144;
    }
    public static final class color {
        public static final int common_dialog_button_tcolor = 2131558471;
        public static final int common_dialog_message_tcolor = 2131558472;
        public static final int common_dialog_title_tcolor = 2131558473;
        public static final int common_divider_color = 2131558474;
        public static final int common_setting_item_pressed = 2131558475;
    }
    public static final class dimen {
        public static final int common_dialog_bottom_height = 2131231467;
        public static final int common_dialog_bottom_margin = 2131231468;
        public static final int common_dialog_bottom_top = 2131231469;
        public static final int common_dialog_content_height = 2131231470;
        public static final int common_dialog_divide_bottom_margin = 2131231471;
        public static final int common_dialog_divide_top_margin = 2131231472;
        public static final int common_dialog_divide_width = 2131231473;
        public static final int common_dialog_left_margin = 2131231474;
        public static final int common_dialog_message_height = 2131231475;
        public static final int common_dialog_message_tsize = 2131231476;
        public static final int common_dialog_text_padding = 2131231477;
        public static final int common_dialog_text_paddingLeft = 2131231478;
        public static final int common_dialog_text_paddingRight = 2131231479;
        public static final int common_dialog_title_height = 2131231480;
        public static final int common_dialog_title_tsize = 2131231481;
        public static final int common_dialog_width = 2131231317;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131231643;
    }
    public static final class drawable {
        public static final int alert_dialog_background = 2130837508;
        public static final int alert_dialog_button = 2130837509;
        public static final int alert_dialog_button_normal = 2130837510;
        public static final int alert_dialog_button_press = 2130837511;
        public static final int alert_dialog_left_button = 2130837512;
        public static final int alert_dialog_left_button_normal = 2130837513;
        public static final int alert_dialog_left_button_press = 2130837514;
        public static final int alert_dialog_right_button = 2130837515;
        public static final int alert_dialog_right_button_normal = 2130837516;
        public static final int alert_dialog_right_button_press = 2130837517;
        public static final int alert_dialog_title_bar = 2130837518;
        public static final int common_setting_btn_selector = 2130837668;
    }
    public static final class id {
        public static final int content = 2131755535;
        public static final int item_touch_helper_previous_elevation = 2131755350;
        public static final int listview = 2131755538;
        public static final int message = 2131755534;
        public static final int negativeButton = 2131755537;
        public static final int positiveButton = 2131755536;
        public static final int title = 2131755482;
    }
    public static final class layout {
        public static final int common_dialog = 2130903068;
        public static final int common_dialog_singlechoice = 2130903069;
        public static final int common_preference_listview = 2130903070;
    }
    public static final class style {
        public static final int Common_Dialog = 2131623962;
    }
    public static final class styleable {
        public static final int PrivatePage_dockIntent1 = 2;
        public static final int PrivatePage_dockIntent2 = 3;
        public static final int PrivatePage_dockIntent3 = 4;
        public static final int PrivatePage_pointIndicator = 0;
        public static final int PrivatePage_pointIndicatorFocus = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] PrivatePage = {
                2130772117, 2130772118, 2130772119, 2130772120,
                2130772121
        };
        public static final int[] RecyclerView = {
                android.R.attr.orientation, 2130772141, 2130772142, 2130772143,
                2130772144
        };
    }
}
