package com.tallalix.sc.soft.lock;

public final class R {
    public static final class anim {
        public static final int c_round_loading = 2130968576;

        public anim() {
        }
    }

    public static final class attr {
        public static final int alphaFactor = 2130772174;
        public static final int anchorPoint = 2130772017;
        public static final int background = 2130772191;
        public static final int centerTitle = 2130772195;
        public static final int centerTitleCanClick = 2130772208;
        public static final int centerTitleColor = 2130772198;
        public static final int centerTitleSize = 2130772201;
        public static final int dragView = 2130772015;
        public static final int fadeColor = 2130772013;
        public static final int flingVelocity = 2130772014;
        public static final int frameDrawable = 2130772186;
        public static final int hover = 2130772175;
        public static final int initialState = 2130772018;
        public static final int leftIcon = 2130772192;
        public static final int leftTitle = 2130772194;
        public static final int leftTitleColor = 2130772197;
        public static final int leftTitleSize = 2130772200;
        public static final int overlay = 2130772016;
        public static final int panelHeight = 2130772010;
        public static final int paralaxOffset = 2130772012;
        public static final int pstsDividerColor = 2130772162;
        public static final int pstsDividerPadding = 2130772165;
        public static final int pstsIndicatorColor = 2130772160;
        public static final int pstsIndicatorHeight = 2130772163;
        public static final int pstsScrollOffset = 2130772167;
        public static final int pstsShouldExpand = 2130772169;
        public static final int pstsTabBackground = 2130772168;
        public static final int pstsTabPaddingLeftRight = 2130772166;
        public static final int pstsTextAllCaps = 2130772170;
        public static final int pstsUnderlineColor = 2130772161;
        public static final int pstsUnderlineHeight = 2130772164;
        public static final int rightIcon = 2130772193;
        public static final int rightTitle = 2130772196;
        public static final int rightTitleColor = 2130772199;
        public static final int rightTitleSize = 2130772202;
        public static final int rippleColor = 2130772173;
        public static final int rv_alpha = 2130772176;
        public static final int rv_centered = 2130772181;
        public static final int rv_color = 2130772180;
        public static final int rv_framerate = 2130772177;
        public static final int rv_rippleDuration = 2130772178;
        public static final int rv_ripplePadding = 2130772183;
        public static final int rv_type = 2130772182;
        public static final int rv_zoom = 2130772184;
        public static final int rv_zoomDuration = 2130772179;
        public static final int rv_zoomScale = 2130772185;
        public static final int selectedTabTextColor = 2130772172;
        public static final int shadowHeight = 2130772011;
        public static final int showCenterTitle = 2130772204;
        public static final int showLeftIcon = 2130772206;
        public static final int showLeftTitle = 2130772203;
        public static final int showRightIcon = 2130772207;
        public static final int showRightTitle = 2130772205;
        public static final int sliderDrawable = 2130772189;
        public static final int stateDrawable = 2130772187;
        public static final int stateMaskDrawable = 2130772188;
        public static final int tabTextColor = 2130772171;
        public static final int withTextInterval = 2130772190;

        public attr() {
        }
    }

    public static final class color {
        public static final int c_app_null_color = 2131558419;
        public static final int c_app_size_color = 2131558420;
        public static final int c_background_color = 2131558421;
        public static final int c_background_tab_pressed = 2131558422;
        public static final int c_color_1d1d1d = 2131558423;
        public static final int c_color_21a63b = 2131558424;
        public static final int c_color_55ccbe = 2131558425;
        public static final int c_color_939393 = 2131558426;
        public static final int c_divider_color = 2131558427;
        public static final int c_expand_color = 2131558428;
        public static final int c_expand_view_bg_color = 2131558429;
        public static final int c_fold_normal = 2131558430;
        public static final int c_get_app_list_text_color = 2131558431;
        public static final int c_layout_head_backgroud_color = 2131558432;
        public static final int c_layout_head_home_select_color = 2131558433;
        public static final int c_layout_head_tab_color = 2131558434;
        public static final int c_layout_head_title_color = 2131558435;
        public static final int c_listview_item_color = 2131558436;
        public static final int c_main_activity_bg = 2131558437;
        public static final int c_main_red = 2131558438;
        public static final int c_operate_color = 2131558439;
        public static final int c_pager_sliding_tab_strip_background_pressed = 2131558440;
        public static final int c_pop_menu_backgroud_color = 2131558441;
        public static final int c_rippel_color = 2131558442;
        public static final int c_sort_name_color = 2131558443;
        public static final int c_status_bar_transparent_color = 2131558444;
        public static final int c_status_bar_transparent_guide1_color = 2131558445;
        public static final int c_status_bar_transparent_guide2_color = 2131558446;
        public static final int c_status_bar_transparent_guide3_color = 2131558447;
        public static final int c_status_bar_transparent_mark_eight_color = 2131558448;
        public static final int c_status_bar_transparent_mark_fifth_color = 2131558449;
        public static final int c_status_bar_transparent_mark_first_color = 2131558450;
        public static final int c_status_bar_transparent_mark_forth_color = 2131558451;
        public static final int c_status_bar_transparent_mark_second_color = 2131558452;
        public static final int c_status_bar_transparent_mark_seventh_color = 2131558453;
        public static final int c_status_bar_transparent_mark_sixth_color = 2131558454;
        public static final int c_status_bar_transparent_mark_third_color = 2131558455;
        public static final int c_status_bar_transparent_mark_zero_color = 2131558456;
        public static final int c_status_bar_transparent_red_color = 2131558457;
        public static final int c_status_bar_transparent_security_color = 2131558458;
        public static final int c_status_bar_transparent_security_red_color = 2131558459;
        public static final int c_summary_color = 2131558460;
        public static final int c_tab_color = 2131558461;
        public static final int c_tab_split_color = 2131558462;
        public static final int c_tab_text_color_normal = 2131558463;
        public static final int c_tab_text_color_selected = 2131558464;
        public static final int c_tab_under_line_color = 2131558465;
        public static final int c_title_bar_select_color = 2131558466;
        public static final int c_title_bar_transparent_color = 2131558467;
        public static final int c_transparent = 2131558468;
        public static final int c_transparent_select = 2131558469;
        public static final int c_white = 2131558470;
        public static final int sl_hint_text = 2131558661;
        public static final int sl_list_item_bg_color = 2131558662;
        public static final int sl_list_item_left_text_color = 2131558663;
        public static final int sl_status_bar_transparent_color = 2131558664;
        public static final int sl_white = 2131558665;

        public color() {
        }
    }

    public static final class dimen {
        public static final int c_activity_horizontal_margin = 2131231319;
        public static final int c_activity_vertical_margin = 2131231457;
        public static final int c_ct_toast_margin_panel_dp = 2131231458;
        public static final int c_ct_toast_margin_view_dp = 2131231459;
        public static final int c_ct_toast_text_sp = 2131231460;
        public static final int c_l_box_width = 2131230782;
        public static final int c_l_button_height = 2131230783;
        public static final int c_l_button_margin_left = 2131230784;
        public static final int c_l_button_width = 2131230785;
        public static final int c_l_l_bottom = 2131230786;
        public static final int c_l_l_top = 2131230787;
        public static final int c_l_message_line_spacing = 2131230788;
        public static final int c_l_message_margin_left = 2131230789;
        public static final int c_l_message_margin_right = 2131230790;
        public static final int c_l_message_text_size = 2131230791;
        public static final int c_l_position_top = 2131230792;
        public static final int c_l_title_bottom = 2131230793;
        public static final int c_l_title_text_size = 2131230794;
        public static final int c_l_title_top = 2131230795;
        public static final int c_loading_px_35_dp = 2131231461;
        public static final int c_title_bar_height = 2131231462;
        public static final int c_title_bar_texp_gap = 2131231463;
        public static final int c_title_bar_text_size = 2131231170;
        public static final int sl_et_Left = 2131231726;
        public static final int sl_et_height = 2131231727;
        public static final int sl_et_lay_height = 2131231728;
        public static final int sl_et_margin_Left = 2131231729;
        public static final int sl_finger_print_margin_top = 2131231730;
        public static final int sl_finger_tv_margin_left = 2131231731;
        public static final int sl_img_btn_left = 2131231732;
        public static final int sl_img_line_height = 2131231733;
        public static final int sl_lay_top = 2131231734;
        public static final int sl_pwd_btn_height = 2131231735;
        public static final int sl_pwd_btn_margin_righr = 2131231736;
        public static final int sl_pwd_btn_textsize = 2131231737;
        public static final int sl_pwd_btn_with = 2131231738;
        public static final int sl_pwd_size = 2131231739;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int c_above_shadow = 2130837536;
        public static final int c_arrow_right = 2130837537;
        public static final int c_autorun_hint = 2130837538;
        public static final int c_back = 2130837539;
        public static final int c_below_shadow = 2130837540;
        public static final int c_btn_cancel_bg = 2130837541;
        public static final int c_btn_cancel_bg_press = 2130837542;
        public static final int c_btn_disable_bg = 2130837543;
        public static final int c_btn_disable_bg_state = 2130837544;
        public static final int c_btn_divider_white_bg = 2130837545;
        public static final int c_btn_enable_bg = 2130837546;
        public static final int c_btn_enable_bg_press = 2130837547;
        public static final int c_btn_enable_bg_state = 2130837548;
        public static final int c_btn_enable_red_bg = 2130837549;
        public static final int c_btn_enable_red_bg_press = 2130837550;
        public static final int c_btn_enable_red_bg_state = 2130837551;
        public static final int c_btn_white_bg = 2130837552;
        public static final int c_checkbox_cancel = 2130837553;
        public static final int c_checkbox_disable = 2130837554;
        public static final int c_checkbox_drawable = 2130837555;
        public static final int c_checkbox_enable = 2130837556;
        public static final int c_checkbox_off = 2130837557;
        public static final int c_checkbox_on = 2130837558;
        public static final int c_checkbox_state = 2130837559;
        public static final int c_chextbox_check_state = 2130837560;
        public static final int c_corner_list_item_down_bg = 2130837561;
        public static final int c_corner_list_item_head_bg = 2130837562;
        public static final int c_corner_list_item_middle_bg = 2130837563;
        public static final int c_corner_list_item_s_corner_bg = 2130837564;
        public static final int c_corner_list_item_s_right_angle_bg = 2130837565;
        public static final int c_corner_list_item_single_bg = 2130837566;
        public static final int c_dialog_left = 2130837567;
        public static final int c_dialog_left_press = 2130837568;
        public static final int c_dialog_right = 2130837569;
        public static final int c_dialog_right_press = 2130837570;
        public static final int c_dialog_right_selector = 2130837571;
        public static final int c_dialoh_left_selector = 2130837572;
        public static final int c_ic_launcher = 2130837573;
        public static final int c_img_list_divide_normal = 2130837574;
        public static final int c_img_toast = 2130837575;
        public static final int c_img_toast_bg = 2130837576;
        public static final int c_l_box_bg = 2130837577;
        public static final int c_l_buttoon_green = 2130837578;
        public static final int c_l_buttoon_white = 2130837579;
        public static final int c_l_green = 2130837580;
        public static final int c_l_green_press = 2130837581;
        public static final int c_l_white = 2130837582;
        public static final int c_l_white_press = 2130837583;
        public static final int c_list_item_down = 2130837584;
        public static final int c_list_item_head = 2130837585;
        public static final int c_list_item_middle = 2130837586;
        public static final int c_list_item_s_corner = 2130837587;
        public static final int c_list_item_s_right_angle = 2130837588;
        public static final int c_list_item_single = 2130837589;
        public static final int c_listview_bg = 2130837590;
        public static final int c_listview_bg_press = 2130837591;
        public static final int c_listview_bg_state = 2130837592;
        public static final int c_listview_bottom = 2130837593;
        public static final int c_listview_bottom_press = 2130837594;
        public static final int c_listview_bottom_state = 2130837595;
        public static final int c_listview_bottom_underline = 2130837596;
        public static final int c_listview_divider = 2130837597;
        public static final int c_listview_middle = 2130837598;
        public static final int c_listview_middle_color_focus = 2130837599;
        public static final int c_listview_middle_no_underline = 2130837600;
        public static final int c_listview_middle_no_underline_press = 2130837601;
        public static final int c_listview_middle_normal = 2130837602;
        public static final int c_listview_middle_state = 2130837603;
        public static final int c_listview_middle_underline = 2130837604;
        public static final int c_listview_press_corner = 2130837605;
        public static final int c_listview_top = 2130837606;
        public static final int c_listview_top_no_underline = 2130837607;
        public static final int c_listview_top_no_underline_press = 2130837608;
        public static final int c_listview_top_no_underline_press_corner = 2130837609;
        public static final int c_listview_top_state = 2130837610;
        public static final int c_loading = 2130837611;
        public static final int c_loading_funnel = 2130837612;
        public static final int c_loading_funnel_small = 2130837613;
        public static final int c_loading_small = 2130837614;
        public static final int c_menu = 2130837615;
        public static final int c_notification = 2130837616;
        public static final int c_pager_sliding_tab_strip_background = 2130837617;
        public static final int c_safe_icon = 2130837618;
        public static final int c_selector_switch_slider = 2130837619;
        public static final int c_selector_switch_state = 2130837620;
        public static final int c_selector_switch_state_blue = 2130837621;
        public static final int c_selector_switch_state_gray = 2130837622;
        public static final int c_setting = 2130837623;
        public static final int c_state_above = 2130837624;
        public static final int c_state_bottom = 2130837625;
        public static final int c_switch_frame = 2130837626;
        public static final int c_switch_slider_disable = 2130837627;
        public static final int c_switch_slider_normal = 2130837628;
        public static final int c_switch_slider_normal_bak = 2130837629;
        public static final int c_switch_state_blue = 2130837630;
        public static final int c_switch_state_disable = 2130837631;
        public static final int c_switch_state_disable_blue = 2130837632;
        public static final int c_switch_state_disable_gray = 2130837633;
        public static final int c_switch_state_gray = 2130837634;
        public static final int c_switch_state_mask = 2130837635;
        public static final int c_switch_state_normal = 2130837636;
        public static final int c_tip_box = 2130837637;
        public static final int c_tip_button_left_normal = 2130837638;
        public static final int c_tip_button_left_pressed = 2130837639;
        public static final int c_tip_button_left_style = 2130837640;
        public static final int c_tip_button_right_normal = 2130837641;
        public static final int c_tip_button_right_pressed = 2130837642;
        public static final int c_tip_button_right_style = 2130837643;
        public static final int c_tip_cb_normal = 2130837644;
        public static final int c_tip_cb_pressed = 2130837645;
        public static final int c_tip_check_box_style = 2130837646;
        public static final int c_title_bar_bg = 2130837647;
        public static final int c_title_bar_selector_background = 2130837648;
        public static final int ct_img_toast = 2130837781;
        public static final int ct_img_toast_bg = 2130837782;
        public static final int sc_logo = 2130838413;
        public static final int sl_add_lock = 2130838433;
        public static final int sl_button_delete = 2130838434;
        public static final int sl_button_green = 2130838435;
        public static final int sl_finger_icon = 2130838436;
        public static final int sl_icon_lock_big = 2130838437;
        public static final int sl_icon_lock_big0 = 2130838438;
        public static final int sl_input_bg = 2130838439;
        public static final int sl_item_arrows = 2130838440;
        public static final int sl_list_button_lock_default = 2130838441;
        public static final int sl_list_button_lock_pressed = 2130838442;
        public static final int sl_list_button_unlock_default = 2130838443;
        public static final int sl_list_button_unlock_pressed = 2130838444;
        public static final int sl_list_item_bg = 2130838445;
        public static final int sl_lock_add = 2130838446;
        public static final int sl_lock_add_bg_shade = 2130838447;
        public static final int sl_lock_num_black = 2130838448;
        public static final int sl_lock_num_white = 2130838449;
        public static final int sl_lock_temp_add = 2130838450;
        public static final int sl_num0 = 2130838451;
        public static final int sl_num1 = 2130838452;
        public static final int sl_num2 = 2130838453;
        public static final int sl_num3 = 2130838454;
        public static final int sl_num4 = 2130838455;
        public static final int sl_num5 = 2130838456;
        public static final int sl_num6 = 2130838457;
        public static final int sl_num7 = 2130838458;
        public static final int sl_num8 = 2130838459;
        public static final int sl_num9 = 2130838460;
        public static final int sl_num_bg = 2130838461;
        public static final int sl_numc = 2130838462;
        public static final int sl_popup_bg_line = 2130838463;
        public static final int sl_softlock_bg_1 = 2130838464;
        public static final int sl_softlock_bg_2 = 2130838465;
        public static final int sl_un_lock = 2130838466;

        public drawable() {
        }
    }

    public static final class id {
        public static final int anchored = 2131755431;
        public static final int c_action_settings = 2131755011;
        public static final int c_ic_title = 2131755012;
        public static final int c_l_dialog_cancel = 2131755013;
        public static final int c_l_dialog_ok = 2131755014;
        public static final int c_l_ll_bottom = 2131755015;
        public static final int c_l_tv_message = 2131755016;
        public static final int c_l_tv_position = 2131755017;
        public static final int c_l_tv_title = 2131755018;
        public static final int c_loading_iv_funnel = 2131755019;
        public static final int c_loading_iv_pic = 2131755020;
        public static final int c_loading_tv_title = 2131755021;
        public static final int c_pager = 2131755022;
        public static final int c_pb = 2131755023;
        public static final int c_rb_name = 2131755024;
        public static final int c_rb_time = 2131755025;
        public static final int c_rg_category = 2131755026;
        public static final int c_tabs = 2131755027;
        public static final int c_title_bar_center_title = 2131755028;
        public static final int c_title_bar_left_icon = 2131755029;
        public static final int c_title_bar_left_title = 2131755030;
        public static final int c_title_bar_ll_center = 2131755031;
        public static final int c_title_bar_ll_left = 2131755032;
        public static final int c_title_bar_ll_right = 2131755033;
        public static final int c_title_bar_right_icon = 2131755034;
        public static final int c_title_bar_right_title = 2131755035;
        public static final int c_title_bar_rl = 2131755036;
        public static final int cLodingWidget1 = 2131755512;
        public static final int cTitleBar1 = 2131755511;
        public static final int collapsed = 2131755432;
        public static final int ct_cleantask_toast_img = 2131755181;
        public static final int ct_cleantask_toast_text = 2131755182;
        public static final int doubleRipple = 2131755449;
        public static final int expanded = 2131755433;
        public static final int hidden = 2131755434;
        public static final int rectangle = 2131755450;
        public static final int simpleRipple = 2131755451;
        public static final int sl_add_app = 2131755391;
        public static final int sl_add_shade = 2131755392;
        public static final int sl_button_sure = 2131755393;
        public static final int sl_et_lockview_pwd = 2131755394;
        public static final int sl_finger_lay = 2131755395;
        public static final int sl_finger_print_tv = 2131755396;
        public static final int sl_icon_lock = 2131755397;
        public static final int sl_lock_list_title = 2131755398;
        public static final int sl_lock_listview = 2131755399;
        public static final int sl_lock_switchbutton_linearlayout = 2131755400;
        public static final int sl_lock_switchbutton_linearlayout_change_password = 2131755401;
        public static final int sl_lock_swtich_box = 2131755402;
        public static final int sl_lock_title = 2131755403;
        public static final int sl_num0 = 2131755404;
        public static final int sl_num1 = 2131755405;
        public static final int sl_num2 = 2131755406;
        public static final int sl_num3 = 2131755407;
        public static final int sl_num4 = 2131755408;
        public static final int sl_num5 = 2131755409;
        public static final int sl_num6 = 2131755410;
        public static final int sl_num7 = 2131755411;
        public static final int sl_num8 = 2131755412;
        public static final int sl_num9 = 2131755413;
        public static final int sl_num_back = 2131755414;
        public static final int sl_num_reinput = 2131755415;
        public static final int sl_ok_button = 2131755416;
        public static final int sl_ok_text = 2131755417;
        public static final int sl_progress_bar = 2131755418;
        public static final int sl_setting_title = 2131755419;
        public static final int sl_show_unlock_item = 2131755420;
        public static final int sl_show_unlock_item_cbox = 2131755421;
        public static final int sl_temp_lock = 2131755422;
        public static final int sl_unlock_activity_show_text = 2131755423;
        public static final int sl_unlock_appname = 2131755424;
        public static final int sl_unlock_icon = 2131755425;
        public static final int sl_unlock_list = 2131755426;
        public static final int sl_unlock_title = 2131755427;

        public id() {
        }
    }

    public static final class layout {
        public static final int c_activity_main = 2130903058;
        public static final int c_cleantask_mytoast = 2130903059;
        public static final int c_l_dialog = 2130903060;
        public static final int c_loading = 2130903061;
        public static final int c_loading_layout = 2130903062;
        public static final int c_title_bar_layout = 2130903063;
        public static final int c_toast_layout = 2130903064;
        public static final int sl_app_list_unlock_activity = 2130903226;
        public static final int sl_app_list_unlock_item = 2130903227;
        public static final int sl_layout_privacy_digital_psw_enter = 2130903228;
        public static final int sl_layout_privacy_digital_psw_enter2 = 2130903229;
        public static final int sl_lock_app_list = 2130903230;
        public static final int sl_lock_setting_activity = 2130903231;

        public layout() {
        }
    }

    public static final class string {
        public static final int c_action_settings = 2131362739;
        public static final int c_app_name = 2131362740;
        public static final int c_hello_world = 2131362741;
        public static final int c_my_common_loading = 2131361851;
        public static final int ct_cleantask_text_toast_string = 2131361919;
        public static final int sl_add_locking = 2131362507;
        public static final int sl_addlock = 2131362508;
        public static final int sl_app_list_add_add_select = 2131362509;
        public static final int sl_app_list_add_all_select = 2131362510;
        public static final int sl_app_list_add_listbutton = 2131362511;
        public static final int sl_app_list_empty = 2131362512;
        public static final int sl_app_name = 2131362513;
        public static final int sl_change_password_sucessed = 2131362514;
        public static final int sl_clear_all = 2131362515;
        public static final int sl_dialog_text = 2131362516;
        public static final int sl_eight = 2131362517;
        public static final int sl_enter_new_psw = 2131362518;
        public static final int sl_enter_new_psw_16 = 2131362519;
        public static final int sl_enter_new_psw_16_again = 2131362520;
        public static final int sl_enter_psw_16 = 2131362521;
        public static final int sl_enter_psw_16_again = 2131362522;
        public static final int sl_enter_psw_16_again_error = 2131362523;
        public static final int sl_enter_psw_16_empty = 2131362524;
        public static final int sl_enter_psw_16_error = 2131362525;
        public static final int sl_finger_print_failed = 2131362526;
        public static final int sl_finger_print_lock_screen_tv = 2131362527;
        public static final int sl_five = 2131362528;
        public static final int sl_four = 2131362529;
        public static final int sl_lock_add_text = 2131362530;
        public static final int sl_lock_setting = 2131362531;
        public static final int sl_lock_temp_addapp = 2131362532;
        public static final int sl_next_step = 2131362533;
        public static final int sl_nine = 2131362534;
        public static final int sl_ok = 2131362535;
        public static final int sl_one = 2131362536;
        public static final int sl_security_item_change_password = 2131362537;
        public static final int sl_security_item_hint2 = 2131362538;
        public static final int sl_security_untrouble = 2131362539;
        public static final int sl_select_all = 2131362540;
        public static final int sl_select_all_not = 2131362541;
        public static final int sl_send_password_to_Contact = 2131362542;
        public static final int sl_send_password_to_Contact_nosim = 2131362543;
        public static final int sl_seven = 2131362544;
        public static final int sl_six = 2131362545;
        public static final int sl_three = 2131362546;
        public static final int sl_two = 2131362547;
        public static final int sl_un_locking = 2131362548;
        public static final int sl_unlock = 2131362549;
        public static final int sl_unlock_app = 2131362550;
        public static final int sl_unlock_button = 2131362551;
        public static final int sl_zero = 2131362552;

        public string() {
        }
    }

    public static final class style {
        public static final int SL_AppTheme = 2131623939;
        public static final int c_app_base_theme = 2131623940;
        public static final int c_app_theme = 2131624062;
        public static final int c_loading_dialog_style = 2131624063;
        public static final int sl_common_ListItemIconStyle = 2131624084;
        public static final int sl_common_ListItemNameStyle = 2131624085;
        public static final int sl_common_ListItemStyle = 2131624086;
        public static final int sl_common_Sett_TextBold = 2131624087;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] C_sliding_up_panel_layout = {R.attr.panelHeight, R.attr.shadowHeight, R.attr.paralaxOffset, R.attr.fadeColor, R.attr.flingVelocity, R.attr.dragView, R.attr.overlay, R.attr.anchorPoint, R.attr.initialState};
        public static final int C_sliding_up_panel_layout_anchorPoint = 7;
        public static final int C_sliding_up_panel_layout_dragView = 5;
        public static final int C_sliding_up_panel_layout_fadeColor = 3;
        public static final int C_sliding_up_panel_layout_flingVelocity = 4;
        public static final int C_sliding_up_panel_layout_initialState = 8;
        public static final int C_sliding_up_panel_layout_overlay = 6;
        public static final int C_sliding_up_panel_layout_panelHeight = 0;
        public static final int C_sliding_up_panel_layout_paralaxOffset = 2;
        public static final int C_sliding_up_panel_layout_shadowHeight = 1;
        public static final int[] c_pager_sliding_tab_strip = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps, R.attr.tabTextColor, R.attr.selectedTabTextColor};
        public static final int c_pager_sliding_tab_strip_pstsDividerColor = 2;
        public static final int c_pager_sliding_tab_strip_pstsDividerPadding = 5;
        public static final int c_pager_sliding_tab_strip_pstsIndicatorColor = 0;
        public static final int c_pager_sliding_tab_strip_pstsIndicatorHeight = 3;
        public static final int c_pager_sliding_tab_strip_pstsScrollOffset = 7;
        public static final int c_pager_sliding_tab_strip_pstsShouldExpand = 9;
        public static final int c_pager_sliding_tab_strip_pstsTabBackground = 8;
        public static final int c_pager_sliding_tab_strip_pstsTabPaddingLeftRight = 6;
        public static final int c_pager_sliding_tab_strip_pstsTextAllCaps = 10;
        public static final int c_pager_sliding_tab_strip_pstsUnderlineColor = 1;
        public static final int c_pager_sliding_tab_strip_pstsUnderlineHeight = 4;
        public static final int c_pager_sliding_tab_strip_selectedTabTextColor = 12;
        public static final int c_pager_sliding_tab_strip_tabTextColor = 11;
        public static final int[] c_ripple_button = {R.attr.rippleColor, R.attr.alphaFactor, R.attr.hover};
        public static final int c_ripple_button_alphaFactor = 1;
        public static final int c_ripple_button_hover = 2;
        public static final int c_ripple_button_rippleColor = 0;
        public static final int[] c_ripple_view = {R.attr.rv_alpha, R.attr.rv_framerate, R.attr.rv_rippleDuration, R.attr.rv_zoomDuration, R.attr.rv_color, R.attr.rv_centered, R.attr.rv_type, R.attr.rv_ripplePadding, R.attr.rv_zoom, R.attr.rv_zoomScale};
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
        public static final int[] c_switch_button = {R.attr.frameDrawable, R.attr.stateDrawable, R.attr.stateMaskDrawable, R.attr.sliderDrawable, R.attr.withTextInterval};
        public static final int c_switch_button_frameDrawable = 0;
        public static final int c_switch_button_sliderDrawable = 3;
        public static final int c_switch_button_stateDrawable = 1;
        public static final int c_switch_button_stateMaskDrawable = 2;
        public static final int c_switch_button_withTextInterval = 4;
        public static final int[] c_title_bar_attrs = {R.attr.background, R.attr.leftIcon, R.attr.rightIcon, R.attr.leftTitle, R.attr.centerTitle, R.attr.rightTitle, R.attr.leftTitleColor, R.attr.centerTitleColor, R.attr.rightTitleColor, R.attr.leftTitleSize, R.attr.centerTitleSize, R.attr.rightTitleSize, R.attr.showLeftTitle, R.attr.showCenterTitle, R.attr.showRightTitle, R.attr.showLeftIcon, R.attr.showRightIcon, R.attr.centerTitleCanClick};
        public static final int c_title_bar_attrs_background = 0;
        public static final int c_title_bar_attrs_centerTitle = 4;
        public static final int c_title_bar_attrs_centerTitleCanClick = 17;
        public static final int c_title_bar_attrs_centerTitleColor = 7;
        public static final int c_title_bar_attrs_centerTitleSize = 10;
        public static final int c_title_bar_attrs_leftIcon = 1;
        public static final int c_title_bar_attrs_leftTitle = 3;
        public static final int c_title_bar_attrs_leftTitleColor = 6;
        public static final int c_title_bar_attrs_leftTitleSize = 9;
        public static final int c_title_bar_attrs_rightIcon = 2;
        public static final int c_title_bar_attrs_rightTitle = 5;
        public static final int c_title_bar_attrs_rightTitleColor = 8;
        public static final int c_title_bar_attrs_rightTitleSize = 11;
        public static final int c_title_bar_attrs_showCenterTitle = 13;
        public static final int c_title_bar_attrs_showLeftIcon = 15;
        public static final int c_title_bar_attrs_showLeftTitle = 12;
        public static final int c_title_bar_attrs_showRightIcon = 16;
        public static final int c_title_bar_attrs_showRightTitle = 14;

        public styleable() {
        }
    }

    public R() {
    }
}
