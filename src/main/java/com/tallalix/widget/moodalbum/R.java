package com.tallalix.widget.moodalbum;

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

    public static final class array {
        public static final int moodalbum_time_default_photo_offset = 2131296267;
        public static final int moodalbum_time_line_path_x = 2131296268;
        public static final int moodalbum_time_line_path_y = 2131296269;
        public static final int moodalbum_time_path_contain_points = 2131296270;
        public static final int moodalbum_time_path_offset_down = 2131296271;
        public static final int moodalbum_time_path_offset_up = 2131296272;
        public static final int moodalbum_time_photo_offset_x = 2131296273;
        public static final int moodalbum_time_photo_offset_y = 2131296274;
    }

    public static final class color {
        public static final int common_dialog_button_tcolor = 2131558471;
        public static final int common_dialog_message_tcolor = 2131558472;
        public static final int common_dialog_title_tcolor = 2131558473;
        public static final int common_divider_color = 2131558474;
        public static final int common_setting_item_pressed = 2131558475;
        public static final int moodalbum_btn_text_color = 2131558582;
        public static final int moodalbum_button_tcolor = 2131558583;
        public static final int moodalbum_date_color = 2131558584;
        public static final int moodalbum_edit_text_hint_color = 2131558585;
        public static final int moodalbum_info_color = 2131558586;
        public static final int moodalbum_text_color = 2131558587;
        public static final int moodalbum_time_line_text_color = 2131558588;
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
        public static final int moodalbum_button_tsize = 2131230843;
        public static final int moodalbum_camera_frame_height = 2131230844;
        public static final int moodalbum_camera_preview_bottom_margin = 2131230845;
        public static final int moodalbum_close_button_height = 2131230846;
        public static final int moodalbum_close_button_right_margin = 2131230847;
        public static final int moodalbum_close_button_textsize = 2131230848;
        public static final int moodalbum_close_button_top_margin = 2131230849;
        public static final int moodalbum_close_button_width = 2131230850;
        public static final int moodalbum_date_bottom_margin = 2131230851;
        public static final int moodalbum_edit_button_frame_height = 2131230852;
        public static final int moodalbum_edit_button_frame_leftmargin = 2131230853;
        public static final int moodalbum_edit_button_frame_rightmargin = 2131230854;
        public static final int moodalbum_edit_button_height = 2131230855;
        public static final int moodalbum_edit_button_width = 2131230856;
        public static final int moodalbum_edit_frame_position_y_adjust = 2131230857;
        public static final int moodalbum_edit_picture_frame_height = 2131230858;
        public static final int moodalbum_edit_picture_margin_left = 2131230859;
        public static final int moodalbum_edit_picture_margin_right = 2131230860;
        public static final int moodalbum_edit_text_bottom_margin = 2131230861;
        public static final int moodalbum_edit_text_height = 2131230862;
        public static final int moodalbum_edit_text_margin_left = 2131230863;
        public static final int moodalbum_edit_text_margin_right = 2131230864;
        public static final int moodalbum_edit_text_padding_left = 2131230865;
        public static final int moodalbum_edit_text_padding_right = 2131230866;
        public static final int moodalbum_edit_text_width = 2131230867;
        public static final int moodalbum_image_view_padding_large = 2131230868;
        public static final int moodalbum_image_view_padding_small = 2131230869;
        public static final int moodalbum_info_area_left_margin = 2131230870;
        public static final int moodalbum_info_area_left_padding = 2131230871;
        public static final int moodalbum_info_area_right_margin = 2131230872;
        public static final int moodalbum_info_area_right_padding = 2131230873;
        public static final int moodalbum_info_margin = 2131230874;
        public static final int moodalbum_info_margin_bottom = 2131230875;
        public static final int moodalbum_info_text_size = 2131230876;
        public static final int moodalbum_min_height = 2131230877;
        public static final int moodalbum_min_width = 2131230878;
        public static final int moodalbum_mood_internal_line = 2131230879;
        public static final int moodalbum_mood_text_size = 2131230880;
        public static final int moodalbum_picture_bottom_margin = 2131230881;
        public static final int moodalbum_picture_bottom_padding = 2131230882;
        public static final int moodalbum_picture_date_size = 2131230883;
        public static final int moodalbum_picture_frame_height = 2131230884;
        public static final int moodalbum_picture_frame_position_y_adjust = 2131230885;
        public static final int moodalbum_picture_left_padding = 2131230886;
        public static final int moodalbum_picture_right_padding = 2131230887;
        public static final int moodalbum_picture_top_padding = 2131230888;
        public static final int moodalbum_slide_show_bottom_margin = 2131231323;
        public static final int moodalbum_slide_show_right_margin = 2131231324;
        public static final int moodalbum_take_picture_bottom_margin = 2131230889;
        public static final int moodalbum_timeline_area_left_margin = 2131230890;
        public static final int moodalbum_timeline_area_left_padding = 2131230891;
        public static final int moodalbum_timeline_area_right_margin = 2131230892;
        public static final int moodalbum_timeline_area_right_padding = 2131230893;
        public static final int moodalbum_timeline_height = 2131230894;
        public static final int moodalbum_timeline_hint_default_x = 2131230895;
        public static final int moodalbum_timeline_hint_default_y = 2131230896;
        public static final int moodalbum_timeline_hint_text_offset = 2131230897;
        public static final int moodalbum_timeline_hint_text_scroller_offset = 2131230898;
        public static final int moodalbum_timeline_hint_text_size = 2131230899;
        public static final int moodalbum_timeline_image_view_height = 2131230900;
        public static final int moodalbum_timeline_image_view_width = 2131230901;
        public static final int moodalbum_timeline_margin_Top = 2131230902;
        public static final int moodalbum_timeline_offset_x = 2131230903;
        public static final int moodalbum_timeline_path_start_x = 2131230904;
        public static final int moodalbum_timeline_path_stroke_width = 2131230905;
        public static final int moodalbum_timeline_scroller_offset_y = 2131230906;
        public static final int moodalbum_timeline_text_offset_x = 2131230907;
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
        public static final int moodalbum_btn_camera_shutter_holo = 2130838073;
        public static final int moodalbum_btn_camera_shutter_pressed_holo = 2130838074;
        public static final int moodalbum_btn_close_camera = 2130838075;
        public static final int moodalbum_btn_open_camera = 2130838076;
        public static final int moodalbum_btn_shutter = 2130838077;
        public static final int moodalbum_btn_slide_show = 2130838078;
        public static final int moodalbum_button_medium = 2130838079;
        public static final int moodalbum_camera_preview_fg = 2130838080;
        public static final int moodalbum_camera_preview_frame = 2130838081;
        public static final int moodalbum_close_camera = 2130838082;
        public static final int moodalbum_close_camera_pressed = 2130838083;
        public static final int moodalbum_default_hint_0 = 2130838084;
        public static final int moodalbum_default_hint_1 = 2130838085;
        public static final int moodalbum_edit_background = 2130838675;
        public static final int moodalbum_edit_button = 2130838086;
        public static final int moodalbum_edit_button_normal = 2130838087;
        public static final int moodalbum_edit_button_pressed = 2130838088;
        public static final int moodalbum_ic_moodalbum = 2130838089;
        public static final int moodalbum_info_bg = 2130838090;
        public static final int moodalbum_open_camera = 2130838091;
        public static final int moodalbum_open_camera_pressed = 2130838092;
        public static final int moodalbum_picture_bg = 2130838093;
        public static final int moodalbum_preview = 2130838094;
        public static final int moodalbum_private_icon = 2130838095;
        public static final int moodalbum_private_icon_focus = 2130838096;
        public static final int moodalbum_slide_show = 2130838097;
        public static final int moodalbum_slide_show_pressed = 2130838098;
        public static final int moodalbum_take_background = 2130838099;
        public static final int moodalbum_time_line = 2130838100;
        public static final int moodalbum_time_line_big_point = 2130838101;
        public static final int moodalbum_time_line_photo1 = 2130838102;
        public static final int moodalbum_time_line_photo2 = 2130838103;
        public static final int moodalbum_time_line_photo3 = 2130838104;
        public static final int moodalbum_time_line_small_point = 2130838105;
        public static final int moodalbum_timelint_default = 2130838106;
        public static final int moodalbum_timelint_hint_default = 2130838107;
        public static final int moodalbum_transparent = 2130838676;
    }

    public static final class id {
        public static final int camera_preview = 2131755638;
        public static final int camera_preview_foreground = 2131755639;
        public static final int cameraframe = 2131755637;
        public static final int camerapreviewframe = 2131755636;
        public static final int close_button = 2131755644;
        public static final int content = 2131755535;
        public static final int date = 2131755645;
        public static final int edit_button_frame = 2131755629;
        public static final int edit_mood = 2131755631;
        public static final int edit_picture = 2131755630;
        public static final int edit_picture_frame = 2131755628;
        public static final int edit_picture_window_frame = 2131755627;
        public static final int galleryframe = 2131755632;
        public static final int info = 2131755647;
        public static final int item_touch_helper_previous_elevation = 2131755350;
        public static final int listview = 2131755538;
        public static final int message = 2131755534;
        public static final int negativeButton = 2131755537;
        public static final int open_button = 2131755641;
        public static final int picture_animate = 2131755635;
        public static final int picture_animate_frame = 2131755634;
        public static final int positiveButton = 2131755536;
        public static final int shutter_button = 2131755646;
        public static final int slide_show = 2131755642;
        public static final int switch_button = 2131755643;
        public static final int take_photo_animate = 2131755640;
        public static final int time_line_container = 2131755633;
        public static final int title = 2131755482;
    }

    public static final class integer {
        public static final int moodalbum_is_need_limit_capture = 2131427406;
        public static final int moodalbum_time_line_text_size = 2131427407;
    }

    public static final class layout {
        public static final int common_dialog = 2130903068;
        public static final int common_dialog_singlechoice = 2130903069;
        public static final int common_preference_listview = 2130903070;
        public static final int moodalbum_edit_frame = 2130903136;
        public static final int moodalbum_widget_self = 2130903137;
    }

    public static final class string {
        public static final int moodalbum_app_name = 2131362172;
        public static final int moodalbum_camera_error_title = 2131362173;
        public static final int moodalbum_camera_in_use = 2131362174;
        public static final int moodalbum_cancel = 2131362175;
        public static final int moodalbum_close = 2131362176;
        public static final int moodalbum_confirm_delete = 2131362177;
        public static final int moodalbum_confirm_delete_ok = 2131362178;
        public static final int moodalbum_date = 2131362767;
        public static final int moodalbum_delete = 2131362179;
        public static final int moodalbum_dockIntent1 = 2131362768;
        public static final int moodalbum_dockIntent2 = 2131362769;
        public static final int moodalbum_dockIntent3 = 2131362770;
        public static final int moodalbum_edit = 2131362180;
        public static final int moodalbum_edit_mood_hint = 2131362181;
        public static final int moodalbum_external_to_internal = 2131362182;
        public static final int moodalbum_external_to_internal_camera = 2131362183;
        public static final int moodalbum_image_bucket_name = 2131362771;
        public static final int moodalbum_image_file_name_format = 2131362772;
        public static final int moodalbum_internal_external_no_enough_space = 2131362184;
        public static final int moodalbum_internal_low_storage_space = 2131362185;
        public static final int moodalbum_internal_no_enough_space = 2131362186;
        public static final int moodalbum_internal_to_external = 2131362187;
        public static final int moodalbum_internal_to_external_camera = 2131362188;
        public static final int moodalbum_no_storage = 2131362189;
        public static final int moodalbum_ok = 2131362190;
        public static final int moodalbum_picture_not_exist = 2131362191;
        public static final int moodalbum_switch = 2131362192;
        public static final int moodalbum_timeline_hint = 2131362193;
    }

    public static final class style {
        public static final int Common_Dialog = 2131623962;
        public static final int MoodAlbumTransparent2 = 2131623983;
    }

    public static final class styleable {
        public static final int[] PrivatePage = { 2130772117, 2130772118, 2130772119, 2130772120, 2130772121 };
        public static final int PrivatePage_dockIntent1 = 2;
        public static final int PrivatePage_dockIntent2 = 3;
        public static final int PrivatePage_dockIntent3 = 4;
        public static final int PrivatePage_pointIndicator = 0;
        public static final int PrivatePage_pointIndicatorFocus = 1;
        public static final int[] RecyclerView = { 16842948, 2130772141, 2130772142, 2130772143, 2130772144 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }

    public static final class xml {
        public static final int moodalbum_ninebg = 2131099662;
        public static final int moodalbum_private_info = 2131099663;
        public static final int moodalbum_widget_info = 2131099664;
    }
}
