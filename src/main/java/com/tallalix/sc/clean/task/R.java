package com.tallalix.sc.clean.task;

public final class R {
	public static final class anim {
		public static final int c_round_loading = 0x7f040000;
	}

	public static final class attr {
		// Base attr
		public static final int paralaxOffset = 0x7f01002c;
		public static final int shadowHeight = 0x7f01002b;
		public static final int dragView = 0x7f01002f;
		public static final int overlay = 0x7f010030;
		public static final int flingVelocity = 0x7f01002e;
		public static final int fadeColor = 0x7f01002d;
		public static final int initialState = 0x7f010032;
		public static final int anchorPoint = 0x7f010031;
		public static final int panelHeight = 0x7f01002a;

		// Tabpager attr
		public static final int pstsIndicatorColor = 0x7f0100c0;
		public static final int pstsUnderlineColor = 0x7f0100c1;
		public static final int pstsDividerColor = 0x7f0100c2;
		public static final int pstsIndicatorHeight = 0x7f0100c3;
		public static final int pstsUnderlineHeight = 0x7f0100c4;
		public static final int pstsDividerPadding = 0x7f0100c5;
		public static final int pstsTabPaddingLeftRight = 0x7f0100c6;
		public static final int pstsScrollOffset = 0x7f0100c7;
		public static final int pstsTabBackground = 0x7f0100c8;
		public static final int pstsShouldExpand = 0x7f0100c9;
		public static final int pstsTextAllCaps = 0x7f0100ca;
		public static final int tabTextColor = 0x7f0100cb;
		public static final int selectedTabTextColor = 0x7f0100cc;

		// RippleButton attr
		public static final int rippleColor = 0x7f0100cd;
		public static final int alphaFactor = 0x7f0100ce;
		public static final int hover = 0x7f0100cf;

		// Ripple attr
		public static final int rv_alpha = 0x7f0100d0;
		public static final int rv_framerate = 0x7f0100d1;
		public static final int rv_rippleDuration = 0x7f0100d2;
		public static final int rv_zoomDuration = 0x7f0100d3;
		public static final int rv_color = 0x7f0100d4;
		public static final int rv_centered = 0x7f0100d5;
		public static final int rv_type = 0x7f0100d6;
		public static final int rv_ripplePadding = 0x7f0100d7;
		public static final int rv_zoom = 0x7f0100d8;
		public static final int rv_zoomScale = 0x7f0100d9;

		// SwitchButton
		public static final int frameDrawable = 0x7f0100da;
		public static final int stateDrawable = 0x7f0100db;
		public static final int stateMaskDrawable = 0x7f0100dc;
		public static final int sliderDrawable = 0x7f0100dd;
		public static final int withTextInterval = 0x7f0100de;

		// TitleBar
		public static final int background = 0x7f0100df;
		public static final int leftIcon = 0x7f0100e0;
		public static final int rightIcon = 0x7f0100e1;
		public static final int leftTitle = 0x7f0100e2;
		public static final int centerTitle = 0x7f0100e3;
		public static final int rightTitle = 0x7f0100e4;
		public static final int leftTitleColor = 0x7f0100e5;
		public static final int centerTitleColor = 0x7f0100e6;
		public static final int rightTitleColor = 0x7f0100e7;
		public static final int leftTitleSize = 0x7f0100e8;
		public static final int centerTitleSize = 0x7f0100e9;
		public static final int rightTitleSize = 0x7f0100ea;
		public static final int showLeftTitle = 0x7f0100eb;
		public static final int showCenterTitle = 0x7f0100ec;
		public static final int showRightTitle = 0x7f0100ed;
		public static final int showLeftIcon = 0x7f0100ee;
		public static final int showRightIcon = 0x7f0100ef;
		public static final int centerTitleCanClick = 0x7f0100f0;

	}

	public static final class drawable {
		// sc other
		public static final int sc_logo = 0x7f02038d;

		// Ui and box
		public static final int c_btn_cancel_bg = 0x7f020025;
		public static final int c_btn_disable_bg = 0x7f020027;
		public static final int c_btn_disable_bg_state = 0x7f020028;
		public static final int c_btn_enable_bg = 0x7f02002a;
		public static final int c_btn_enable_bg_press = 0x7f02002b;
		public static final int c_btn_enable_bg_state = 0x7f02002c;
		public static final int c_l_green = 0x7f02004c;
		public static final int c_l_green_press = 0x7f02004d;
		public static final int c_l_white = 0x7f02004e;
		public static final int c_l_white_press = 0x7f02004f;
		public static final int c_ic_launcher = 0x7f020045;
		public static final int c_loading = 0x7f02006b;
		public static final int c_above_shadow = 0x7f020020;
		public static final int c_arrow_right = 0x7f020021;
		public static final int c_autorun_hint = 0x7f020022;
		public static final int c_back = 0x7f020023;
		public static final int c_below_shadow = 0x7f020024;
		public static final int c_btn_cancel_bg_press = 0x7f020026;
		public static final int c_btn_divider_white_bg = 0x7f020029;
		public static final int c_btn_enable_red_bg = 0x7f02002d;
		public static final int c_btn_enable_red_bg_press = 0x7f02002e;
		public static final int c_btn_enable_red_bg_state = 0x7f02002f;
		public static final int c_btn_white_bg = 0x7f020030;
		public static final int c_checkbox_cancel = 0x7f020031;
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
		public static final int c_dialog_left = 0x7f02003f;
		public static final int c_dialog_left_press = 0x7f020040;
		public static final int c_dialog_right = 0x7f020041;
		public static final int c_dialog_right_press = 0x7f020042;
		public static final int c_dialog_right_selector = 0x7f020043;
		public static final int c_dialoh_left_selector = 0x7f020044;
		public static final int c_img_list_divide_normal = 0x7f020046;
		public static final int c_img_toast_bg = 0x7f020048;
		public static final int c_l_box_bg = 0x7f020049;
		public static final int c_l_buttoon_green = 0x7f02004a;
		public static final int c_l_buttoon_white = 0x7f02004b;
		public static final int c_list_item_down = 0x7f020050;
		public static final int c_list_item_head = 0x7f020051;
		public static final int c_list_item_middle = 0x7f020052;
		public static final int c_list_item_s_corner = 0x7f020053;
		public static final int c_list_item_s_right_angle = 0x7f020054;
		public static final int c_list_item_single = 0x7f020055;
		public static final int c_listview_bg = 0x7f020056;
		public static final int c_listview_bg_press = 0x7f020057;
		public static final int c_listview_bg_state = 0x7f020058;
		public static final int c_listview_bottom = 0x7f020059;
		public static final int c_listview_bottom_press = 0x7f02005a;
		public static final int c_listview_bottom_state = 0x7f02005b;
		public static final int c_listview_bottom_underline = 0x7f02005c;
		public static final int c_listview_divider = 0x7f02005d;
		public static final int c_listview_middle = 0x7f02005e;
		public static final int c_listview_middle_color_focus = 0x7f02005f;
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
		public static final int c_title_bar_bg = 0x7f02008f;
		public static final int c_title_bar_selector_background = 0x7f020090;

		// CT_ui_and_box
		public static final int c_img_toast = 0x7f020047;
		public static final int ct_img_wheel_ok = 0x7f020117;

		// ACT
		public static final int ct_eight = 0x7f02010d;
		public static final int ct_five = 0x7f02010e;
		public static final int ct_four = 0x7f02010f;
		public static final int ct_img_bg = 0x7f020110;
		public static final int ct_img_lightning = 0x7f020111;
		public static final int ct_img_meter = 0x7f020112;
		public static final int ct_img_self_start_bg = 0x7f020114;
		public static final int ct_img_toast_bg = 0x7f020116;
		public static final int ct_one = 0x7f02011b;
		public static final int ct_pointer = 0x7f02011c;
		public static final int ct_seven = 0x7f02011d;
		public static final int ct_six = 0x7f02011e;
		public static final int ct_three = 0x7f02011f;
		public static final int ct_two = 0x7f020120;
		public static final int ct_zero = 0x7f020122;
		public static final int ct_mem_background = 0x7f020118;
		public static final int ct_background = 0x7f02010c;
		public static final int ct_img_recommend = 0x7f020113;
		public static final int ct_img_toast = 0x7f020115;
		public static final int ct_meter_bg = 0x7f020119;
		public static final int ct_nine = 0x7f02011a;
		public static final int ct_unit = 0x7f020121;
	}

	public static final class layout {
		// Main
		public static final int c_activity_main = 0x7f030012;
		public static final int c_title_bar_layout = 0x7f030017;

		// View and box layout and so on
		public static final int c_loading = 0x7f030015;
		public static final int c_cleantask_mytoast = 0x7f030013;
		public static final int c_l_dialog = 0x7f030014;
		public static final int c_loading_layout = 0x7f030016;
		public static final int c_toast_layout = 0x7f030018;

		// Act layout
		public static final int ct_settings = 0x7f030036;
		public static final int ct_settings_listview_item = 0x7f030037;
		public static final int ct_cleantask_main = 0x7f030034;
		public static final int ct_cleantask_plane = 0x7f030035;
		public static final int ct_cleantask_finish = 0x7f030031;
		public static final int ct_cleantask_list = 0x7f030032;
		public static final int ct_cleantask_list_item = 0x7f030033;
	}

	public static final class id {
		// Main
		public static final int app_lay = 0x7f100000;

		// Act idex
		public static final int ct_state_sbtn = 0x7f1000de;
		public static final int ct_linear_show_id = 0x7f1000bc;
		public static final int ct_text_speed_percent_id = 0x7f1000e2;
		public static final int ct_img_bg_id = 0x7f1000b2;
		public static final int ct_img_meter_id = 0x7f1000b3;
		public static final int ct_relative_ok_id = 0x7f1000ce;
		public static final int ct_text_recommend_btn_id = 0x7f1000e0;
		public static final int ct_text_recommend_id = 0x7f1000e1;
		public static final int ct_list_bg = 0x7f1000be;
		public static final int ct_linear_speed_id = 0x7f1000bd;
		public static final int ct_cleantask_toast_text = 0x7f1000ae;
		public static final int ct_img_re_id = 0x7f1000b5;
		public static final int ct_meter_bg = 0x7f1000c9;
		public static final int ct_text_clean_waste = 0x7f1000df;

		// View and box layout and so on
		public static final int c_title_bar_rl = 0x7f10001c;
		public static final int c_title_bar_ll_left = 0x7f100018;
		public static final int c_title_bar_ll_center = 0x7f100017;
		public static final int c_title_bar_ll_right = 0x7f100019;
		public static final int c_title_bar_left_icon = 0x7f100015;
		public static final int c_title_bar_right_icon = 0x7f10001a;
		public static final int c_title_bar_left_title = 0x7f100016;
		public static final int c_title_bar_center_title = 0x7f100014;
		public static final int c_title_bar_right_title = 0x7f10001b;
		public static final int cTitleBar1 = 0x7f1001f7;
		public static final int cLodingWidget1 = 0x7f1001f8;
		public static final int c_loading_iv_pic = 0x7f10000c;
		public static final int c_loading_tv_title = 0x7f10000d;
		public static final int c_loading_iv_funnel = 0x7f10000b;
		public static final int c_ic_title = 0x7f100004;

		// TabPager
		public static final int c_pager = 0x7f10000e;
		public static final int c_pb = 0x7f10000f;
		public static final int c_tabs = 0x7f100013;
		public static final int simpleRipple = 0x7f1001bb;
		public static final int rectangle = 0x7f1001ba;
		public static final int doubleRipple = 0x7f1001b9;
		public static final int c_rb_time = 0x7f100011;
		public static final int c_rb_name = 0x7f100010;
		public static final int c_rg_category = 0x7f100012;

		// Base
		public static final int expanded = 0x7f1001a9;
		public static final int collapsed = 0x7f1001a8;
		public static final int anchored = 0x7f1001a7;
		public static final int hidden = 0x7f1001aa;

		// Custom dialog
		public static final int c_l_tv_position = 0x7f100009;
		public static final int c_l_tv_title = 0x7f10000a;
		public static final int c_l_tv_message = 0x7f100008;
		public static final int c_action_settings = 0x7f100003;
		public static final int c_l_dialog_cancel = 0x7f100005;
		public static final int c_l_dialog_ok = 0x7f100006;
		public static final int c_l_ll_bottom = 0x7f100007;

		// ACT
		public static final int ct_auto_clean = 0x7f1000a4;
		public static final int ct_lock_screen = 0x7f1000c0;
		public static final int ct_free_mem_unit = 0x7f1000b0;
		public static final int ct_auto_clean_lay = 0x7f1000a5;
		public static final int ct_lock_screen_lay = 0x7f1000c1;
		public static final int ct_can_speed = 0x7f1000aa;
		public static final int ct_free_mem = 0x7f1000af;
		public static final int ct_list_hide = 0x7f1000bf;
		public static final int ct_scanning = 0x7f1000d3;
		public static final int ct_showtApp = 0x7f1000dc;
		public static final int ct_sliding_layout = 0x7f1000dd;
		public static final int ct_img_wheel = 0x7f1000b6;
		public static final int ct_clean_btn = 0x7f1000ab;
		public static final int ct_white_list = 0x7f1000eb;
		public static final int ct_scanning_num = 0x7f1000d4;
		public static final int ct_relative_recommend_id = 0x7f1000d0;
		public static final int ct_relative_finish = 0x7f1000cd;
		public static final int ct_relative_recommend = 0x7f1000cf;
		public static final int ct_plane_lay = 0x7f1000ca;
		public static final int ct_mem_num_one = 0x7f1000c7;
		public static final int ct_mem_num_two = 0x7f1000c8;
		public static final int ct_line_1 = 0x7f1000ba;
		public static final int ct_trash_lay = 0x7f1000e9;
		public static final int ct_app_tr_list = 0x7f1000a3;
		public static final int ct_app_hint = 0x7f10009d;
		public static final int ct_tr_cache = 0x7f1000e6;
		public static final int ct_clean_btn_lay = 0x7f1000ac;
		public static final int ct_mem_num_lay = 0x7f1000c6;
		public static final int ct_trashApp = 0x7f1000e8;
		public static final int ct_low_memory = 0x7f1000c2;
		public static final int ct_app_Num = 0x7f10009c;
		public static final int ct_app_space = 0x7f1000a2;
		public static final int ct_app_pro_list = 0x7f1000a0;
		public static final int ct_appList = 0x7f10009a;
		public static final int ct_app_list = 0x7f10009e;
		public static final int ct_app_setting_name = 0x7f1000a1;
		public static final int ct_appPro_lay = 0x7f10009b;
		public static final int ct_pro_num = 0x7f1000cc;
		public static final int ct_icon = 0x7f1000b1;
		public static final int ct_low_memory_lay = 0x7f1000c3;
		public static final int ct_app_name = 0x7f10009f;
		public static final int ct_tr_text = 0x7f1000e7;
		public static final int ct_titleBar2 = 0x7f1000e4;
		public static final int ct_ins_num = 0x7f1000b7;
		public static final int ct_img_ok_id = 0x7f1000b4;
		public static final int ct_auto_clean_tv = 0x7f1000a6;
		public static final int ct_cache_lay = 0x7f1000a7;
		public static final int ct_cache_size = 0x7f1000a8;
		public static final int ct_cache_tv = 0x7f1000a9;
		public static final int ct_cleantask_list = 0x7f100217;
		public static final int ct_cleantask_toast_img = 0x7f1000ad;
		public static final int ct_iv_proApp = 0x7f1000b8;
		public static final int ct_iv_trApp = 0x7f1000b9;
		public static final int ct_line_2 = 0x7f1000bb;
		public static final int ct_lowmem_btn = 0x7f1000c4;
		public static final int ct_mem_lay = 0x7f1000c5;
		public static final int ct_pointer = 0x7f1000cb;
		public static final int ct_rl_center = 0x7f1000d1;
		public static final int ct_rl_wheel = 0x7f1000d2;
		public static final int ct_screen_btn = 0x7f1000d5;
		public static final int ct_select = 0x7f1000d6;
		public static final int ct_select_all = 0x7f1000d7;
		public static final int ct_setTitlebar = 0x7f1000d8;
		public static final int ct_setting_icon = 0x7f1000d9;
		public static final int ct_settings_middle = 0x7f1000da;
		public static final int ct_settings_top = 0x7f1000db;
		public static final int ct_text_toast = 0x7f1000e3;
		public static final int ct_titlebar = 0x7f1000e5;
		public static final int ct_trash_select_all = 0x7f1000ea;
		public static final int ct_white_num = 0x7f1000ec;
	}

	public static final class color {
		// Public color
		public static final int c_color_21a63b = 0x7f0d0018;
		public static final int c_transparent = 0x7f0d0044;
		public static final int c_background_color = 0x7f0d0015;
		public static final int c_background_tab_pressed = 0x7f0d0016;
		public static final int c_color_939393 = 0x7f0d001a;
		public static final int c_tab_split_color = 0x7f0d003e;
		public static final int c_tab_text_color_normal = 0x7f0d003f;
		public static final int c_main_activity_bg = 0x7f0d0025;
		public static final int c_listview_item_color = 0x7f0d0024;
		public static final int c_white = 0x7f0d0046;
		public static final int c_operate_color = 0x7f0d0027;
		public static final int c_tab_color = 0x7f0d003d;
		public static final int c_title_bar_select_color = 0x7f0d0042;
		public static final int c_title_bar_transparent_color = 0x7f0d0043;
		public static final int c_transparent_select = 0x7f0d0045;
		public static final int c_color_1d1d1d = 0x7f0d0017;
		public static final int c_get_app_list_text_color = 0x7f0d001f;
		public static final int c_divider_color = 0x7f0d001b;

		public static final int c_expand_view_bg_color = 0x7f0d001d;
		public static final int c_sort_name_color = 0x7f0d002b;
		public static final int c_tab_text_color_selected = 0x7f0d0040;
		public static final int c_rippel_color = 0x7f0d002a;
		public static final int c_summary_color = 0x7f0d003c;
		public static final int c_expand_color = 0x7f0d001c;
		public static final int c_pop_menu_backgroud_color = 0x7f0d0029;
		public static final int c_pager_sliding_tab_strip_background_pressed = 0x7f0d0028;
		public static final int c_layout_head_tab_color = 0x7f0d0022;
		public static final int c_layout_head_home_select_color = 0x7f0d0021;
		public static final int c_layout_head_title_color = 0x7f0d0023;
		public static final int c_layout_head_backgroud_color = 0x7f0d0020;
		public static final int c_tab_under_line_color = 0x7f0d0041;
		public static final int c_main_red = 0x7f0d0026;

		public static final int c_app_null_color = 0x7f0d0013;
		public static final int c_app_size_color = 0x7f0d0014;
		public static final int c_color_55ccbe = 0x7f0d0019;
		public static final int c_fold_normal = 0x7f0d001e;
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

		// ACT
		public static final int ct_activity_bg = 0x7f0d0060;
		public static final int ct_app_num_color = 0x7f0d0063;
		public static final int ct_app_hint_color = 0x7f0d0061;
		public static final int ct_app_name_color = 0x7f0d0062;
		public static final int ct_app_space_color = 0x7f0d0064;
		public static final int ct_clean_lay_color = 0x7f0d0065;
		public static final int ct_pro_num_color = 0x7f0d0068;
		public static final int ct_settings_lay_color = 0x7f0d006b;
		public static final int ct_titleBar2_color = 0x7f0d006c;
		public static final int ct_white_color = 0x7f0d006d;
		public static final int ct_color_transparent = 0x7f0d0066;
		public static final int ct_line_color = 0x7f0d0067;
		public static final int ct_relative_finish_color = 0x7f0d0069;
		public static final int ct_scanning_color = 0x7f0d006a;
	}

	public static final class style {
		// Main
		public static final int c_app_theme = 0x7f0e007e;

		// Loading ui and box
		public static final int c_app_base_theme = 0x7f0e0004;
		public static final int c_loading_dialog_style = 0x7f0e007f;
		public static final int CT_CustomCheckboxTheme = 0x7f0e0016;
		public static final int ct_dialog = 0x7f0e0081;
	}

	public static final class string {
		// Main
		public static final int c_app_name = 0x7f0a03b4;
		public static final int c_hello_world = 0x7f0a03b5;
		public static final int c_my_common_loading = 0x7f0a003b;
		public static final int c_action_settings = 0x7f0a03b3;

		// act
		public static final int ct_app_process = 0x7f0a0074;
		public static final int ct_app_trash = 0x7f0a0075;
		public static final int ct_auto_clean = 0x7f0a0076;
		public static final int ct_auto_clean_tips = 0x7f0a0077;
		public static final int ct_cache = 0x7f0a0078;
		public static final int ct_can_speed = 0x7f0a0079;
		public static final int ct_clean_btn = 0x7f0a007a;
		public static final int ct_cleantask_app = 0x7f0a007b;
		public static final int ct_cleantask_is_ok = 0x7f0a007c;
		public static final int ct_cleantask_list_text = 0x7f0a007d;
		public static final int ct_cleantask_text = 0x7f0a007e;
		public static final int ct_cleantask_text_toast_string = 0x7f0a007f;
		public static final int ct_dialog_msg = 0x7f0a0080;
		public static final int ct_dialog_ok = 0x7f0a0081;
		public static final int ct_dialog_postion = 0x7f0a0082;
		public static final int ct_dialog_setting = 0x7f0a0083;
		public static final int ct_dialog_title = 0x7f0a0084;
		public static final int ct_tallalix_os_name = 0x7f0a03bf;
		public static final int ct_lock_screen = 0x7f0a0085;
		public static final int ct_low_memory = 0x7f0a0086;
		public static final int ct_recently = 0x7f0a0087;
		public static final int ct_release = 0x7f0a0088;
		public static final int ct_scan_complete = 0x7f0a0089;
		public static final int ct_scanning = 0x7f0a008a;
		public static final int ct_selfstart_increase_string = 0x7f0a008b;
		public static final int ct_selfstart_info_string = 0x7f0a008c;
		public static final int ct_selfstart_string = 0x7f0a008d;
		public static final int ct_settings = 0x7f0a008e;
		public static final int ct_speedup_string = 0x7f0a008f;
		public static final int ct_titleBar2_strings = 0x7f0a0090;
		public static final int ct_tr_cache = 0x7f0a0091;
		public static final int ct_unit = 0x7f0a0092;
		public static final int ct_waste_string = 0x7f0a0093;
		public static final int ct_white_list = 0x7f0a0094;
		public static final int ct_white_list_app = 0x7f0a0095;
		public static final int ct_white_list_tips = 0x7f0a0096;
		public static final int ct_with_memory = 0x7f0a0097;
	}

	public static final class dimen {
		// Main
		public static final int c_activity_horizontal_margin = 0x7f080257;
		public static final int c_activity_vertical_margin = 0x7f0802e1;

		// View and box layout and so on
		public static final int c_l_button_height = 0x7f08003f;
		public static final int c_l_box_width = 0x7f08003e;
		public static final int c_l_position_top = 0x7f080048;
		public static final int c_l_button_width = 0x7f080041;
		public static final int c_l_message_text_size = 0x7f080047;
		public static final int c_title_bar_height = 0x7f0802e6;
		public static final int c_title_bar_text_size = 0x7f0801c2;
		public static final int c_l_title_text_size = 0x7f08004a;
		public static final int c_l_title_top = 0x7f08004b;
		public static final int c_l_message_margin_right = 0x7f080046;
		public static final int c_l_title_bottom = 0x7f080049;
		public static final int c_l_l_top = 0x7f080043;
		public static final int c_title_bar_texp_gap = 0x7f0802e7;
		public static final int c_l_button_margin_left = 0x7f080040;
		public static final int c_l_message_line_spacing = 0x7f080044;
		public static final int c_l_l_bottom = 0x7f080042;
		public static final int c_loading_px_35_dp = 0x7f0802e5;
		public static final int c_l_message_margin_left = 0x7f080045;
		public static final int c_ct_toast_margin_panel_dp = 0x7f0802e2;
		public static final int c_ct_toast_margin_view_dp = 0x7f0802e3;
		public static final int c_ct_toast_text_sp = 0x7f0802e4;

		// act
		public static final int ct_view_margin_3_dp = 0x7f08030f;
		public static final int ct_linear_sp = 0x7f08005c;
		public static final int ct_text_recommend_sp = 0x7f08005f;
		public static final int ct_line_height = 0x7f080303;
		public static final int ct_scanning_margintop = 0x7f080307;
		public static final int ct_icon_margintop = 0x7f080302;
		public static final int ct_img_circle2_marginleft = 0x7f08004e;
		public static final int ct_img_circle1_marginleft = 0x7f08004c;
		public static final int ct_mem_lay_width = 0x7f080305;
		public static final int ct_view_50_dp = 0x7f08030a;
		public static final int ct_tv_13_sp = 0x7f080309;
		public static final int ct_img_meter_margintop = 0x7f080056;
		public static final int ct_img_re_marginright = 0x7f080059;
		public static final int ct_selfstart_info_sp = 0x7f08005d;
		public static final int ct_linear_show_marginbottom = 0x7f08005b;
		public static final int ct_app_tv_size = 0x7f080300;
		public static final int ct_view_60_dp = 0x7f08030b;
		public static final int ct_img_re_marginbottom = 0x7f080058;
		public static final int ct_img_ok_margintop = 0x7f080057;
		public static final int ct_app_tv_hint_size = 0x7f0802ff;
		public static final int ct_img_circle_margintop = 0x7f080055;
		public static final int ct_view_margin_6_dp = 0x7f080312;
		public static final int ct_img_circle_marginleft = 0x7f080054;
		public static final int ct_img_circle3_marginleft = 0x7f080050;
		public static final int ct_linear_marginbottom = 0x7f08005a;
		public static final int ct_view_margin_9_dp = 0x7f080314;
		public static final int ct_setting_icon = 0x7f080308;
		public static final int ct_text_recommend_width = 0x7f080060;
		public static final int ct_img_circle4_margintop = 0x7f080053;
		public static final int ct_img_circle2_margintop = 0x7f08004f;
		public static final int ct_img_circle4_marginleft = 0x7f080052;
		public static final int ct_view_margin_5_dp = 0x7f080311;
		public static final int ct_view_margin_10_dp = 0x7f08030c;
		public static final int ct_img_circle1_margintop = 0x7f08004d;
		public static final int ct_text_recommend_height = 0x7f08005e;
		public static final int ct_img_circle3_margintop = 0x7f080051;
		public static final int ct_plane_lay_margintop = 0x7f080306;
		public static final int ct_titleBar2_margintop = 0x7f080061;
		public static final int ct_view_margin_8_dp = 0x7f080313;
		public static final int ct_view_margin_4_dp = 0x7f080310;
		public static final int ct_mem_lay_margintop = 0x7f080304;
		public static final int ct_btn_tv_size = 0x7f080301;
		public static final int ct_view_margin_21_dp = 0x7f08030e;
		public static final int ct_view_margin_20_dp = 0x7f08030d;
	}

	public static final class styleable {
		// Base attr
		public static final int[] C_sliding_up_panel_layout = { 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
				0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032 };
		public static final int C_sliding_up_panel_layout_panelHeight = 0;
		public static final int C_sliding_up_panel_layout_shadowHeight = 1;
		public static final int C_sliding_up_panel_layout_paralaxOffset = 2;
		public static final int C_sliding_up_panel_layout_fadeColor = 3;
		public static final int C_sliding_up_panel_layout_flingVelocity = 4;
		public static final int C_sliding_up_panel_layout_dragView = 5;
		public static final int C_sliding_up_panel_layout_overlay = 6;
		public static final int C_sliding_up_panel_layout_anchorPoint = 7;
		public static final int C_sliding_up_panel_layout_initialState = 8;

		// Tabpager attr
		public static final int[] c_pager_sliding_tab_strip = { 0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
				0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb,
				0x7f0100cc };
		public static final int c_pager_sliding_tab_strip_pstsIndicatorColor = 0;
		public static final int c_pager_sliding_tab_strip_pstsUnderlineColor = 1;
		public static final int c_pager_sliding_tab_strip_pstsDividerColor = 2;
		public static final int c_pager_sliding_tab_strip_pstsIndicatorHeight = 3;
		public static final int c_pager_sliding_tab_strip_pstsUnderlineHeight = 4;
		public static final int c_pager_sliding_tab_strip_pstsDividerPadding = 5;
		public static final int c_pager_sliding_tab_strip_pstsTabPaddingLeftRight = 6;
		public static final int c_pager_sliding_tab_strip_pstsScrollOffset = 7;
		public static final int c_pager_sliding_tab_strip_pstsTabBackground = 8;
		public static final int c_pager_sliding_tab_strip_pstsShouldExpand = 9;
		public static final int c_pager_sliding_tab_strip_pstsTextAllCaps = 10;
		public static final int c_pager_sliding_tab_strip_tabTextColor = 11;
		public static final int c_pager_sliding_tab_strip_selectedTabTextColor = 12;

		// RippleButton attr
		public static final int[] c_ripple_button = { 0x7f0100cd, 0x7f0100ce, 0x7f0100cf };
		public static final int c_ripple_button_rippleColor = 0;
		public static final int c_ripple_button_alphaFactor = 1;
		public static final int c_ripple_button_hover = 2;

		// Ripple attr
		public static final int[] c_ripple_view = { 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4,
				0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9 };
		public static final int c_ripple_view_rv_alpha = 0;
		public static final int c_ripple_view_rv_framerate = 1;
		public static final int c_ripple_view_rv_rippleDuration = 2;
		public static final int c_ripple_view_rv_zoomDuration = 3;
		public static final int c_ripple_view_rv_color = 4;
		public static final int c_ripple_view_rv_centered = 5;
		public static final int c_ripple_view_rv_type = 6;
		public static final int c_ripple_view_rv_ripplePadding = 7;
		public static final int c_ripple_view_rv_zoom = 8;
		public static final int c_ripple_view_rv_zoomScale = 9;

		// SwitchButton
		public static final int[] c_switch_button = { 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de };
		public static final int c_switch_button_frameDrawable = 0;
		public static final int c_switch_button_stateDrawable = 1;
		public static final int c_switch_button_stateMaskDrawable = 2;
		public static final int c_switch_button_sliderDrawable = 3;
		public static final int c_switch_button_withTextInterval = 4;

		// TitleBar
		public static final int[] c_title_bar_attrs = { 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3,
				0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb,
				0x7f0100ec, 0x7f0100ed, 0x7f0100ee, 0x7f0100ef, 0x7f0100f0 };
		public static final int c_title_bar_attrs_background = 0;
		public static final int c_title_bar_attrs_leftIcon = 1;
		public static final int c_title_bar_attrs_rightIcon = 2;
		public static final int c_title_bar_attrs_leftTitle = 3;
		public static final int c_title_bar_attrs_centerTitle = 4;
		public static final int c_title_bar_attrs_rightTitle = 5;
		public static final int c_title_bar_attrs_leftTitleColor = 6;
		public static final int c_title_bar_attrs_centerTitleColor = 7;
		public static final int c_title_bar_attrs_rightTitleColor = 8;
		public static final int c_title_bar_attrs_leftTitleSize = 9;
		public static final int c_title_bar_attrs_centerTitleSize = 10;
		public static final int c_title_bar_attrs_rightTitleSize = 11;
		public static final int c_title_bar_attrs_showLeftTitle = 12;
		public static final int c_title_bar_attrs_showCenterTitle = 13;
		public static final int c_title_bar_attrs_showRightTitle = 14;
		public static final int c_title_bar_attrs_showLeftIcon = 15;
		public static final int c_title_bar_attrs_showRightIcon = 16;
		public static final int c_title_bar_attrs_centerTitleCanClick = 17;
	}
}
