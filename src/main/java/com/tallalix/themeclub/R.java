package com.tallalix.themeclub;

public final class R {
    public final static class anim {
        public static final int c_round_loading = 0x7f040000;
        public static final int themeclub_android_grow_fade_in_from_bottom = 0x7f04001d;
        public static final int themeclub_android_push_down_in = 0x7f04001e;
        public static final int themeclub_android_push_down_out = 0x7f04001f;
        public static final int themeclub_android_push_up_in = 0x7f040020;
        public static final int themeclub_android_push_up_out = 0x7f040021;
        public static final int themeclub_android_shrink_fade_out_from_bottom = 0x7f040022;
        public static final int themeclub_android_slide_in_right = 0x7f040023;
        public static final int themeclub_android_slide_in_up = 0x7f040024;
        public static final int themeclub_android_slide_out_down = 0x7f040025;
        public static final int themeclub_android_slide_out_left = 0x7f040026;
        public static final int themeclub_android_wallpaper_close_enter = 0x7f040027;
        public static final int themeclub_android_wallpaper_close_exit = 0x7f040028;
        public static final int themeclub_android_wallpaper_open_enter = 0x7f040029;
        public static final int themeclub_android_wallpaper_open_exit = 0x7f04002a;
    }

    public final static class array {
        public static final int themeclub_resolution_array = 0x7f090037;
        public static final int themeclub_wallpaper_use = 0x7f090008;
    }

    public final static class attr {
        public static final int alphaFactor = 0x7f0100ce;
        public static final int anchorPoint = 0x7f010031;
        public static final int background = 0x7f0100df;
        public static final int centerTitle = 0x7f0100e3;
        public static final int centerTitleCanClick = 0x7f0100f0;
        public static final int centerTitleColor = 0x7f0100e6;
        public static final int centerTitleSize = 0x7f0100e9;
        public static final int commonpageLayoutHeightGap = 0x7f01001a;
        public static final int commonpageLayoutPaddingBottom = 0x7f01001c;
        public static final int commonpageLayoutPaddingLeft = 0x7f01001d;
        public static final int commonpageLayoutPaddingRight = 0x7f01001e;
        public static final int commonpageLayoutPaddingTop = 0x7f01001b;
        public static final int commonpageLayoutWidthGap = 0x7f010019;
        public static final int commonpageSpacing = 0x7f01001f;
        public static final int commonpageSpacingInMiniMode = 0x7f010020;
        public static final int commonscrollIndicatorPaddingLeft = 0x7f010021;
        public static final int commonscrollIndicatorPaddingRight = 0x7f010022;
        public static final int divider_show = 0x7f01007f;
        public static final int dragView = 0x7f01002f;
        public static final int fadeColor = 0x7f01002d;
        public static final int flingVelocity = 0x7f01002e;
        public static final int frameDrawable = 0x7f0100da;
        public static final int hover = 0x7f0100cf;
        public static final int image_selected_src = 0x7f0100b4;
        public static final int image_unselected_src = 0x7f0100b5;
        public static final int initialState = 0x7f010032;
        public static final int leftIcon = 0x7f0100e0;
        public static final int leftTitle = 0x7f0100e2;
        public static final int leftTitleColor = 0x7f0100e5;
        public static final int leftTitleSize = 0x7f0100e8;
        public static final int navigation_layout_id = 0x7f010080;
        public static final int overlay = 0x7f010030;
        public static final int panelHeight = 0x7f01002a;
        public static final int paralaxOffset = 0x7f01002c;
        public static final int pstsDividerColor = 0x7f0100c2;
        public static final int pstsDividerPadding = 0x7f0100c5;
        public static final int pstsIndicatorColor = 0x7f0100c0;
        public static final int pstsIndicatorHeight = 0x7f0100c3;
        public static final int pstsScrollOffset = 0x7f0100c7;
        public static final int pstsShouldExpand = 0x7f0100c9;
        public static final int pstsTabBackground = 0x7f0100c8;
        public static final int pstsTabPaddingLeftRight = 0x7f0100c6;
        public static final int pstsTextAllCaps = 0x7f0100ca;
        public static final int pstsUnderlineColor = 0x7f0100c1;
        public static final int pstsUnderlineHeight = 0x7f0100c4;
        public static final int rightIcon = 0x7f0100e1;
        public static final int rightTitle = 0x7f0100e4;
        public static final int rightTitleColor = 0x7f0100e7;
        public static final int rightTitleSize = 0x7f0100ea;
        public static final int rippleColor = 0x7f0100cd;
        public static final int rv_alpha = 0x7f0100d0;
        public static final int rv_centered = 0x7f0100d5;
        public static final int rv_color = 0x7f0100d4;
        public static final int rv_framerate = 0x7f0100d1;
        public static final int rv_rippleDuration = 0x7f0100d2;
        public static final int rv_ripplePadding = 0x7f0100d7;
        public static final int rv_type = 0x7f0100d6;
        public static final int rv_zoom = 0x7f0100d8;
        public static final int rv_zoomDuration = 0x7f0100d3;
        public static final int rv_zoomScale = 0x7f0100d9;
        public static final int selectedTabTextColor = 0x7f0100cc;
        public static final int shadowHeight = 0x7f01002b;
        public static final int showCenterTitle = 0x7f0100ec;
        public static final int showLeftIcon = 0x7f0100ee;
        public static final int showLeftTitle = 0x7f0100eb;
        public static final int showRightIcon = 0x7f0100ef;
        public static final int showRightTitle = 0x7f0100ed;
        public static final int sliderDrawable = 0x7f0100dd;
        public static final int src = 0x7f01007d;
        public static final int stateDrawable = 0x7f0100db;
        public static final int stateMaskDrawable = 0x7f0100dc;
        public static final int tabTextColor = 0x7f0100cb;
        public static final int text_title = 0x7f0100b6;
        public static final int titleTxt = 0x7f01007e;
        public static final int withTextInterval = 0x7f0100de;
    }

    public final static class bool {
        public static final int themeclub_resource_decode_image_with_low_quality = 0x7f0c0006;
    }

    public final static class color {
        public static final int c_app_null_color = 0x7f0d0013;
        public static final int c_app_size_color = 0x7f0d0014;


        public static final int c_background_color = 0x7f0d0015;

        public static final int c_background_tab_pressed = 0x7f0d0016;
        public static final int c_color_1d1d1d = 0x7f0d0017;
        public static final int c_color_21a63b = 0x7f0d0018;
        public static final int c_color_55ccbe = 0x7f0d0019;
        public static final int c_color_939393 = 0x7f0d001a;

        /** 分割线 --常用色 */
        public static final int c_divider_color = 0x7f0d001b;
        public static final int c_expand_color = 0x7f0d001c;
        public static final int c_expand_view_bg_color = 0x7f0d001d;


        public static final int c_fold_normal = 0x7f0d001e;


        public static final int c_get_app_list_text_color = 0x7f0d001f;
        public static final int c_layout_head_backgroud_color = 0x7f0d0020;
        public static final int c_layout_head_home_select_color = 0x7f0d0021;
        public static final int c_layout_head_tab_color = 0x7f0d0022;
        public static final int c_layout_head_title_color = 0x7f0d0023;
        public static final int c_listview_item_color = 0x7f0d0024;
        public static final int c_main_activity_bg = 0x7f0d0025;
        public static final int c_main_red = 0x7f0d0026;
        public static final int c_operate_color = 0x7f0d0027;

        public static final int c_pager_sliding_tab_strip_background_pressed = 0x7f0d0028;
        public static final int c_pop_menu_backgroud_color = 0x7f0d0029;

        public static final int c_rippel_color = 0x7f0d002a;

        public static final int c_sort_name_color = 0x7f0d002b;




        public static final int c_status_bar_transparent_color = 0x7f0d002c;
        public static final int c_status_bar_transparent_guide1_color = 0x7f0d002d;
        public static final int c_status_bar_transparent_guide2_color = 0x7f0d002e;
        public static final int c_status_bar_transparent_guide3_color = 0x7f0d002f;
        public static final int c_status_bar_transparent_mark_eight_color = 0x7f0d0030;
        public static final int c_status_bar_transparent_mark_fifth_color = 0x7f0d0031;
        public static final int c_status_bar_transparent_mark_first_color = 0x7f0d0032;
        public static final int c_status_bar_transparent_mark_forth_color = 0x7f0d0033;
        public static final int c_status_bar_transparent_mark_second_color = 0x7f0d0034;
        public static final int c_status_bar_transparent_mark_seventh_color = 0x7f0d0035;
        public static final int c_status_bar_transparent_mark_sixth_color = 0x7f0d0036;
        public static final int c_status_bar_transparent_mark_third_color = 0x7f0d0037;
        public static final int c_status_bar_transparent_mark_zero_color = 0x7f0d0038;
        public static final int c_status_bar_transparent_red_color = 0x7f0d0039;
        public static final int c_status_bar_transparent_security_color = 0x7f0d003a;
        public static final int c_status_bar_transparent_security_red_color = 0x7f0d003b;
        public static final int c_summary_color = 0x7f0d003c;

        public static final int c_tab_color = 0x7f0d003d;

        /** 分割线 --常用色 */
        public static final int c_tab_split_color = 0x7f0d003e;

        public static final int c_tab_text_color_normal = 0x7f0d003f;

        public static final int c_tab_text_color_selected = 0x7f0d0040;

        public static final int c_tab_under_line_color = 0x7f0d0041;
        public static final int c_title_bar_select_color = 0x7f0d0042;
        public static final int c_title_bar_transparent_color = 0x7f0d0043;
        public static final int c_transparent = 0x7f0d0044;

        public static final int c_transparent_select = 0x7f0d0045;



        public static final int c_white = 0x7f0d0046;

        /**
         *  Background color
         */
        public static final int themeclub_background_color = 0x7f0d010c;
        /**
         *  Bottom Bar
         */
        public static final int themeclub_bottom_bar_divider_color = 0x7f0d010d;
        public static final int themeclub_custom_background_color = 0x7f0d010e;
        public static final int themeclub_custom_bottom_color = 0x7f0d010f;
        public static final int themeclub_custom_color = 0x7f0d0110;
        public static final int themeclub_custom_top_color = 0x7f0d0111;
        /**
         *  Detail
         */
        public static final int themeclub_detail_brief_text_color = 0x7f0d0112;
        public static final int themeclub_detail_intro_divider_color = 0x7f0d0113;
        public static final int themeclub_detail_intro_text_color = 0x7f0d0114;
        /**
         *  Listview item color
         */
        public static final int themeclub_list_item_color = 0x7f0d0115;


        public static final int themeclub_list_item_soft_name = 0x7f0d0116;
        /**
         *  Theme name color
         */
        public static final int themeclub_theme_name_color = 0x7f0d0117;
    }

    public final static class dimen {
        public static final int c_activity_horizontal_margin = 0x7f080257;
        public static final int c_activity_vertical_margin = 0x7f0802e1;
        public static final int c_ct_toast_margin_panel_dp = 0x7f0802e2;
        public static final int c_ct_toast_margin_view_dp = 0x7f0802e3;
        public static final int c_ct_toast_text_sp = 0x7f0802e4;
        public static final int c_l_box_width = 0x7f08003e;
        public static final int c_l_button_height = 0x7f08003f;
        public static final int c_l_button_margin_left = 0x7f080040;
        public static final int c_l_button_width = 0x7f080041;

        public static final int c_l_l_bottom = 0x7f080042;

        public static final int c_l_l_top = 0x7f080043;

        public static final int c_l_message_line_spacing = 0x7f080044;
        public static final int c_l_message_margin_left = 0x7f080045;
        public static final int c_l_message_margin_right = 0x7f080046;
        public static final int c_l_message_text_size = 0x7f080047;


        public static final int c_l_position_top = 0x7f080048;

        public static final int c_l_title_bottom = 0x7f080049;
        public static final int c_l_title_text_size = 0x7f08004a;
        public static final int c_l_title_top = 0x7f08004b;
        public static final int c_loading_px_35_dp = 0x7f0802e5;

        public static final int c_title_bar_height = 0x7f0802e6;
        public static final int c_title_bar_texp_gap = 0x7f0802e7;

        public static final int c_title_bar_text_size = 0x7f0801c2;




        public static final int themeclub_apply_button_h = 0x7f08025d;
        public static final int themeclub_apply_button_maogin = 0x7f08025e;
        public static final int themeclub_apply_button_text_size = 0x7f08025f;


        public static final int themeclub_banner_height = 0x7f080260;
        public static final int themeclub_banner_margin_bottom = 0x7f080261;
        public static final int themeclub_big_button_h = 0x7f080262;
        public static final int themeclub_big_button_w = 0x7f080263;

        public static final int themeclub_bottom_bar_height = 0x7f080264;
        public static final int themeclub_bottom_bar_image_margin = 0x7f080265;
        public static final int themeclub_bottom_bar_text_size = 0x7f080266;
        public static final int themeclub_category_preview_h = 0x7f080267;
        public static final int themeclub_category_preview_w = 0x7f080268;

        public static final int themeclub_category_text_margin = 0x7f080269;
        public static final int themeclub_detail_brief_text_size = 0x7f08026a;
        public static final int themeclub_detail_brief_top_margin = 0x7f08026b;
        public static final int themeclub_detail_indicator_top_margin = 0x7f08026c;
        public static final int themeclub_detail_intro_margin = 0x7f08026d;
        public static final int themeclub_detail_intro_margin_top = 0x7f08026e;
        public static final int themeclub_detail_intro_text_size = 0x7f08026f;
        public static final int themeclub_detail_intro_top_margin = 0x7f080270;
        public static final int themeclub_detail_like_top_margin = 0x7f080271;
        public static final int themeclub_detail_preview_h = 0x7f080272;
        public static final int themeclub_detail_preview_left_margin = 0x7f080273;

        public static final int themeclub_detail_preview_top_margin = 0x7f080274;

        public static final int themeclub_detail_preview_top_padding = 0x7f080275;

        public static final int themeclub_detail_preview_w = 0x7f080276;
        public static final int themeclub_drift_slop = 0x7f080277;
        public static final int themeclub_error_padding = 0x7f080278;
        public static final int themeclub_gridview_horizotal_spacing = 0x7f080279;
        public static final int themeclub_gridview_margin_top = 0x7f08027a;
        public static final int themeclub_gridview_vertical_spacing = 0x7f08027b;
        public static final int themeclub_gridview_vertical_spacing2 = 0x7f08027c;
        public static final int themeclub_indicator_hight = 0x7f08027d;
        public static final int themeclub_indicator_margin = 0x7f08027e;
        public static final int themeclub_indicator_width = 0x7f08027f;

        public static final int themeclub_inner_navigation_bottom_height = 0x7f080280;
        public static final int themeclub_inner_navigation_divider_height = 0x7f080281;
        public static final int themeclub_inner_navigation_height = 0x7f080282;
        public static final int themeclub_inner_navigation_text_size = 0x7f080283;
        public static final int themeclub_loading_progress = 0x7f080284;
        public static final int themeclub_min_len_for_fling = 0x7f080285;
        public static final int themeclub_no_data_button_margin = 0x7f080286;
        public static final int themeclub_no_data_tip_margin_top = 0x7f080287;
        public static final int themeclub_preview_name_margin = 0x7f080288;
        public static final int themeclub_progress_bar_h = 0x7f080289;
        public static final int themeclub_progress_bar_w = 0x7f08028a;
        public static final int themeclub_resource_thumbnail_gap = 0x7f08028b;

        public static final int themeclub_second_title_size = 0x7f08028c;
        public static final int themeclub_theme_name_size = 0x7f08028d;
        public static final int themeclub_theme_preview_h = 0x7f080077;
        public static final int themeclub_theme_preview_padding_left = 0x7f08028e;
        public static final int themeclub_theme_preview_text_h = 0x7f08028f;
        public static final int themeclub_theme_preview_text_size = 0x7f080290;
        public static final int themeclub_theme_preview_w = 0x7f080291;
        public static final int themeclub_theme_progress = 0x7f080292;
        public static final int themeclub_thumb_bottom_margin = 0x7f080293;
        public static final int themeclub_thumb_left_margin = 0x7f080294;
        public static final int themeclub_thumb_preview_h = 0x7f080295;
        public static final int themeclub_thumb_preview_w = 0x7f080296;
        public static final int themeclub_thumb_right_margin = 0x7f080297;
        public static final int themeclub_thumb_top_margin = 0x7f080298;
        public static final int themeclub_top_height = 0x7f080299;
        public static final int themeclub_touch_slop = 0x7f08029a;
        public static final int themeclub_viewpager_margin = 0x7f08029b;
        public static final int themeclub_wallpaper_bottom_padding = 0x7f08029c;
        public static final int themeclub_wallpaper_gridview_horizotal_spacing = 0x7f08029d;
        public static final int themeclub_wallpaper_loading_text_size = 0x7f08029e;
        public static final int themeclub_wallpaper_preview_h = 0x7f08029f;
        public static final int themeclub_wallpaper_preview_h_spacing = 0x7f0802a0;
        public static final int themeclub_wallpaper_preview_w = 0x7f0802a1;
        public static final int themeclub_wallpaper_title_size = 0x7f0802a2;
        public static final int themeclub_wallpaper_top_h = 0x7f0802a3;
        public static final int themeclub_wallpaper_top_paddingRight = 0x7f0802a4;
        public static final int themeclub_wide_thumb_preview_h = 0x7f0800bf;
        public static final int themeclub_wide_thumb_preview_w = 0x7f0800c0;
    }

    public final static class drawable {
        public static final int c_above_shadow = 0x7f020020;

        /** 箭头-向右 */
        public static final int c_arrow_right = 0x7f020021;
        public static final int c_autorun_hint = 0x7f020022;


        /** 标题栏返回按钮 */
        public static final int c_back = 0x7f020023;
        public static final int c_below_shadow = 0x7f020024;

        public static final int c_btn_cancel_bg = 0x7f020025;
        public static final int c_btn_cancel_bg_press = 0x7f020026;
        /** 按钮不可点击状态 */
        public static final int c_btn_disable_bg = 0x7f020027;
        /** 禁用背景颜色选择器 */
        public static final int c_btn_disable_bg_state = 0x7f020028;
        /** 上下两个按钮的分割线 */
        public static final int c_btn_divider_white_bg = 0x7f020029;

        /** 按钮可用状态 */
        public static final int c_btn_enable_bg = 0x7f02002a;
        /** 按钮点击状态 */
        public static final int c_btn_enable_bg_press = 0x7f02002b;
        /** 启用背景颜色选择器 */
        public static final int c_btn_enable_bg_state = 0x7f02002c;
        /** 按钮可用状态-红色 */
        public static final int c_btn_enable_red_bg = 0x7f02002d;
        /** 按钮点击状态-红色 */
        public static final int c_btn_enable_red_bg_press = 0x7f02002e;
        /** 启用背景颜色选择器 */
        public static final int c_btn_enable_red_bg_state = 0x7f02002f;

        /** 白色背景 */
        public static final int c_btn_white_bg = 0x7f020030;
        public static final int c_checkbox_cancel = 0x7f020031;
        /** 不可点击 */
        public static final int c_checkbox_disable = 0x7f020032;
        public static final int c_checkbox_drawable = 0x7f020033;
        public static final int c_checkbox_enable = 0x7f020034;

        public static final int c_checkbox_off = 0x7f020035;
        public static final int c_checkbox_on = 0x7f020036;
        public static final int c_checkbox_state = 0x7f020037;

        public static final int c_chextbox_check_state = 0x7f020038;
        public static final int c_corner_list_item_down_bg = 0x7f020039;
        public static final int c_corner_list_item_head_bg = 0x7f02003a;
        public static final int c_corner_list_item_middle_bg = 0x7f02003b;
        public static final int c_corner_list_item_s_corner_bg = 0x7f02003c;
        public static final int c_corner_list_item_s_right_angle_bg = 0x7f02003d;
        public static final int c_corner_list_item_single_bg = 0x7f02003e;
        /** 按钮-向左 */
        public static final int c_dialog_left = 0x7f02003f;
        /** 弹出框-按钮-向左-点击 */
        public static final int c_dialog_left_press = 0x7f020040;
        /** 按钮-向右 */
        public static final int c_dialog_right = 0x7f020041;
        /** 弹出框-按钮-向右-点击 */
        public static final int c_dialog_right_press = 0x7f020042;
        public static final int c_dialog_right_selector = 0x7f020043;
        /** 弹出窗-按钮-向左选择器 */
        public static final int c_dialoh_left_selector = 0x7f020044;
        public static final int c_ic_launcher = 0x7f020045;
        /** list划分线 */
        public static final int c_img_list_divide_normal = 0x7f020046;

        public static final int c_img_toast = 0x7f020047;
        public static final int c_img_toast_bg = 0x7f020048;

        public static final int c_l_box_bg = 0x7f020049;
        public static final int c_l_buttoon_green = 0x7f02004a;
        public static final int c_l_buttoon_white = 0x7f02004b;
        public static final int c_l_green = 0x7f02004c;
        public static final int c_l_green_press = 0x7f02004d;
        /** 白色 */
        public static final int c_l_white = 0x7f02004e;
        /** 点击的白色 */
        public static final int c_l_white_press = 0x7f02004f;
        public static final int c_list_item_down = 0x7f020050;
        public static final int c_list_item_head = 0x7f020051;
        public static final int c_list_item_middle = 0x7f020052;
        public static final int c_list_item_s_corner = 0x7f020053;
        public static final int c_list_item_s_right_angle = 0x7f020054;
        public static final int c_list_item_single = 0x7f020055;
        /** 列表背景框 */
        public static final int c_listview_bg = 0x7f020056;
        /** 列表可点击背景框 */
        public static final int c_listview_bg_press = 0x7f020057;

        public static final int c_listview_bg_state = 0x7f020058;
        /** 列表背景框底部 */
        public static final int c_listview_bottom = 0x7f020059;
        public static final int c_listview_bottom_press = 0x7f02005a;
        public static final int c_listview_bottom_state = 0x7f02005b;

        public static final int c_listview_bottom_underline = 0x7f02005c;
        /** ListView View分割线 */
        public static final int c_listview_divider = 0x7f02005d;
        public static final int c_listview_middle = 0x7f02005e;
        public static final int c_listview_middle_color_focus = 0x7f02005f;
        /** 列表可点击背景框中间去掉底部白线 */
        public static final int c_listview_middle_no_underline = 0x7f020060;
        public static final int c_listview_middle_no_underline_press = 0x7f020061;
        public static final int c_listview_middle_normal = 0x7f020062;

        public static final int c_listview_middle_state = 0x7f020063;
        public static final int c_listview_middle_underline = 0x7f020064;
        public static final int c_listview_press_corner = 0x7f020065;
        public static final int c_listview_top = 0x7f020066;
        public static final int c_listview_top_no_underline = 0x7f020067;
        public static final int c_listview_top_no_underline_press = 0x7f020068;
        public static final int c_listview_top_no_underline_press_corner = 0x7f020069;
        public static final int c_listview_top_state = 0x7f02006a;
        public static final int c_loading = 0x7f02006b;
        public static final int c_loading_funnel = 0x7f02006c;
        public static final int c_loading_funnel_small = 0x7f02006d;
        public static final int c_loading_small = 0x7f02006e;
        public static final int c_menu = 0x7f02006f;

        public static final int c_notification = 0x7f020070;
        public static final int c_pager_sliding_tab_strip_background = 0x7f020071;
        public static final int c_safe_icon = 0x7f020072;
        public static final int c_selector_switch_slider = 0x7f020073;
        public static final int c_selector_switch_state = 0x7f020074;

        public static final int c_selector_switch_state_blue = 0x7f020075;
        public static final int c_selector_switch_state_gray = 0x7f020076;
        /** 设置 */
        public static final int c_setting = 0x7f020077;
        public static final int c_state_above = 0x7f020078;
        public static final int c_state_bottom = 0x7f020079;
        public static final int c_switch_frame = 0x7f02007a;

        public static final int c_switch_slider_disable = 0x7f02007b;
        public static final int c_switch_slider_normal = 0x7f02007c;
        public static final int c_switch_slider_normal_bak = 0x7f02007d;

        public static final int c_switch_state_blue = 0x7f02007e;
        public static final int c_switch_state_disable = 0x7f02007f;
        public static final int c_switch_state_disable_blue = 0x7f020080;
        public static final int c_switch_state_disable_gray = 0x7f020081;
        public static final int c_switch_state_gray = 0x7f020082;
        /**  switch设置应用开关mask状态Drawable */
        public static final int c_switch_state_mask = 0x7f020083;
        public static final int c_switch_state_normal = 0x7f020084;


        public static final int c_tip_box = 0x7f020085;
        public static final int c_tip_button_left_normal = 0x7f020086;

        public static final int c_tip_button_left_pressed = 0x7f020087;
        public static final int c_tip_button_left_style = 0x7f020088;
        public static final int c_tip_button_right_normal = 0x7f020089;
        public static final int c_tip_button_right_pressed = 0x7f02008a;
        public static final int c_tip_button_right_style = 0x7f02008b;
        public static final int c_tip_cb_normal = 0x7f02008c;
        public static final int c_tip_cb_pressed = 0x7f02008d;
        public static final int c_tip_check_box_style = 0x7f02008e;
        /** 标题栏背景颜色 */
        public static final int c_title_bar_bg = 0x7f02008f;
        /** 标题栏Item选择器 */
        public static final int c_title_bar_selector_background = 0x7f020090;

        /**
         * Cleanup Task Toast Image
         */
        public static final int ct_img_toast = 0x7f020115;
        public static final int ct_img_toast_bg = 0x7f020116;

        public static final int sc_logo = 0x7f02038d;






        public static final int theme_no_default2 = 0x7f0203fc;
        public static final int themeclub_back_model = 0x7f0203fd;
        public static final int themeclub_background = 0x7f0203fe;
        public static final int themeclub_banner_selected = 0x7f0203ff;
        public static final int themeclub_banner_unselected = 0x7f020400;
        public static final int themeclub_conn_no_network = 0x7f020401;
        public static final int themeclub_default_lockscreen_wallpaper = 0x7f020402;
        public static final int themeclub_default_lockscreen_wallpaper_thumb = 0x7f020403;
        public static final int themeclub_default_theme_icon = 0x7f020404;
        public static final int themeclub_default_theme_launcher = 0x7f020405;
        public static final int themeclub_default_theme_launcher_thumb = 0x7f020406;
        public static final int themeclub_delete_cannot_use_theme = 0x7f020407;
        public static final int themeclub_delete_cannot_use_wallpaper2 = 0x7f020408;
        public static final int themeclub_flag_using = 0x7f020409;


        public static final int themeclub_ic_app_theme = 0x7f02040a;
        public static final int themeclub_ic_launcher = 0x7f02040b;
        public static final int themeclub_indicator_normal = 0x7f02040c;
        public static final int themeclub_indicator_selected = 0x7f02040d;
        public static final int themeclub_list_item_with_title_background = 0x7f02040e;
        /**
         * List item drawable
         */
        public static final int themeclub_list_medium_single_item_background = 0x7f02040f;
        public static final int themeclub_list_medium_single_item_background_checked = 0x7f020410;
        public static final int themeclub_list_medium_single_item_background_normal = 0x7f020411;
        public static final int themeclub_list_medium_single_item_background_pressed = 0x7f020412;
        public static final int themeclub_livewallpaper = 0x7f020413;
        public static final int themeclub_loading = 0x7f020414;
        public static final int themeclub_loading_inner_holo = 0x7f020415;
        public static final int themeclub_loading_outer_holo = 0x7f020416;
        public static final int themeclub_newest_banner_default = 0x7f020417;
        public static final int themeclub_no_data = 0x7f020418;
        /**
         * pageIndicator
         */
        public static final int themeclub_page_indicator = 0x7f020419;
        public static final int themeclub_picker = 0x7f02041a;

        public static final int themeclub_progress_horizontal = 0x7f02041b;
        public static final int themeclub_share_wallpaper = 0x7f02041c;
        public static final int themeclub_status_downloaded = 0x7f02041d;
        public static final int themeclub_status_icon = 0x7f02041e;
        public static final int themeclub_status_installed = 0x7f02041f;
        public static final int themeclub_status_using = 0x7f020420;
        public static final int themeclub_systemwallpaper1 = 0x7f020421;
        public static final int themeclub_systemwallpaper2 = 0x7f020422;
        public static final int themeclub_tab_button = 0x7f020423;
        public static final int themeclub_tab_button_big = 0x7f020424;
        public static final int themeclub_tab_button_normal = 0x7f020425;


        public static final int themeclub_tab_button_normal_big = 0x7f020426;

        public static final int themeclub_tab_button_press = 0x7f020427;

        public static final int themeclub_tab_button_press_big = 0x7f020428;
        public static final int themeclub_tab_button_press_cancel = 0x7f020429;
        public static final int themeclub_tab_delete = 0x7f02042a;
        public static final int themeclub_tab_delete2 = 0x7f02042b;
        public static final int themeclub_tab_delete_normal = 0x7f02042c;
        public static final int themeclub_tab_delete_press = 0x7f02042d;
        public static final int themeclub_tab_individual_normal = 0x7f02042e;
        public static final int themeclub_tab_individual_press = 0x7f02042f;
        public static final int themeclub_tab_lockscreen_normal = 0x7f020430;
        public static final int themeclub_tab_lockscreen_press = 0x7f020431;
        public static final int themeclub_tab_share = 0x7f020432;
        public static final int themeclub_tab_share_normal = 0x7f020433;
        public static final int themeclub_tab_share_press = 0x7f020434;
        public static final int themeclub_tab_theme_normal = 0x7f020435;
        public static final int themeclub_tab_theme_press = 0x7f020436;
        public static final int themeclub_tab_wallpaper_normal = 0x7f020437;
        public static final int themeclub_tab_wallpaper_press = 0x7f020438;
        public static final int themeclub_theme_detail_default = 0x7f020439;
        public static final int themeclub_theme_no_default2 = 0x7f02043a;
        public static final int themeclub_theme_type_classic = 0x7f02043b;
        public static final int themeclub_theme_type_scene = 0x7f02043c;
        public static final int themeclub_wallpaper_default = 0x7f02043d;
        public static final int themeclub_wallpaper_detail_desktop_mask = 0x7f02043e;
        public static final int themeclub_wallpaper_detail_info_btn = 0x7f02043f;
        public static final int themeclub_wallpaper_detail_lockscreen_mask = 0x7f020440;
        public static final int themeclub_wallpaper_detail_navigator = 0x7f020441;
        public static final int themeclub_wallpaper_download_cannot_use = 0x7f020442;

        public static final int themeclub_wallpaper_loading = 0x7f020443;
        public static final int themeclub_wallpaper_no_default2 = 0x7f020444;

        public static final int themeclub_wallpaper_no_default3 = 0x7f020445;
        public static final int themeclub_wallpaper_share_cannot_use = 0x7f020446;
        public static final int themeclub_wallpaper_slider = 0x7f020447;
        public static final int themeclub_wallpaper_slider_bg = 0x7f020448;
        public static final int themeclub_wallpaper_slider_n = 0x7f020449;
        public static final int themeclub_wallpaper_slider_p = 0x7f02044a;
    }

    public final static class fraction {
        public static final int themeclub_resource_thumbnail_double_flat_icon_height_vs_width_ratio = 0x7f0f0000;
        public static final int themeclub_resource_thumbnail_triple_height_vs_width_ratio = 0x7f0f0001;
    }

    public final static class id {
        public static final int ProgressBar2 = 0x7f10041a;
        public static final int adver = 0x7f1003fc;
        public static final int anchored = 0x7f1001a7;
        public static final int apply = 0x7f10040a;
        public static final int apply_button = 0x7f1003f1;
        public static final int bottom_flag = 0x7f10041f;
        public static final int cLodingWidget1 = 0x7f1001f8;
        public static final int cTitleBar1 = 0x7f1001f7;
        public static final int c_action_settings = 0x7f100003;
        public static final int c_ic_title = 0x7f100004;
        public static final int c_l_dialog_cancel = 0x7f100005;
        public static final int c_l_dialog_ok = 0x7f100006;
        public static final int c_l_ll_bottom = 0x7f100007;
        public static final int c_l_tv_message = 0x7f100008;
        public static final int c_l_tv_position = 0x7f100009;
        public static final int c_l_tv_title = 0x7f10000a;
        public static final int c_loading_iv_funnel = 0x7f10000b;
        public static final int c_loading_iv_pic = 0x7f10000c;
        public static final int c_loading_tv_title = 0x7f10000d;
        public static final int c_pager = 0x7f10000e;
        public static final int c_pb = 0x7f10000f;
        public static final int c_rb_name = 0x7f100010;
        public static final int c_rb_time = 0x7f100011;
        public static final int c_rg_category = 0x7f100012;
        public static final int c_tabs = 0x7f100013;
        public static final int c_title_bar_center_title = 0x7f100014;
        public static final int c_title_bar_left_icon = 0x7f100015;
        public static final int c_title_bar_left_title = 0x7f100016;
        public static final int c_title_bar_ll_center = 0x7f100017;
        public static final int c_title_bar_ll_left = 0x7f100018;
        public static final int c_title_bar_ll_right = 0x7f100019;
        public static final int c_title_bar_right_icon = 0x7f10001a;
        public static final int c_title_bar_right_title = 0x7f10001b;
        public static final int c_title_bar_rl = 0x7f10001c;
        public static final int cancel_txt = 0x7f1003f5;
        public static final int center_flag = 0x7f10041e;
        public static final int collapsed = 0x7f1001a8;
        public static final int conn_no_network = 0x7f100400;
        public static final int ct_cleantask_toast_img = 0x7f1000ad;
        public static final int ct_cleantask_toast_text = 0x7f1000ae;
        public static final int delete_button = 0x7f100430;
        public static final int delete_image = 0x7f1003ef;
        public static final int detail_info = 0x7f1003f7;
        public static final int detail_loading_pb = 0x7f100425;
        public static final int doubleRipple = 0x7f1001b9;
        public static final int downloadButton = 0x7f10042f;
        public static final int download_button = 0x7f1003f2;
        public static final int download_count_tv = 0x7f1003e7;
        public static final int error_layout = 0x7f1003ff;
        public static final int expanded = 0x7f1001a9;
        public static final int footprogress = 0x7f100404;
        public static final int fragment_container = 0x7f1003e2;
        public static final int gridView_category = 0x7f100405;
        public static final int grid_foot = 0x7f1003fe;
        public static final int grid_loading = 0x7f100449;
        public static final int grid_view = 0x7f10040d;
        public static final int hidden = 0x7f1001aa;
        public static final int homeAsUp = 0x7f100429;
        public static final int horizotal_divider = 0x7f100434;
        public static final int icon = 0x7f1002d7;
        public static final int imageView = 0x7f100422;
        public static final int imageView1 = 0x7f10040f;
        public static final int in_use_button = 0x7f1003f4;
        public static final int infoButton = 0x7f10042a;
        public static final int inner_navigation = 0x7f100415;
        public static final int inner_viewpager_individual = 0x7f100416;
        public static final int inner_viewpager_lockscreen = 0x7f100417;
        public static final int inner_viewpager_theme = 0x7f100418;
        public static final int inner_viewpager_wallpaper = 0x7f100419;
        public static final int install_button = 0x7f1003f3;
        public static final int internalEmpty = 0x7f10040e;
        public static final int layout_adver = 0x7f100413;
        public static final int listContainer = 0x7f10040c;
        public static final int live_preview_thumb_item = 0x7f100436;
        public static final int loading = 0x7f100403;
        public static final int loading_layout = 0x7f100446;
        public static final int loading_pb = 0x7f100447;
        public static final int loadinglayout = 0x7f1003e3;
        public static final int lockscreen_name_tv = 0x7f1003f8;
        public static final int lockscreen_size_tv = 0x7f1003f9;
        public static final int logo_banner = 0x7f100297;
        public static final int logo_layout = 0x7f100296;
        public static final int modifiedTime = 0x7f100432;
        public static final int name = 0x7f1001d8;
        public static final int navigation_bottom = 0x7f100411;
        public static final int navigation_divider = 0x7f100412;
        public static final int navigation_textView = 0x7f100414;
        public static final int navigation_title = 0x7f100410;
        public static final int online_applyButton = 0x7f100441;
        public static final int online_detail_vp = 0x7f100437;
        public static final int online_download = 0x7f100443;
        public static final int online_downloadButton = 0x7f100440;
        public static final int online_homeAsUp = 0x7f10043a;
        public static final int online_infoButton = 0x7f10043c;
        public static final int online_modifiedTime = 0x7f100444;
        public static final int online_name = 0x7f100442;
        public static final int online_operationBar = 0x7f10043f;
        public static final int online_operatorArea = 0x7f10043d;
        public static final int online_previewMask = 0x7f100438;
        public static final int online_slider = 0x7f10043e;
        public static final int online_title = 0x7f10043b;
        public static final int online_titleArea = 0x7f100439;
        public static final int operatorArea = 0x7f10042b;
        public static final int operationBar = 0x7f10042d;
        public static final int paged_view_indicator = 0x7f100240;
        public static final int parent_layout = 0x7f100445;
        public static final int particular_info = 0x7f1003e9;
        public static final int particular_info_detail_scrollview = 0x7f1003e8;
        public static final int previewMask = 0x7f100427;
        public static final int preview_page_indicator = 0x7f1003eb;
        public static final int preview_thumb_gv = 0x7f100448;
        public static final int preview_thumb_item = 0x7f10044a;
        public static final int preview_view_pager = 0x7f1003ea;
        public static final int producers_tv = 0x7f1003e5;
        public static final int progressContainer = 0x7f10040b;
        public static final int progressbar_id = 0x7f1003f0;
        public static final int rectangle = 0x7f1001ba;
        public static final int refresh = 0x7f100291;
        public static final int refresh_linearLayout_id = 0x7f10028e;
        public static final int res_intro = 0x7f1003ec;
        public static final int right_item = 0x7f100435;
        public static final int root = 0x7f100421;
        public static final int root_flag = 0x7f10041c;
        public static final int scrollview = 0x7f10017e;
        public static final int search_loading = 0x7f1003f6;
        public static final int set_wlan = 0x7f10041b;
        public static final int share_button = 0x7f10042e;
        public static final int share_image = 0x7f1003ee;
        public static final int simpleRipple = 0x7f1001bb;
        public static final int size = 0x7f100431;
        public static final int size_tv = 0x7f1003e6;
        public static final int slider = 0x7f10042c;
        public static final int status = 0x7f100409;
        public static final int system_preview_thumb = 0x7f100433;
        public static final int tab1 = 0x7f100406;
        public static final int tab_bottom_bar = 0x7f1003fb;
        public static final int text = 0x7f10033a;
        public static final int textView = 0x7f100423;
        public static final int textView1 = 0x7f100401;
        public static final int textView2 = 0x7f100402;
        public static final int theme_grid = 0x7f1003fd;
        public static final int theme_grid_youlike = 0x7f1003ed;
        public static final int themename_tv = 0x7f1003e4;
        public static final int thumbnail = 0x7f100420;
        public static final int thumb_status_iv = 0x7f10044b;
        public static final int tip_text = 0x7f10028f;
        public static final int title = 0x7f1001da;
        public static final int titleArea = 0x7f100428;
        public static final int top_flag = 0x7f10041d;
        public static final int type = 0x7f100408;
        public static final int viewpager = 0x7f1003fa;
        public static final int viewpager_item_iv = 0x7f100424;
        public static final int wallpaperView = 0x7f100426;
        public static final int wallpaper_fragment = 0x7f100407;
    }

    public static final class layout{
        public static final int c_activity_main = 0x7f030012;
        public static final int c_cleantask_mytoast = 0x7f030013;
        public static final int c_l_dialog = 0x7f030014;
        public static final int c_loading = 0x7f030015;
        public static final int c_loading_layout = 0x7f030016;
        public static final int c_title_bar_layout = 0x7f030017;
        public static final int c_toast_layout = 0x7f030018;
        public static final int themeclub_activity_category = 0x7f0300c2;
        public static final int themeclub_activity_category_wallpaper = 0x7f0300c3;
        public static final int themeclub_activity_detail = 0x7f0300c4;
        public static final int themeclub_activity_detail2 = 0x7f0300c5;
        public static final int themeclub_activity_detail_online_lockscreen = 0x7f0300c6;
        public static final int themeclub_activity_detail_online_lockscreen2 = 0x7f0300c7;
        public static final int themeclub_activity_lockscreen_detail = 0x7f0300c8;
        public static final int themeclub_activity_main = 0x7f0300c9;
        public static final int themeclub_activity_oneline_themes = 0x7f0300ca;
        public static final int themeclub_activity_theme_detail = 0x7f0300cb;
        public static final int themeclub_error = 0x7f0300cc;
        public static final int themeclub_foot = 0x7f0300cd;
        public static final int themeclub_fragment_category = 0x7f0300ce;
        public static final int themeclub_fragment_individual_wallpaper = 0x7f0300cf;
        public static final int themeclub_grid_view_item_theme = 0x7f0300d0;
        public static final int themeclub_grid_view_theme = 0x7f0300d1;
        public static final int themeclub_gridview_category = 0x7f0300d2;
        public static final int themeclub_gridview_category_theme = 0x7f0300d3;
        public static final int themeclub_inner_navigation = 0x7f0300d4;
        public static final int themeclub_inner_navigation_individual = 0x7f0300d5;
        public static final int themeclub_inner_navigation_item = 0x7f0300d6;
        public static final int themeclub_layout_adver = 0x7f0300d7;
        public static final int themeclub_navigationitem_wallpaper = 0x7f0300d8;
        public static final int themeclub_outer_fragment_individual = 0x7f0300d9;
        public static final int themeclub_outer_fragment_lockscreen = 0x7f0300da;
        public static final int themeclub_outer_fragment_theme = 0x7f0300db;
        public static final int themeclub_outer_fragment_wallpaper = 0x7f0300dc;
        public static final int themeclub_progress_bar_intern = 0x7f0300dd;
        public static final int themeclub_refresh_layout = 0x7f0300de;
        public static final int themeclub_resource_flag = 0x7f0300df;
        public static final int themeclub_resource_item_vertical = 0x7f0300e0;
        public static final int themeclub_resource_item_vertical_flat = 0x7f0300e1;
        public static final int themeclub_resource_local_list = 0x7f0300e2;
        /**
         *  底部导航栏布局
         */
        public static final int themeclub_tab_bottom_bar = 0x7f0300e3;
        /**
         *  tab_bottom_bar_item
         */
        public static final int themeclub_tab_bottom_bar_item = 0x7f0300e4;
        public static final int themeclub_theme_item = 0x7f0300e5;
        public static final int themeclub_theme_preview_gallery_item = 0x7f0300e6;
        public static final int themeclub_viewpager_item = 0x7f0300e7;
        public static final int themeclub_viewpager_item_online_themes = 0x7f0300e8;
        public static final int themeclub_wallpaper_detail = 0x7f0300e9;
        public static final int themeclub_wallpaper_detail_info = 0x7f0300ea;
        public static final int themeclub_wallpaper_headerview = 0x7f0300eb;
        public static final int themeclub_wallpaper_online_datail = 0x7f0300ec;
        public static final int themeclub_wallpaper_online_detail_info = 0x7f0300ed;
        public static final int themeclub_wallpaper_online_nodata = 0x7f0300ee;
        public static final int themeclub_wallpaper_online_view = 0x7f0300ef;
        public static final int themeclub_wallpaper_thumb_griditem = 0x7f0300f0;
    }

    public final static class raw {
        public static final int cp = 0x7f070002;
        public static final int td = 0x7f070007;
        public static final int themeclub_empty_transparent = 0x7f070008;
    }

    public final static class string {
        public static final int themeclub_resource_wallpaper = 0x7f0a3801; // customisation
        public static final int themeclub_resource_lockscreen = 0x7f0a3802; // customisation
        public static final int c_action_settings = 0x7f0a03b3;
        public static final int c_app_name = 0x7f0a03b4;
        public static final int c_hello_world = 0x7f0a03b5;

        public static final int c_my_common_loading = 0x7f0a003b;
        public static final int ct_cleantask_text_toast_string = 0x7f0a007f;
        public static final int themeclub_activity_not_found = 0x7f0a030e;
        public static final int themeclub_album = 0x7f0a030f;
        public static final int themeclub_app_name = 0x7f0a0310;
        public static final int themeclub_apply = 0x7f0a0311;
        public static final int themeclub_apply_success = 0x7f0a0312;
        public static final int themeclub_cancel = 0x7f0a0313;
        public static final int themeclub_cardException = 0x7f0a0314;
        public static final int themeclub_category = 0x7f0a0315;
        public static final int themeclub_check_wlan = 0x7f0a0316;
        public static final int themeclub_choose_wallpaper = 0x7f0a0317;
        public static final int themeclub_close = 0x7f0a0318;
        public static final int themeclub_default_scroll_format = 0x7f0a0319;
        public static final int themeclub_delete_lockscreen_tips = 0x7f0a031a;
        public static final int themeclub_delete_theme_tips = 0x7f0a031b;
        public static final int themeclub_delete_wallpaper_tips = 0x7f0a031c;
        public static final int themeclub_description_dimension = 0x7f0a031d;
        public static final int themeclub_description_download = 0x7f0a031e;
        public static final int themeclub_description_file = 0x7f0a031f;
        public static final int themeclub_description_missed = 0x7f0a0320;
        public static final int themeclub_description_name = 0x7f0a0321;
        public static final int themeclub_description_size = 0x7f0a0322;
        public static final int themeclub_description_uploadtime = 0x7f0a0323;
        public static final int themeclub_designer = 0x7f0a0324;
        public static final int themeclub_download = 0x7f0a0325;
        public static final int themeclub_download_fail = 0x7f0a0326;
        public static final int themeclub_download_success = 0x7f0a0327;
        public static final int themeclub_download_times = 0x7f0a0328;
        public static final int themeclub_essence = 0x7f0a0329;
        public static final int themeclub_file_no_exsit = 0x7f0a032a;
        public static final int themeclub_get_info = 0x7f0a032b;
        public static final int themeclub_in_use = 0x7f0a032c;
        public static final int themeclub_individual_title = 0x7f0a032d;
        public static final int themeclub_install = 0x7f0a032e;
        public static final int themeclub_installing = 0x7f0a032f;
        public static final int themeclub_introduction_click_to_see = 0x7f0a0330;
        public static final int themeclub_introduction_install_complete = 0x7f0a0331;
        public static final int themeclub_is_applying_wallpaper = 0x7f0a0332;
        public static final int themeclub_live_wallpaper = 0x7f0a0333;
        public static final int themeclub_loading = 0x7f0a0334;
        public static final int themeclub_lockscreen = 0x7f0a0335;
        public static final int themeclub_lockscreen_detail = 0x7f0a0336;
        public static final int themeclub_lockscreen_is_using = 0x7f0a0337;
        public static final int themeclub_lockscreen_launcher_message = 0x7f0a0338;
        public static final int themeclub_lockscreen_launcher_ok = 0x7f0a0339;
        public static final int themeclub_lockscreen_system_message = 0x7f0a033a;
        public static final int themeclub_lockscreen_system_ok = 0x7f0a033b;
        public static final int themeclub_lockscreen_title = 0x7f0a033c;
        public static final int themeclub_newest = 0x7f0a033d;
        public static final int themeclub_no_connect = 0x7f0a033e;
        public static final int themeclub_no_connect_hint = 0x7f0a033f;
        public static final int themeclub_no_data = 0x7f0a0340;
        public static final int themeclub_no_more_data = 0x7f0a0341;
        public static final int themeclub_no_name = 0x7f0a0342;
        public static final int themeclub_ok = 0x7f0a0343;
        public static final int themeclub_online_installing = 0x7f0a0344;
        public static final int themeclub_popular = 0x7f0a0345;
        public static final int themeclub_refresh = 0x7f0a0346;
        public static final int themeclub_res_intro = 0x7f0a0347;
        public static final int themeclub_resource_title = 0x7f0a0348;
        public static final int themeclub_resource_transparent_wallpaper = 0x7f0a0349;
        public static final int themeclub_set = 0x7f0a034a;
        public static final int themeclub_share = 0x7f0a034b;
        public static final int themeclub_share_lockscreen_message = 0x7f0a034c;
        public static final int themeclub_share_theme_message = 0x7f0a034d;
        public static final int themeclub_share_wallpaper_message = 0x7f0a034e;
        public static final int themeclub_system_app_tips = 0x7f0a034f;
        public static final int themeclub_system_wallpaper = 0x7f0a0350;
        public static final int themeclub_theme = 0x7f0a0351;
        /**
         *  Theme
         */
        public static final int themeclub_theme_changed_failed_message = 0x7f0a0352;
        public static final int themeclub_theme_changed_message = 0x7f0a0353;
        public static final int themeclub_theme_changing_dialog_title = 0x7f0a0354;
        public static final int themeclub_theme_component_title_lockwallpaper = 0x7f0a0355;
        public static final int themeclub_theme_component_title_wallpaper = 0x7f0a0356;
        public static final int themeclub_theme_description_title_customized = 0x7f0a0357;
        public static final int themeclub_theme_detail = 0x7f0a0358;
        public static final int themeclub_theme_in_use = 0x7f0a0359;
        public static final int themeclub_theme_is_using = 0x7f0a035a;
        public static final int themeclub_theme_select_others = 0x7f0a035b;
        public static final int themeclub_theme_title = 0x7f0a035c;
        public static final int themeclub_third_party_pickers_activity_title = 0x7f0a035d;
        public static final int themeclub_uninstall_lockscreen_tips = 0x7f0a035e;
        public static final int themeclub_uninstall_theme_tips = 0x7f0a035f;
        public static final int themeclub_uninstalling = 0x7f0a0360;
        public static final int themeclub_update_networktip_no = 0x7f0a0361;
        public static final int themeclub_update_networktip_title = 0x7f0a0362;
        public static final int themeclub_update_networktip_yes = 0x7f0a0363;
        public static final int themeclub_update_self_dialog_cancel_btn = 0x7f0a0364;
        public static final int themeclub_update_self_dialog_confirm_btn = 0x7f0a0365;
        public static final int themeclub_update_self_dialog_content = 0x7f0a0366;
        public static final int themeclub_update_self_dialog_title = 0x7f0a0367;
        /**
         * -----------------------强制性升级--------------------------------------------
         */
        public static final int themeclub_update_self_forceDialog_content = 0x7f0a0368;
        public static final int themeclub_update_self_forceDialog_title = 0x7f0a0369;
        public static final int themeclub_update_self_networktip_content = 0x7f0a036a;
        public static final int themeclub_use_mobile_net = 0x7f0a036b;
        public static final int themeclub_wallpaper = 0x7f0a036c;
        public static final int themeclub_wallpaper_decoded_error = 0x7f0a036d;
        public static final int themeclub_wallpaper_loading_text = 0x7f0a036e;
        public static final int themeclub_wallpaper_title = 0x7f0a036f;
        public static final int themeclub_you_like = 0x7f0a0370;
    }

    public final static class style {
        public static final int ActionBarStyle_Default = 0x7f0e0015;
        public static final int AppBaseTheme = 0x7f0e0001;
        public static final int ResourceBrowser = 0x7f0e005f;
        public static final int ResourceBrowser_ListItem = 0x7f0e0060;
        public static final int ResourceBrowser_ResourceImage = 0x7f0e0061;
        public static final int ResourceBrowser_ResourceProperty = 0x7f0e0062;
        public static final int ResourceBrowser_ResourceProperty_Content = 0x7f0e0063;
        public static final int ResourceBrowser_ResourceProperty_Title = 0x7f0e0064;

        public static final int ThemeClubBaseTheme2 = 0x7f0e006b;

        public static final int Theme_Resource_Theme_Wallpaper = 0x7f0e0069;
        public static final int WidgetActionBarStyle = 0x7f0e0014;
        public static final int WidgetTheme = 0x7f0e0071;
        public static final int c_app_base_theme = 0x7f0e0004;

        public static final int c_app_theme = 0x7f0e007e;
        public static final int c_loading_dialog_style = 0x7f0e007f;



        public static final int progressBar_activity_wait = 0x7f0e008f;
    }

    public static final class styleable{
        // 20 attrs;
        public static final int[] Banner = {
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022};

        // 9 attrs;
        public static final int[] C_sliding_up_panel_layout = {
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032};

        // 1 attrs;
        public static final int[] HorzontalSliderView = {0x7f01007d};

        // 3attrs;
        public static final int[] InnerNavigation = {0x7f01007e, 0x7f01007f, 0x7f010080};

        // 3 attrs;
        public static final int[] TabBottomBar = {0x7f0100b4, 0x7f0100b5, 0x7f0100b6};

        // 13 attrs;
        public static final int[] c_pager_sliding_tab_strip = {
                0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
                0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc};

        // 3 attrs;
        public static final int[] c_ripple_button = {0x7f0100cd, 0x7f0100ce, 0x7f0100cf};

        // 10 attrs;
        public static final int[] c_ripple_view = {
                0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7,
                0x7f0100d8, 0x7f0100d9};

        // 5 attrs;
        public static final int[] c_switch_button = {0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de};

        public static final int[] c_title_bar_attrs = {
                0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6,
                0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
                0x7f0100ef, 0x7f0100f0};

        public static final int c_pager_sliding_tab_strip_pstsDividerColor = 2;
        public static final int c_pager_sliding_tab_strip_pstsDividerPadding = 5;
        public static final int c_pager_sliding_tab_strip_pstsIndicatorColor = 0;
        public static final int c_pager_sliding_tab_strip_pstsScrollOffset = 7;
        public static final int c_pager_sliding_tab_strip_pstsShouldExpand = 9;
        public static final int c_pager_sliding_tab_strip_pstsTabPaddingLeftRight = 6;
        public static final int c_pager_sliding_tab_strip_pstsTextAllCaps = 10;
        public static final int c_pager_sliding_tab_strip_pstsUnderlineColor = 1;
        public static final int c_pager_sliding_tab_strip_pstsUnderlineHeight = 4;
        public static final int c_pager_sliding_tab_strip_selectedTabTextColor = 12;
        public static final int c_pager_sliding_tab_strip_tabTextColor = 11;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#pstsTabBackground}
         * attribute's value can be found in the {@link #c_pager_sliding_tab_strip} array.
         */
        public static final int c_pager_sliding_tab_strip_pstsTabBackground = 8;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#pstsIndicatorHeight}
         * attribute's value can be found in the {@link #c_pager_sliding_tab_strip} array.
         */
        public static final int c_pager_sliding_tab_strip_pstsIndicatorHeight = 3;
        public static final int c_ripple_button_alphaFactor = 1;
        public static final int c_ripple_button_hover = 2;
        public static final int c_ripple_button_rippleColor = 0;
        public static final int c_ripple_view_rv_alpha = 0;
        public static final int c_ripple_view_rv_centered = 5;
        public static final int c_ripple_view_rv_color = 4;
        public static final int c_ripple_view_rv_framerate = 1;
        public static final int c_ripple_view_rv_rippleDuration = 2;
        public static final int c_ripple_view_rv_ripplePadding = 7;
        public static final int c_ripple_view_rv_type = 6;
        public static final int c_ripple_view_rv_zoom = 8;
        public static final int c_ripple_view_rv_zoomDuration = 3;
        public static final int c_ripple_view_rv_zoomScale = 9;
        public static final int c_switch_button_frameDrawable = 0;
        public static final int c_switch_button_sliderDrawable = 3;
        public static final int c_switch_button_stateDrawable = 1;
        public static final int c_switch_button_stateMaskDrawable = 2;
        public static final int c_switch_button_withTextInterval = 4;
        public static final int c_title_bar_attrs_centerTitle = 4;
        public static final int c_title_bar_attrs_centerTitleCanClick = 17;
        public static final int c_title_bar_attrs_centerTitleColor = 7;
        public static final int c_title_bar_attrs_centerTitleSize = 10;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#leftIcon}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_leftIcon = 1;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#leftTitleColor}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_leftTitleColor = 6;

        public static final int c_title_bar_attrs_rightTitle = 5;

        public static final int c_title_bar_attrs_rightTitleColor = 8;

        public static final int c_title_bar_attrs_rightTitleSize = 11;


        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#showLeftTitle}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_showLeftTitle = 12;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#showRightTitle}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_showRightTitle = 14;

        public static final int c_title_bar_attrs_rightIcon = 2;

        public static final int c_title_bar_attrs_showCenterTitle = 13;

        public static final int c_title_bar_attrs_showLeftIcon = 15;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#showRightIcon}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_showRightIcon = 16;

        public static final int c_title_bar_attrs_leftTitle = 3;


        public static final int c_title_bar_attrs_background = 0;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#leftTitleSize}
         * attribute's value can be found in the {@link #c_title_bar_attrs} array.
         */
        public static final int c_title_bar_attrs_leftTitleSize = 9;

        public static final int Banner_commonpageSpacingInMiniMode = 17;

            public static final int Banner_commonpageSpacing = 16;
        
          /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutPaddingBottom}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutPaddingBottom = 13;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutHeightGap}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutHeightGap = 11;
          /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutPaddingRight}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutPaddingRight = 15;

          /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutPaddingLeft}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutPaddingLeft = 14;
         /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutPaddingTop}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutPaddingTop = 12;
        public static final int Banner_commonscrollIndicatorPaddingLeft = 18;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonscrollIndicatorPaddingRight}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonscrollIndicatorPaddingRight = 19;
          /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#commonpageLayoutWidthGap}
         * attribute's value can be found in the {@link #Banner} array.
         */
          public static final int Banner_commonpageLayoutWidthGap = 10;
    
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#anchorPoint}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_anchorPoint = 7;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#dragView}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_dragView = 5;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#fadeColor}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_fadeColor = 3;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#initialState}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_initialState = 8;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#panelHeight}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_panelHeight = 0;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#flingVelocity}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_flingVelocity = 4;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#overlay}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_overlay = 6;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#paralaxOffset}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_paralaxOffset = 2;
        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#shadowHeight}
         * attribute's value can be found in the {@link #C_sliding_up_panel_layout} array.
         */
        public static final int C_sliding_up_panel_layout_shadowHeight = 1;


        public static final int HorzontalSliderView_src = 0;


        public static final int InnerNavigation_divider_show = 1;


        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#navigation_layout_id}
         * attribute's value can be found in the {@link #InnerNavigation} array.
         */
        public static final int InnerNavigation_navigation_layout_id = 2;

        public static final int InnerNavigation_titleTxt = 0;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#image_selected_src}
         * attribute's value can be found in the {@link #TabBottomBar} array.
         */
        public static final int TabBottomBar_image_selected_src = 0;

        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#image_unselected_src}
         * attribute's value can be found in the {@link #TabBottomBar} array.
         */
        public static final int TabBottomBar_image_unselected_src = 1;


        /**
         * <p>This symbol is the offset where the {@link com.tallalix.themeclub.R.attr#text_title}
         * attribute's value can be found in the {@link #TabBottomBar} array.
         */
        public static final int TabBottomBar_text_title = 2;


    };
}
