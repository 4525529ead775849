/*
 * Maps resource names to int ids in six nested holder classes, one per kind: strings, dimensions,
 * drawables, layouts, view ids, and a mixed class for animations, arrays, colors and tags. There
 * are no methods and no mutable state, and every field is a public static final int. Most fields
 * have a literal initializer, which makes them compile-time constants that javac copies into any
 * class reading them. The rest are blank finals that each nested class's static block assigns when
 * that class is first initialized. Because every id is a plain int, the compiler cannot tell a
 * string id from a view id, so passing the wrong kind still compiles.
 */
package com.obtezo.security.lite;

/**
 * Outer holder with no fields of its own; callers reach ids through the nested classes, as in
 * AppResources.IdRes.sl_ok_button. Being final, it cannot be subclassed, and since every member is
 * static nothing depends on an instance. Loading AppResources does not initialize the nested
 * classes. Each nested class is initialized on its own, the first time one of its blank-final
 * fields is read, so the six static blocks run lazily and independently of one another.
 */
public final class AppResources {
  /**
   * String ids. A field with a literal initializer is a constant variable: javac writes the number
   * straight into every class that reads it. Changing such a value here therefore has no effect on
   * readers that are already compiled until they are rebuilt. Fields declared without an
   * initializer, such as sc_channel_clean_task, are read at run time and take their values from
   * the static block at the end of this class. Both kinds give the caller the same int; the
   * difference only affects recompiling, class initialization and switch labels.
   */
  public static final class StringRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int adjust_less_than_day_used = 0x7f0a2400;
    public final static int battery_level_label = 0x7f0a2402;
    public final static int battery_status_label = 0x7f0a2403;
    public final static int charge_time_label = 0x7f0a2405;
    public final static int charging_title = 0x7f0a2406;
    public final static int charging_title_alt = 0x7f0a2407;
    public final static int dialog_checked_smart_start = 0x7f0a240f;
    public final static int dialog_smart_start = 0x7f0a2410;
    public final static int exceeded_label = 0x7f0a2413;
    public final static int input_empty = 0x7f0a2419;
    public final static int memoryLabel = 0x7f0a241c;
    public final static int no_sim_available = 0x7f0a2434;
    /**
     * operator_mobile, operator_telecom and operator_unicom take 0x7f0a2435 to 0x7f0a2437 in that
     * order, directly after no_sim_available at 0x7f0a2434. A table indexed by operator should
     * still name the three fields rather than add an offset to operator_mobile, because nothing in
     * this class enforces that spacing.
     */
    public final static int operator_mobile = 0x7f0a2435;
    public final static int operator_telecom = 0x7f0a2436;
    public final static int operator_unicom = 0x7f0a2437;
    public final static int power_item_off = 0x7f0a243b;
    public final static int power_mode_restored = 0x7f0a243d;
    public final static int power_notification_title = 0x7f0a2440;
    /**
     * remain_label (0x7f0a2443) and remaining_time_label (0x7f0a2444) are adjacent ids with
     * near-identical names. Picking the wrong one still compiles and silently selects the other
     * resource.
     */
    public final static int remain_label = 0x7f0a2443;
    public final static int remaining_time_label = 0x7f0a2444;
    public final static int runningCountDefault = 0x7f0a2445;
    public final static int runningCountFormat = 0x7f0a2446;
    public final static int serviceLabel = 0x7f0a244e;
    /**
     * sim_two_unavailable is sim_one_unavailable + 1 (0x7f0a244f and 0x7f0a2450), so a slot index
     * of 0 or 1 maps onto them by addition. Other per-SIM pairs in this class use different
     * spacing. nwm_sim1_text and nwm_sim2_text, for example, differ by 2, so the same arithmetic
     * does not carry over.
     */
    public final static int sim_one_unavailable = 0x7f0a244f;
    public final static int sim_two_unavailable = 0x7f0a2450;
    public final static int smart_mode_entered = 0x7f0a2451;
    public final static int smart_power_mode = 0x7f0a2452;
    public final static int smart_time_dialog_text = 0x7f0a2453;
    public final static int sms_query_sent = 0x7f0a2454;
    public final static int sortDialogTitle = 0x7f0a2455;
    public final static int speed_label = 0x7f0a2456;
    public final static int suite_not_set = 0x7f0a2459;
    public final static int suite_zero = 0x7f0a245a;
    /**
     * sweep_left_percent and sweep_right_percent are consecutive (0x7f0a2463, 0x7f0a2464). The
     * neighbouring ids 0x7f0a2465 and 0x7f0a2468 to 0x7f0a246a are not used by any field of this
     * class.
     */
    public final static int sweep_left_percent = 0x7f0a2463;
    public final static int sweep_right_percent = 0x7f0a2464;
    public final static int toast_message = 0x7f0a2466;
    public final static int traffic_used_label = 0x7f0a2467;
    public final static int usage_none = 0x7f0a246b;
    public final static int used_label = 0x7f0a246c;
    /**
     * mark_app_name, markrule, open_main and open_tip take 0x7f0a246d to 0x7f0a2470, the highest
     * ids in the hex group. Nothing in this class uses 0x7f0a2471 or above within the 0x7f0a24
     * prefix.
     */
    public final static int mark_app_name = 0x7f0a246d;
    public final static int markrule = 0x7f0a246e;
    public final static int open_main = 0x7f0a246f;
    public final static int open_tip = 0x7f0a2470;

    /**
     * First of the decimal groups, which are keyed by a feature prefix (c_, cpm_, ct_, sc_, nwm_,
     * hi_, security_, sl_, ip_). Listing order is not value order. c_app_name is 2131362740, while
     * c_action_settings, declared after it, is 2131362739. Nothing can therefore be derived from a
     * field's position in the source.
     */
    public final static int c_app_name = 2131362740;
    public final static int c_action_settings = 2131362739;
    public final static int c_hello_world = 2131362741;
    /**
     * c_my_common_loading (2131361851) lies far below the other c_ strings, which sit at
     * 2131362739 to 2131362741. The prefix says nothing about where an id sits numerically.
     */
    public final static int c_my_common_loading = 2131361851;

    // CallPhoneMark
    public final static int cpm_app_name = 2131361875;
    public final static int cpm_callphone_name = 2131361879;
    public final static int cpm_settings = 2131361892;
    public final static int cpm_dis = 2131361882;
    public final static int cpm_times = 2131361894;
    public final static int cpm_title = 2131361895;
    public final static int cpm_congra = 2131361881;
    public final static int cpm_back = 2131361876;
    public final static int cpm_peoplemark = 2131361891;
    public final static int cpm_peoplefirst = 2131361890;
    public final static int cpm_checkbox = 2131361880;
    public final static int cpm_textdata = 2131362746;
    public final static int cpm_textnum = 2131362747;
    public final static int cpm_texttime = 2131362748;
    /**
     * The six category labels are listed in a different order from their values: agent 2131361897,
     * expressage 2131361898, molest 2131361904, sales 2131361905, swindle 2131361906 and takeout
     * 2131361907. The cpm_tv_mark_* labels fill 2131361899 to 2131361903 between expressage and
     * molest. A category number therefore cannot be turned into a label id by adding an offset; it
     * needs an explicit table of these names.
     */
    public final static int cpm_tv_takeout = 2131361907;
    public final static int cpm_tv_expressage = 2131361898;
    public final static int cpm_tv_agent = 2131361897;
    public final static int cpm_tv_sales = 2131361905;
    public final static int cpm_tv_molest = 2131361904;
    public final static int cpm_tv_swindle = 2131361906;
    /**
     * cpm_btn_mark_contacts and cpm_btn_unmark_contacts are adjacent string ids (2131361877,
     * 2131361878). IdRes holds view ids named cpm_layout_btn_mark_contacts and
     * cpm_layout_btn_unmark_contacts with unrelated values (2131755085, 2131755086). Since both
     * kinds are int, the compiler accepts either where the other was meant.
     */
    public final static int cpm_btn_mark_contacts = 2131361877;
    public final static int cpm_btn_unmark_contacts = 2131361878;
    public final static int cpm_tv_markas = 2131361903;
    public final static int cpm_myMark = 2131361888;
    public final static int cpm_mytextMySign = 2131361889;
    public final static int cpm_marknumber_notification_title = 2131361887;
    public final static int cpm_indiv = 2131361883;
    public final static int cpm_tv_mark_uesr = 2131361902;
    public final static int cpm_tv_mark_1 = 2131361899;
    public final static int cpm_tv_mark_num = 2131361900;
    public final static int cpm_tv_mark_sub = 2131361901;
    public final static int cpm_marked_toast = 2131361885;
    public final static int cpm_toastmarked = 2131361896;
    public final static int cpm_marked = 2131361884;
    public final static int cpm_marknumber_notification_tickerText = 2131361886;
    public final static int cpm_text_dialog_nums_null_string = 2131361893;
    public final static int cpm_tv_grade = 2131362749;
    public final static int cpm_tv_number = 2131362750;
    public final static int cpm_taskaffinity_name = 2131362745;

    /**
     * The ct_ strings listed down to ct_tr_cache fill 2131361908 to 2131361943 with no gap, and
     * their values follow the ASCII order of the names. For example, ct_app_process is 2131361908
     * and ct_with_memory is 2131361943. Their listing order is scrambled, so a new ct_ string
     * should be placed by value, not by position.
     */
    public final static int ct_white_list = 2131361940;
    public final static int ct_settings = 2131361934;
    public final static int ct_low_memory = 2131361926;
    public final static int ct_auto_clean = 2131361910;
    public final static int ct_recently = 2131361927;
    public final static int ct_with_memory = 2131361943;
    public final static int ct_lock_screen = 2131361925;
    public final static int ct_clean_btn = 2131361914;
    public final static int ct_white_list_app = 2131361941;
    public final static int ct_scan_complete = 2131361929;
    public final static int ct_scanning = 2131361930;
    public final static int ct_white_list_tips = 2131361942;
    public final static int ct_waste_string = 2131361939;
    public final static int ct_app_process = 2131361908;
    public final static int ct_app_trash = 2131361909;
    public final static int ct_cleantask_app = 2131361915;
    public final static int ct_cleantask_text_toast_string = 2131361919;
    public final static int ct_release = 2131361928;
    public final static int ct_can_speed = 2131361913;
    public final static int ct_cache = 2131361912;
    public final static int ct_unit = 2131361938;
    public final static int ct_speedup_string = 2131361935;
    /**
     * The four dialog strings are listed as ok, title, setting, msg but valued msg 2131361920, ok
     * 2131361921, postion 2131361922, setting 2131361923, title 2131361924. ct_dialog_postion sits
     * between them in value although it is declared further down.
     */
    public final static int ct_dialog_ok = 2131361921;
    public final static int ct_dialog_title = 2131361924;
    public final static int ct_dialog_setting = 2131361923;
    public final static int ct_dialog_msg = 2131361920;
    public final static int ct_auto_clean_tips = 2131361911;
    public final static int ct_cleantask_is_ok = 2131361916;
    public final static int ct_selfstart_info_string = 2131361932;
    public final static int ct_selfstart_string = 2131361933;
    public final static int ct_selfstart_increase_string = 2131361931;
    public final static int ct_dialog_postion = 2131361922;
    public final static int ct_cleantask_list_text = 2131361917;
    public final static int ct_titleBar2_strings = 2131361936;
    public final static int ct_cleantask_text = 2131361918;
    public final static int ct_tr_cache = 2131361937;
    /**
     * ct_tallalix_os_name is the one ct_ string outside 2131361908 to 2131361943. Its value,
     * 2131362751, sits right after the cpm_ ids that end at 2131362750.
     */
    public final static int ct_tallalix_os_name = 2131362751;

    /**
     * sc_app_name (2131362438), the thirteen sc_channel_ strings, the guide, score, setting and
     * menu strings together fill 2131362438 to 2131362460 with no gap. Some of that run comes from
     * constants and some from the static block below. Nothing in this class takes 2131362461 or
     * 2131362462 before the security_ ids start at 2131362463.
     */
    public final static int sc_app_name = 2131362438;
    /**
     * The sc_channel_ ids are 2131362439 (apk_installation), 440 (call_phone_mark), 441
     * (clean_task), 442 (find_phone), 443 (harassment), 444 (light), 445 (newwork_manager), 446
     * (power_savimg), 447 (pure_backgroud), 448 (smart_permission), 449 (soft_lock), 450
     * (untrouble) and 451 (visitor). Their values follow the ASCII order of the names, while the
     * source lists them in another order.
     */
    public final static int sc_channel_pure_backgroud = 2131362447;
    /**
     * Blank final: it has no initializer here and is assigned exactly once in the static block at
     * the end of StringRes. The compiler rejects the class if that assignment is dropped or
     * repeated. Because it is not a constant variable, its value is fetched at run time, and the
     * first read from another class triggers StringRes initialization. It also cannot serve as a
     * switch case label or an annotation value, unlike sc_channel_find_phone on the next line.
     */
    public final static int sc_channel_clean_task;
    public final static int sc_channel_find_phone = 2131362442;
    public final static int sc_channel_newwork_manager;
    public final static int sc_channel_untrouble = 2131362450;
    public final static int sc_channel_light;
    public final static int sc_channel_apk_installation;
    public final static int sc_channel_call_phone_mark = 2131362440;
    public final static int sc_channel_power_savimg = 2131362446;
    public final static int sc_channel_visitor = 2131362451;
    public final static int sc_channel_smart_permission;
    public final static int sc_channel_soft_lock;
    public final static int sc_channel_harassment;
    /**
     * sc_setting receives 2131362459 in the static block. That puts it between sc_set_category_tip
     * (2131362458) and sc_sliding_menu_features (2131362460), although it is declared among the
     * channel names.
     */
    public final static int sc_setting;
    public final static int sc_score_summ = 2131362455;
    public final static int sc_sliding_menu_features = 2131362460;

    /**
     * sc_set_about (2131362456), sc_set_about_version (static, 2131362457) and sc_set_category_tip
     * (2131362458) are consecutive. The middle one is assigned at class initialization while its
     * neighbours are inlined constants.
     */
    public final static int sc_set_about = 2131362456;
    public final static int sc_set_category_tip = 2131362458;
    public final static int sc_set_about_version;
    /**
     * sc_guide_tv2 (2131362453) is declared before sc_guide_tv1 (2131362452); the declaration
     * order is the reverse of the value order.
     */
    public final static int sc_guide_tv2 = 2131362453;
    public final static int sc_guide_tv1 = 2131362452;
    /**
     * sc_taskaffinity_name (2131362790) is the largest string id in this class. The two
     * process-name strings assigned in the static block sit just below it at 2131362788
     * (sc_service_process_name) and 2131362789 (sc_service_reciver_process_name).
     */
    public final static int sc_taskaffinity_name = 2131362790;
    public final static int sc_optimizeing_ok;
    public final static int sc_service_reciver_process_name;
    public final static int sc_service_process_name;

    // Network manager
    public final static int nwm_alert_note_text = 2131362292;
    public final static int nwm_alert_percent_summary_text = 2131362293;
    public final static int nwm_alert_text = 2131362294;
    public final static int nwm_apps_traffic_button_text = 2131362295;
    public final static int nwm_background_text = 2131362296;
    public final static int nwm_cancel_text = 2131362297;
    public final static int nwm_close_disconect_text = 2131362298;
    public final static int nwm_close_network_content_text = 2131362299;
    public final static int nwm_close_network_text = 2131362300;
    public final static int nwm_close_network_title_text = 2131362301;
    public final static int nwm_close_reconect_text = 2131362302;
    public final static int nwm_data_usage_limit_body_text = 2131362303;
    public final static int nwm_data_usage_limit_snoozed_body_text = 2131362304;
    public final static int nwm_data_usage_mobile_limit_snoozed_title_text = 2131362305;
    public final static int nwm_data_usage_mobile_suit_snoozed_title_text = 2131362306;
    public final static int nwm_data_usage_network_limit_title_text = 2131362307;
    public final static int nwm_data_usage_suit_snoozed_body_text = 2131362308;
    public final static int nwm_data_usage_warning_body_text = 2131362309;
    public final static int nwm_data_usage_warning_title_text = 2131362310;
    public final static int nwm_date_month_text = 2131362311;
    public final static int nwm_date_today_text = 2131362312;
    public final static int nwm_firewall_hint_text_text = 2131362313;
    public final static int nwm_firewall_manager_button_text = 2131362314;
    public final static int nwm_firewall_mobile_notsupport_text = 2131362315;
    public final static int nwm_firewall_title_text = 2131362316;
    public final static int nwm_flow_none_text = 2131362317;
    public final static int nwm_flow_ranking_list_text = 2131362318;
    public final static int nwm_foreground_text = 2131362319;
    public final static int nwm_manual_adjust_call_query_text = 2131362320;
    public final static int nwm_manual_adjust_discribe_text = 2131362321;
    public final static int nwm_manual_adjust_edit_callnumber_text = 2131362322;
    public final static int nwm_manual_adjust_edit_smscontent_text = 2131362323;
    public final static int nwm_manual_adjust_edit_smsnumber_text = 2131362324;
    public final static int nwm_manual_adjust_query_text = 2131362325;
    public final static int nwm_manual_adjust_sending_sms_text = 2131362326;
    public final static int nwm_manual_adjust_sms_query_text = 2131362327;
    public final static int nwm_manual_adjust_title_text = 2131362328;
    public final static int nwm_mobile_mobile_cm_text = 2131362329;
    public final static int nwm_mobile_mobile_ct_text = 2131362330;
    public final static int nwm_mobile_mobile_cu_text = 2131362331;
    public final static int nwm_mobile_title_text = 2131362332;
    public final static int nwm_month_hint_text = 2131362333;
    public final static int nwm_month_left_text = 2131362334;
    public final static int nwm_month_overdraft_text = 2131362335;
    public final static int nwm_monthly_suite_hint_context_text = 2131362336;
    public final static int nwm_monthly_suite_limit_text = 2131362337;
    public final static int nwm_monthly_suite_please_set_text = 2131362338;
    public final static int nwm_monthly_suite_title_text = 2131362339;
    public final static int nwm_not_insert_sim_text = 2131362340;
    public final static int nwm_not_setted_monthly_suite_limit_text = 2131362341;
    public final static int nwm_ok_text = 2131362342;
    public final static int nwm_over_limit_auto_close_text = 2131362343;
    public final static int nwm_over_limit_content_text = 2131362344;
    public final static int nwm_over_limit_title_text = 2131362345;
    public final static int nwm_over_suit_content_text = 2131362346;
    public final static int nwm_over_suit_title_text = 2131362347;
    public final static int nwm_permission_internet_text = 2131362348;
    public final static int nwm_please_confirm_content_text = 2131362349;
    public final static int nwm_please_reset_monthused_text = 2131362350;
    public final static int nwm_progress_limit_text = 2131362351;
    public final static int nwm_progress_remind_text = 2131362352;
    public final static int nwm_prompt_overtraffic_button_text = 2131362353;
    public final static int nwm_prompt_overtraffic_content_text = 2131362354;
    public final static int nwm_prompt_overtraffic_notificationcontent_text = 2131362355;
    public final static int nwm_prompt_overtraffic_notificationtitle_text = 2131362356;
    public final static int nwm_prompt_overtraffic_title_text = 2131362357;
    /**
     * nwm_reconet_network_text (2131362359) is declared before nwm_receive_text (2131362358) and
     * holds the higher value. Code must not assume these two follow their listing order.
     */
    public final static int nwm_reconet_network_text = 2131362359;
    public final static int nwm_receive_text = 2131362358;
    public final static int nwm_send_text = 2131362360;
    public final static int nwm_service_not_started_text = 2131362361;
    public final static int nwm_setting_text = 2131362362;
    /**
     * nwm_sim1_invalid_text 2131362363, nwm_sim1_text 2131362364, nwm_sim2_invalid_text 2131362365
     * and nwm_sim2_text 2131362366 give a stride of 2 between the SIM 1 and SIM 2 strings. For
     * example, nwm_sim1_text + 2 = 2131362366 = nwm_sim2_text. This differs from the stride of 1
     * used by sim_one_unavailable and sim_two_unavailable above.
     */
    public final static int nwm_sim1_invalid_text = 2131362363;
    public final static int nwm_sim1_text = 2131362364;
    public final static int nwm_sim2_invalid_text = 2131362365;
    public final static int nwm_sim2_text = 2131362366;
    public final static int nwm_sim_auto_adjust_failed_text = 2131362367;
    /**
     * Blank final assigned 2131362368 in the static block. It fills the one slot in the nwm_ run
     * between nwm_sim_auto_adjust_failed_text (2131362367) and nwm_sim_signle_project_menu_text
     * (2131362369).
     */
    public final static int nwm_sim_send_adjusttraffic_sms_text;
    public final static int nwm_sim_signle_project_menu_text = 2131362369;
    public final static int nwm_sim_single_text = 2131362370;
    public final static int nwm_sim_state_donot_know_text = 2131362371;
    /**
     * nwm_sms_key_flow_text, nwm_sms_key_left_text and nwm_sms_key_used_text are consecutive
     * (2131362372 to 2131362374), in that order.
     */
    public final static int nwm_sms_key_flow_text = 2131362372;
    public final static int nwm_sms_key_left_text = 2131362373;
    public final static int nwm_sms_key_used_text = 2131362374;
    public final static int nwm_string_label = 2131362375;
    public final static int nwm_suite_limit_msg_text = 2131362376;
    public final static int nwm_today_hint_text = 2131362377;
    public final static int nwm_traffic_notification_text = 2131362378;
    public final static int nwm_wifi_title_text = 2131362379;
    public final static int nwm_wlan_text = 2131362380;

    // HI
    public final static int hi_add_blacknumber_string = 2131362034;
    public final static int hi_addsingle_string = 2131362035;
    public final static int hi_addsingle_sure_string = 2131362036;
    public final static int hi_blacknumber_manager_string = 2131362043;
    public final static int hi_blacknumber_phonenumber_string = 2131362044;
    /**
     * Declared as ok then cancel, but valued cancel 2131362046 and ok 2131362047.
     */
    public final static int hi_blaknumber_ok_string = 2131362047;
    public final static int hi_blaknumber_cancel_string = 2131362046;
    public final static int hi_callhistory_string = 2131362049;
    public final static int hi_listview_button_addblacklist_string = 2131362058;
    public final static int hi_listview_text_intercept_string = 2131362064;
    public final static int hi_notification_title = 2131362067;
    public final static int hi_notification_msg = 2131362066;
    public final static int hi_interceptremind_string = 2131362057;
    public final static int hi_interceptremind_note_string = 2131362056;
    public final static int hi_setting_string = 2131362071;
    public final static int hi_yesterday = 2131362072;
    /**
     * hi_delete_harassment, hi_delete_harassment_count and hi_delete_harassment_empty are
     * consecutive (2131362053 to 2131362055).
     */
    public final static int hi_delete_harassment = 2131362053;
    public final static int hi_delete_harassment_count = 2131362054;
    public final static int hi_delete_harassment_empty = 2131362055;
    public final static int hi_callhistory_empty_number_toast_string = 2131362048;
    public final static int hi_listview_text_string = 2131362065;
    public final static int hi_app_name = 2131362037;
    public final static int hi_back = 2131362038;
    public final static int hi_listview_text_empty_string = 2131362063;
    public final static int hi_activity_main_title = 2131362033;
    public final static int hi_listview_null = 2131362062;
    public final static int hi_phonebook_string = 2131362068;
    public final static int hi_listview_item_text_time_string = 2131362061;
    public final static int hi_callhistory_unacquire_number_toast_string = 2131362050;
    public final static int hi_listview_empty_string = 2131362059;
    public final static int hi_blacknumber_text_null = 2131362045;
    /**
     * hi_blackbumber_* (2131362039 to 2131362042) and hi_blacknumber_* (2131362043 to 2131362045)
     * are separate fields whose names differ by one letter. Choosing by name alone is easy to get
     * wrong, and the mistake still compiles.
     */
    public final static int hi_blackbumber_addfail_string = 2131362039;
    public final static int hi_blackbumber_isempty_string = 2131362040;
    public final static int hi_blackbumber_isexisted_string = 2131362041;
    public final static int hi_blackbumber_unchoice_string = 2131362042;
    public final static int hi_calllog_unknow_phonenumber = 2131362051;
    public final static int hi_plane_text_marknumber = 2131362070;
    /**
     * IdRes also declares hi_plane_text_level, with the view id 2131755308. Only the class
     * qualifier tells the two apart. If both nested classes are statically imported on demand, the
     * simple name becomes ambiguous and using it will not compile.
     */
    public final static int hi_plane_text_level = 2131362760;
    public final static int hi_plane_text_marknumber_count = 2131362761;
    public final static int hi_plane_text_grade = 2131362069;
    public final static int hi_contact_tv_empty_string = 2131362052;
    public final static int hi_listview_item_text_phonenum_string = 2131362060;

    /**
     * Blank final. It and the three security_ fields below take 2131362463, 2131362464, 2131362465
     * and 2131362466 in the static block, so reading any one of them is enough to run StringRes's
     * static block.
     */
    public final static int security_centre_set_share;

    public final static int security_centre_share_from;
    public final static int security_optimized_apps;
    public final static int security_optimized_memory;

    // Security lock
    public final static int sl_dialog_text = 2131362516;
    /**
     * Blank final set to 2131362521 in the static block. The password prompts form a run of
     * 2131362521 (this field), 2131362522 (again), 2131362523 (again_error), 2131362524 (empty)
     * and 2131362525 (error), where the first, fourth and fifth come from the static block.
     */
    public final static int sl_enter_psw_16;
    public final static int sl_enter_psw_16_again = 2131362522;
    public final static int sl_enter_psw_16_again_error = 2131362523;
    // 输入密码为空
    public final static int sl_enter_psw_16_empty;
    /** 密码错误 */
    public final static int sl_enter_psw_16_error;
    /** 输入你的新密码 */
    public final static int sl_enter_new_psw = 2131362518;
    public final static int sl_enter_new_psw_16 = 2131362519;
    public final static int sl_enter_new_psw_16_again = 2131362520;
    public final static int sl_ok = 2131362535;
    public final static int sl_next_step = 2131362533;
    /**
     * The digit strings cannot be found by arithmetic. sl_one is 2131362536 but sl_two is
     * 2131362547, so sl_one + 1 (2131362537) is sl_security_item_change_password. Likewise sl_zero
     * is 2131362552 and sl_nine is 2131362534. A keypad that maps a digit to its label needs an
     * explicit array of these ten fields.
     */
    public final static int sl_zero = 2131362552;
    public final static int sl_one = 2131362536;
    public final static int sl_two = 2131362547;
    public final static int sl_three = 2131362546;
    public final static int sl_four = 2131362529;
    public final static int sl_five = 2131362528;
    public final static int sl_six = 2131362545;
    public final static int sl_seven = 2131362544;
    public final static int sl_eight = 2131362517;
    public final static int sl_nine = 2131362534;
    /** 解锁应用 */
    public final static int sl_unlock_app = 2131362550;
    public final static int sl_app_name = 2131362513;
    public final static int sl_security_item_hint2 = 2131362538;
    public final static int sl_security_item_change_password = 2131362537;
    public final static int sl_lock_setting = 2131362531;
    public final static int sl_security_untrouble = 2131362539;
    public final static int sl_add_locking = 2131362507;
    public final static int sl_lock_add_text = 2131362530;
    public final static int sl_select_all = 2131362540;
    public final static int sl_select_all_not = 2131362541;
    public final static int sl_app_list_add_all_select = 2131362510;
    public final static int sl_app_list_add_listbutton = 2131362511;
    public final static int sl_app_list_add_add_select = 2131362509;
    public final static int sl_app_list_empty = 2131362512;
    public final static int sl_un_locking = 2131362548;
    public final static int sl_unlock = 2131362549;
    public final static int sl_unlock_button = 2131362551;
    public final static int sl_lock_temp_addapp = 2131362532;
    public final static int sl_clear_all = 2131362515;
    public final static int sl_addlock = 2131362508;
    public final static int sl_change_password_sucessed = 2131362514;
    public final static int sl_send_password_to_Contact = 2131362542;
    public final static int sl_send_password_to_Contact_nosim = 2131362543;
    /**
     * sl_finger_print_failed and sl_finger_print_lock_screen_tv are consecutive (2131362526,
     * 2131362527), directly after the password prompt run.
     */
    public final static int sl_finger_print_failed = 2131362526;
    public final static int sl_finger_print_lock_screen_tv = 2131362527;

    /**
     * The ip_ strings fill 2131362098 to 2131362114 with no gap. ip_c_title_string, declared next,
     * is the one blank final among them and takes 2131362099 in the static block.
     */
    public final static int ip_btn_delete_string = 2131362098;
    public final static int ip_c_title_string;
    public final static int ip_list_apk_batch_delete_btn_cancel_string = 2131362100;
    public final static int ip_list_apk_batch_delete_btn_string = 2131362101;
    public final static int ip_list_apk_delete_all_btn_string = 2131362102;
    public final static int ip_list_apk_delete_succeed_apk_string = 2131362103;
    public final static int ip_list_apk_delete_succeed_rubbish_string = 2131362104;
    public final static int ip_list_apk_group_installed_string = 2131362105;
    public final static int ip_list_apk_group_uninstall_string = 2131362106;
    public final static int ip_list_apk_version_high_string = 2131362107;
    public final static int ip_list_apk_version_install_string = 2131362108;
    public final static int ip_list_apk_version_lower_string = 2131362109;
    public final static int ip_list_apk_version_update_string = 2131362110;
    public final static int ip_list_txt_empty_string = 2131362111;
    public final static int ip_ok = 2131362112;
    public final static int ip_permissions_tv = 2131362113;
    public final static int ip_prodialog_message = 2131362114;

    static {
      ip_c_title_string = 2131362099;
      nwm_sim_send_adjusttraffic_sms_text = 2131362368;
      sc_channel_apk_installation = 2131362439;
      sc_channel_clean_task = 2131362441;
      sc_channel_harassment = 2131362443;
      sc_channel_light = 2131362444;
      sc_channel_newwork_manager = 2131362445;
      sc_channel_smart_permission = 2131362448;
      sc_channel_soft_lock = 2131362449;
      sc_optimizeing_ok = 2131362454;
      sc_service_process_name = 2131362788;
      sc_service_reciver_process_name = 2131362789;
      sc_set_about_version = 2131362457;
      sc_setting = 2131362459;
      security_centre_set_share = 2131362463;
      security_centre_share_from = 2131362464;
      security_optimized_apps = 2131362465;
      security_optimized_memory = 2131362466;
      sl_enter_psw_16 = 2131362521;
      sl_enter_psw_16_empty = 2131362524;
      sl_enter_psw_16_error = 2131362525;
    }
  }

  /**
   * Dimension ids, arranged like StringRes: a hex group, decimal groups by prefix, and two blank
   * finals (sc_status_bar_height and sc_time_margin_right) set in the static block at the end. The
   * constant fields are inlined into readers at compile time. The two blank finals are read at run
   * time and trigger DimenRes initialization on their first read.
   */
  public static final class DimenRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int indicator_padding_left = 0x7f082401;
    public final static int indicator_padding_right = 0x7f082402;
    public final static int remain_text_max_width = 0x7f082403;
    public final static int remain_text_small_size = 0x7f082404;
    public final static int floatWindowOffsetY = 0x7f082406;

    /**
     * activity_horizontal_margin (2131231318) and c_activity_horizontal_margin (2131231319) are
     * adjacent, separate ids. Their vertical partners are not adjacent: activity_vertical_margin
     * is 2131231435 and c_activity_vertical_margin is 2131231457.
     */
    public final static int activity_horizontal_margin = 2131231318;
    public final static int activity_vertical_margin = 2131231435;

    /**
     * From hi_PanelHeight down through sc_tv_top, the values climb by one per field from
     * 2131230777 to 2131230838. They cross the hi_, ip_, c_l_, ct_, nwm_ and sc_ prefixes. The
     * cpm_ dimensions further down fill 2131230720 to 2131230776, so together the two blocks cover
     * 2131230720 to 2131230838 without a gap. The value range therefore does not mark which
     * feature an id belongs to.
     */
    public final static int hi_PanelHeight = 2131230777;
    public final static int hi_img_pane_guide_dp = 2131230778;
    public final static int hi_null_height = 2131230779;
    public final static int hi_balcknumber_menu_width = 2131230780;
    /**
     * ip_apk_delete_all_width_dp (2131230781) sits inside the run of hi_ values instead of with
     * the other ip_ dimensions at 2131231593 and up.
     */
    public final static int ip_apk_delete_all_width_dp = 2131230781;
    public final static int c_l_box_width = 2131230782;
    public final static int c_l_button_height = 2131230783;
    public final static int c_l_button_margin_left = 2131230784;
    public final static int c_l_button_width = 2131230785;
    public final static int c_l_l_bottom = 2131230786;
    public final static int c_l_l_top = 2131230787;
    public final static int c_l_message_line_spacing = 2131230788;
    public final static int c_l_message_margin_left = 2131230789;
    public final static int c_l_message_margin_right = 2131230790;
    public final static int c_l_message_text_size = 2131230791;
    public final static int c_l_position_top = 2131230792;
    public final static int c_l_title_bottom = 2131230793;
    public final static int c_l_title_text_size = 2131230794;
    public final static int c_l_title_top = 2131230795;

    /**
     * The circle margins come in pairs. For circle N from 1 to 4, the marginleft id is 2131230796
     * + 2 × (N − 1) and the margintop id is one more. For example, circle3 has marginleft
     * 2131230800 and margintop 2131230801. The unnumbered ct_img_circle_marginleft and
     * ct_img_circle_margintop continue the pattern at 2131230804 and 2131230805.
     */
    public final static int ct_img_circle1_marginleft = 2131230796;
    public final static int ct_img_circle1_margintop = 2131230797;
    public final static int ct_img_circle2_marginleft = 2131230798;
    public final static int ct_img_circle2_margintop = 2131230799;
    public final static int ct_img_circle3_marginleft = 2131230800;
    public final static int ct_img_circle3_margintop = 2131230801;
    public final static int ct_img_circle4_marginleft = 2131230802;
    public final static int ct_img_circle4_margintop = 2131230803;
    public final static int ct_img_circle_marginleft = 2131230804;
    public final static int ct_img_circle_margintop = 2131230805;
    public final static int ct_img_meter_margintop = 2131230806;
    public final static int ct_img_ok_margintop = 2131230807;
    public final static int ct_img_re_marginbottom = 2131230808;
    public final static int ct_img_re_marginright = 2131230809;
    public final static int ct_linear_marginbottom = 2131230810;
    public final static int ct_linear_show_marginbottom = 2131230811;
    public final static int ct_linear_sp = 2131230812;
    public final static int ct_selfstart_info_sp = 2131230813;
    public final static int ct_text_recommend_height = 2131230814;
    public final static int ct_text_recommend_sp = 2131230815;
    public final static int ct_text_recommend_width = 2131230816;
    public final static int ct_titleBar2_margintop = 2131230817;

    public final static int nwm_activity_simtext_margintop = 2131230818;
    public final static int nwm_activitybutton_height = 2131230819;
    public final static int nwm_activitybutton_width = 2131230820;
    public final static int nwm_dialog_width = 2131230821;
    public final static int nwm_large_text_size = 2131230822;
    public final static int nwm_middle_text_size = 2131230823;
    public final static int nwm_net_today_merginleft = 2131230824;
    public final static int nwm_second_large_text_size = 2131230825;
    public final static int nwm_second_middle_text_size = 2131230826;
    public final static int nwm_small_large_text_size = 2131230827;
    public final static int nwm_small_text_size = 2131230828;
    public final static int nwm_third_middle_text_size = 2131230829;
    public final static int nwm_wavaviewlayout_height = 2131230830;
    public final static int nwm_wavevalue_text_maxwidth = 2131230831;
    public final static int nwm_waveviewcircle_margintop = 2131230832;
    public final static int nwm_waveviewcircle_size = 2131230833;

    /** 启动页图标大小 */
    public final static int sc_icon_layout_height = 2131230834;
    public final static int sc_icon_top = 2131230835;
    public final static int sc_rl_bottom = 2131230836;
    public final static int sc_rl_bottom_lay_top = 2131230837;
    public final static int sc_tv_top = 2131230838;

    /**
     * The sl_ dimensions fill 2131231726 to 2131231739 with no gap, in the ASCII order of the
     * names. The two finger-print fields, listed first, sit in the middle at 2131231730 and
     * 2131231731.
     */
    public final static int sl_finger_print_margin_top = 2131231730;
    public final static int sl_finger_tv_margin_left = 2131231731;
    public final static int sl_et_Left = 2131231726;
    public final static int sl_et_height = 2131231727;
    public final static int sl_et_lay_height = 2131231728;
    public final static int sl_et_margin_Left = 2131231729;
    public final static int sl_img_btn_left = 2131231732;
    public final static int sl_img_line_height = 2131231733;
    public final static int sl_lay_top = 2131231734;
    /** 密码键盘的高度 */
    public final static int sl_pwd_btn_height = 2131231735;
    public final static int sl_pwd_btn_margin_righr = 2131231736;
    public final static int sl_pwd_btn_textsize = 2131231737;
    /** 密码键盘的宽度 */
    public final static int sl_pwd_btn_with = 2131231738;
    public final static int sl_pwd_size = 2131231739;

    /**
     * The c_ dimensions from c_activity_vertical_margin to c_title_bar_texp_gap run 2131231457 to
     * 2131231463. c_activity_horizontal_margin (2131231319) and c_title_bar_text_size (2131231170)
     * lie outside that run.
     */
    public final static int c_activity_horizontal_margin = 2131231319;
    public final static int c_activity_vertical_margin = 2131231457;
    public final static int c_ct_toast_margin_panel_dp = 2131231458;
    public final static int c_ct_toast_margin_view_dp = 2131231459;
    public final static int c_ct_toast_text_sp = 2131231460;
    public final static int c_loading_px_35_dp = 2131231461;
    public final static int c_title_bar_height = 2131231462;
    public final static int c_title_bar_texp_gap = 2131231463;
    public final static int c_title_bar_text_size = 2131231170;
    /** 来电标记 */

    public final static int cpm_activity_horizontal_margin = 2131231482;
    public final static int cpm_activity_vertical_margin = 2131231483;
    public final static int cpm_bg_dialog_height = 2131230720;
    public final static int cpm_bg_dialog_width = 2131230721;
    public final static int cpm_buttonMargin_dialog = 2131230722;
    public final static int cpm_composer_marginRight = 2131230723;
    /**
     * cpm_congra here (2131230724) is a dimension id; StringRes.cpm_congra (2131361881) is a
     * different resource. Code that passes one where the other is expected still compiles because
     * both are int.
     */
    public final static int cpm_congra = 2131230724;
    public final static int cpm_dateimgzero = 2131230725;
    public final static int cpm_floatingImag_left = 2131230726;
    public final static int cpm_floatingTextNum_left = 2131230727;
    public final static int cpm_floatingTextNum_size = 2131230728;
    public final static int cpm_floatingTextNum_top = 2131230729;
    public final static int cpm_floatingText_left = 2131230730;
    public final static int cpm_floatingText_size = 2131230731;
    public final static int cpm_floatingText_top = 2131230732;
    public final static int cpm_imglistline = 2131230733;
    public final static int cpm_itemRelativeLayout2_height = 2131230734;
    public final static int cpm_itemRelativeLayout_height = 2131230735;
    /**
     * cpm_itemText2_size (2131230737) is declared before cpm_itemTexMargin_right (2131230736), so
     * the listing order is not the value order. The same happens with cpm_markText_size and
     * cpm_markTextSetting_size, and with the three cpm_titleText fields below.
     */
    public final static int cpm_itemText2_size = 2131230737;
    public final static int cpm_itemTextMargin_left = 2131230738;
    public final static int cpm_itemTextViewMargin_left = 2131230739;
    public final static int cpm_itemText_hight = 2131230740;
    public final static int cpm_itemText_size = 2131230741;
    public final static int cpm_itemTexMargin_right = 2131230736;
    public final static int cpm_markButton_size = 2131230742;
    public final static int cpm_markComposer_right = 2131230743;
    public final static int cpm_markNum_settings_padding = 2131231484;
    public final static int cpm_markNum_settings_size = 2131231485;
    public final static int cpm_markRelativeLayout_height = 2131230744;
    public final static int cpm_markRelativeLayout_left = 2131230745;
    public final static int cpm_markRelativeLayout_top = 2131230746;
    public final static int cpm_markTextNum_size = 2131230747;
    public final static int cpm_markText_size = 2131230749;
    public final static int cpm_markTextSetting_size = 2131230748;
    public final static int cpm_myFloating_top = 2131230750;
    public final static int cpm_myListMargin_top = 2131230751;
    public final static int cpm_myList_height = 2131230752;
    public final static int cpm_myRelativeLayout_height = 2131230753;
    public final static int cpm_myTextMargin_left = 2131230754;
    public final static int cpm_myTextView_size = 2131230755;
    public final static int cpm_myText_size = 2131230756;
    public final static int cpm_settingsItem_height = 2131230757;
    public final static int cpm_settingsLinearLayout_height = 2131230758;
    public final static int cpm_settingsLinearLayout_height_2 = 2131230759;
    public final static int cpm_settingsLinearLayout_left = 2131230760;
    public final static int cpm_settingsLinearLayout_right = 2131230761;
    public final static int cpm_settingsTextSize = 2131230762;
    public final static int cpm_settingsTextSizeNum = 2131230763;
    public final static int cpm_settingsTextSize_2 = 2131230764;
    public final static int cpm_settingsTextSmallSize = 2131230765;
    public final static int cpm_settings_item = 2131230766;
    public final static int cpm_settings_margin = 2131230767;
    public final static int cpm_settings_top = 2131230768;
    public final static int cpm_textShow_top = 2131230769;
    public final static int cpm_textSize_dialog = 2131230770;
    public final static int cpm_textlistline_width = 2131230771;
    public final static int cpm_titleLinearLayout_height = 2131230772;
    public final static int cpm_titleRelativeLayout_paddingLeft = 2131230773;
    /**
     * cpm_titleText_paddingRight 2131230775, cpm_titleText_size 2131230776 and
     * cpm_titleTextView_size 2131230774: the view entry is declared last but has the lowest value
     * of the three.
     */
    public final static int cpm_titleText_paddingRight = 2131230775;
    public final static int cpm_titleText_size = 2131230776;
    public final static int cpm_titleTextView_size = 2131230774;
    public final static int cpm_title_text_top = 2131231486;

    /**
     * The ct_ dimensions fill 2131231487 to 2131231508 with no gap, one per field in listing
     * order. For example, ct_tv_13_sp is 2131231497 and ct_view_margin_9_dp is 2131231508.
     */
    public final static int ct_app_tv_hint_size = 2131231487;
    public final static int ct_app_tv_size = 2131231488;
    public final static int ct_btn_tv_size = 2131231489;
    public final static int ct_icon_margintop = 2131231490;
    public final static int ct_line_height = 2131231491;
    public final static int ct_mem_lay_margintop = 2131231492;
    public final static int ct_mem_lay_width = 2131231493;
    public final static int ct_plane_lay_margintop = 2131231494;
    public final static int ct_scanning_margintop = 2131231495;
    public final static int ct_setting_icon = 2131231496;
    public final static int ct_tv_13_sp = 2131231497;
    public final static int ct_view_50_dp = 2131231498;
    public final static int ct_view_60_dp = 2131231499;
    public final static int ct_view_margin_10_dp = 2131231500;
    public final static int ct_view_margin_20_dp = 2131231501;
    public final static int ct_view_margin_21_dp = 2131231502;
    public final static int ct_view_margin_3_dp = 2131231503;
    public final static int ct_view_margin_4_dp = 2131231504;
    public final static int ct_view_margin_5_dp = 2131231505;
    public final static int ct_view_margin_6_dp = 2131231506;
    public final static int ct_view_margin_8_dp = 2131231507;
    public final static int ct_view_margin_9_dp = 2131231508;

    /**
     * Most nwm_ dimensions fill 2131231402 to 2131231427 in listing order. nwm_detail_name_width
     * (2131231668) and nwm_titlebar_textsize (2131230908) lie outside that range, so a loop over
     * the run would skip them.
     */
    public final static int nwm_activity_textlayout_height = 2131231402;
    public final static int nwm_activity_textlayout_marginleft = 2131231403;
    public final static int nwm_activitybutton_margintop = 2131231404;
    public final static int nwm_common_marginleft = 2131231405;
    public final static int nwm_common_title_height = 2131231406;
    public final static int nwm_detail_name_width = 2131231668;
    public final static int nwm_detail_spinner_item_height = 2131231407;
    public final static int nwm_detail_spinner_width = 2131231408;
    public final static int nwm_dialog_buttonlayout_height = 2131231409;
    public final static int nwm_dialog_querybutton_width = 2131231410;
    public final static int nwm_dialog_titlelayout_height = 2131231411;
    public final static int nwm_firewall_imagebutton_size = 2131231412;
    public final static int nwm_firewall_marginright = 2131231413;
    public final static int nwm_listitem_apps_layout_height = 2131231414;
    public final static int nwm_listitem_apps_layout_width = 2131231415;
    public final static int nwm_listitem_apps_size = 2131231416;
    public final static int nwm_pop_dialog_margin_left = 2131231417;
    public final static int nwm_pop_dialog_margin_right = 2131231418;
    public final static int nwm_setting_alertlayout_margin_left = 2131231419;
    public final static int nwm_setting_alertlayout_margin_right = 2131231420;
    public final static int nwm_setting_editlayout_Width = 2131231421;
    public final static int nwm_setting_editlayout_height = 2131231422;
    public final static int nwm_setting_itemlayout_height = 2131231423;
    public final static int nwm_setting_itemtext_paddingleft = 2131231424;
    public final static int nwm_setting_layout_margin_left = 2131231425;
    public final static int nwm_setting_layout_margin_right = 2131231426;
    public final static int nwm_setting_layout_margin_top = 2131231427;
    /**
     * nwm_titlebar_textsize has the value 2131230908, well away from both nwm_ dimension runs
     * (2131230818 to 2131230833 and 2131231402 to 2131231427).
     */
    public final static int nwm_titlebar_textsize = 2131230908;

    /**
     * The ip_ dimensions fill 2131231593 to 2131231642 with no gap, one per field in listing
     * order. For example, ip_icon_size is 2131231606.
     */
    public final static int ip_btn_delete_marginleft = 2131231593;
    public final static int ip_btn_delete_marginright = 2131231594;
    public final static int ip_btn_delete_sp = 2131231595;
    public final static int ip_delete_btn_with = 2131231596;
    public final static int ip_eplist_children_ll_version_height = 2131231597;
    public final static int ip_eplist_children_ll_version_marginleft = 2131231598;
    public final static int ip_eplist_children_name_height = 2131231599;
    public final static int ip_eplist_children_name_size = 2131231600;
    public final static int ip_eplist_group_count_color = 2131231601;
    public final static int ip_eplist_group_count_height = 2131231602;
    public final static int ip_eplist_group_count_marginleft = 2131231603;
    public final static int ip_eplist_group_name_color = 2131231604;
    public final static int ip_eplist_group_name_height = 2131231605;
    public final static int ip_icon_size = 2131231606;
    public final static int ip_list_apk_batch_delete_btn_marginright = 2131231607;
    public final static int ip_list_apk_batch_delete_btn_size = 2131231608;
    public final static int ip_list_apk_delete_all_btn_height = 2131231609;
    public final static int ip_list_apk_delete_all_btn_size = 2131231610;
    public final static int ip_list_apk_ll_height = 2131231611;
    public final static int ip_list_apk_rl_top_height = 2131231612;
    public final static int ip_list_apk_root_height = 2131231613;
    public final static int ip_list_apk_root_paddingleft = 2131231614;
    public final static int ip_list_apk_root_paddingright = 2131231615;
    public final static int ip_list_apk_title_text_size = 2131231616;
    public final static int ip_list_item_childre_txt_name_size = 2131231617;
    public final static int ip_list_item_children_btn_install_height = 2131231618;
    public final static int ip_list_item_children_btn_install_size = 2131231619;
    public final static int ip_list_item_children_btn_install_width = 2131231620;
    public final static int ip_list_item_children_rl_size_height = 2131231621;
    public final static int ip_list_item_children_rl_size_margin = 2131231622;
    public final static int ip_list_item_children_text_size_height = 2131231623;
    public final static int ip_list_item_children_text_size_size = 2131231624;
    public final static int ip_list_item_children_txt_version_size = 2131231625;
    public final static int ip_list_item_group_llroot_paddingleft = 2131231626;
    public final static int ip_list_item_group_llroot_paddingright = 2131231627;
    public final static int ip_list_item_ll_padding_bottom = 2131231628;
    public final static int ip_list_item_ll_padding_left = 2131231629;
    public final static int ip_list_item_ll_padding_right = 2131231630;
    public final static int ip_list_item_ll_padding_top = 2131231631;
    public final static int ip_list_item_right_rl_marginleft = 2131231632;
    public final static int ip_list_ll_padding = 2131231633;
    public final static int ip_listitem_cbx_selected_marginright = 2131231634;
    public final static int ip_listitem_img_icon_marginleft = 2131231635;
    public final static int ip_listitem_ll_margin_icon_5dp = 2131231636;
    public final static int ip_listitem_size_marginright_10dp = 2131231637;
    public final static int ip_listitem_txt_name_paddingbottom_5dp = 2131231638;
    public final static int ip_listitem_txt_name_sp_15_5sp = 2131231639;
    public final static int ip_listitem_txt_version_13_83sp = 2131231640;
    public final static int ip_listitem_txt_version_paddingtop_5dp = 2131231641;
    public final static int ip_title_with = 2131231642;

    /**
     * The sc_ dimensions fill 2131231690 to 2131231721 with no gap. Two fields in the middle,
     * sc_status_bar_height and sc_time_margin_right, take 2131231717 and 2131231718 from the
     * static block. Reading either one initializes DimenRes; reading sc_time_margin_top, one line
     * later, does not.
     */
    public final static int sc_channel_text_size = 2131231690;
    public final static int sc_guide_tv1_bottom = 2131231691;
    public final static int sc_guide_tv1_size = 2131231692;
    public final static int sc_guide_tv2_bottom = 2131231693;
    public final static int sc_guide_tv2_size = 2131231694;
    public final static int sc_icon_layout_margin = 2131231695;
    public final static int sc_menu_img_icon_marginleft = 2131231696;
    public final static int sc_menu_linear_height = 2131231697;
    public final static int sc_menu_linear_setting_size = 2131231698;
    public final static int sc_menu_setting_padding = 2131231699;
    public final static int sc_menu_sliding_line_margin = 2131231700;
    public final static int sc_menu_sliding_line_width = 2131231701;
    public final static int sc_menu_sliding_right = 2131231702;
    public final static int sc_menu_text_advanced_size = 2131231703;
    public final static int sc_menu_text_marginleft = 2131231704;
    public final static int sc_menu_text_marginright = 2131231705;
    public final static int sc_menu_text_size = 2131231706;
    /**
     * sc_round_main__explain_top (double underscore, 2131231707) and sc_round_main_explain_top
     * (2131231708) are two distinct fields whose names differ by a single underscore. Choosing the
     * wrong one compiles and silently yields a different dimension id.
     */
    public final static int sc_round_main__explain_top = 2131231707;
    public final static int sc_round_main_explain_top = 2131231708;
    public final static int sc_round_main_tv_size = 2131231709;
    public final static int sc_round_main_tv_size_explain = 2131231710;
    public final static int sc_set_category_bottom = 2131231711;
    public final static int sc_set_category_left = 2131231712;
    public final static int sc_set_category_top = 2131231713;
    public final static int sc_set_item_gap = 2131231714;
    public final static int sc_set_item_height = 2131231715;
    public final static int sc_set_item_padding_left_right = 2131231716;
    /**
     * Blank final set to 2131231717 in the static block. It is not a constant expression, so it
     * cannot be used as a switch case label or an annotation value.
     */
    public final static int sc_status_bar_height;
    public final static int sc_time_margin_right;
    public final static int sc_time_margin_top = 2131231719;
    public final static int sc_time_text_size = 2131231720;
    public final static int sc_time_widget_size = 2131231721;

    /**
     * The hi_ dimensions fill 2131231537 to 2131231586 with no gap, but the source order is
     * scrambled. By value they follow the ASCII order of the names, from
     * hi_activity_horizontal_margin at 2131231537 to hi_title_text_size at 2131231586. A new hi_
     * dimension should be checked against all fifty values, not just its neighbours in the source.
     */
    public final static int hi_calllog_number_marginleft = 2131231553;
    public final static int hi_listview_item_height = 2131231567;
    public final static int hi_listview_linearlayout_height = 2131231573;
    public final static int hi_activity_horizontal_margin = 2131231537;
    public final static int hi_title_text_size = 2131231586;
    public final static int hi_activity_vertical_margin = 2131231538;
    public final static int hi_listview_item_text_phonenum_marginleft = 2131231568;
    public final static int hi_listview_item_text_phonenum_sp = 2131231569;
    public final static int hi_listview_item_text_time_marginright = 2131231570;
    public final static int hi_listview_item_text_time_sp = 2131231571;
    public final static int hi_listview_text_intercept_marginleft = 2131231576;
    public final static int hi_listview_text_intercept_sp = 2131231577;
    public final static int hi_listview_text_sp = 2131231579;
    public final static int hi_listview_button_addblacklist_height = 2131231563;
    public final static int hi_listview_button_addblacklist_marginbottom = 2131231564;
    public final static int hi_listview_button_addblacklist_margintop = 2131231565;
    public final static int hi_listview_button_addblacklist_width = 2131231566;
    public final static int hi_listview_layout_addblacklist_height = 2131231572;
    public final static int hi_listview_text_empty_marginright = 2131231574;
    public final static int hi_listview_text_empty_sp = 2131231575;
    public final static int hi_listview_text_null_padding_top = 2131231578;
    public final static int hi_titleLinearLayout_height = 2131231581;
    public final static int hi_titleTextView_size = 2131231583;
    public final static int hi_titleText_paddingRight = 2131231584;
    public final static int hi_titleText_size = 2131231585;
    public final static int hi_titleRelativeLayout_paddingLeft = 2131231582;
    public final static int hi_plane_text_sp = 2131231580;
    public final static int hi_balcknumber_menu_padding_y = 2131231542;
    public final static int hi_balcknumber_add_menu_width = 2131231539;
    public final static int hi_blacknumber_list_item_height = 2131231544;
    public final static int hi_blacknumber_list_item_width = 2131231545;
    public final static int hi_blacknumber_padding_width = 2131231552;
    public final static int hi_blacknumber_padding_top = 2131231551;
    public final static int hi_blacknumber_list_item_padding_height = 2131231541;
    public final static int hi_balcknumber_hint_text_height = 2131231540;
    public final static int hi_blacknumber_menu_item_height = 2131231546;
    public final static int hi_blacknumber_button_line_height = 2131231543;
    public final static int hi_contact_listitem_rl_height = 2131231556;
    public final static int hi_contact_listitem_rl_margin_left = 2131231557;
    public final static int hi_contact_listitem_rl_margin_right = 2131231558;
    public final static int hi_contact_listitem_text_letter_margin_left = 2131231559;
    public final static int hi_contact_listitem_text_letter_margin_right = 2131231560;
    public final static int hi_contact_listitem_text_letter_sp = 2131231561;
    public final static int hi_contact_listitem_linear_letter_height = 2131231555;
    public final static int hi_contact_listitem_text_num_sp = 2131231562;
    /**
     * The four middle fonts are consecutive: hi_blacknumber_middle_font_N is 2131231546 + N for N
     * from 1 to 4. For example, font_3 is 2131231549.
     */
    public final static int hi_blacknumber_middle_font_1 = 2131231547;
    public final static int hi_blacknumber_middle_font_2 = 2131231548;
    public final static int hi_blacknumber_middle_font_3 = 2131231549;
    public final static int hi_blacknumber_middle_font_4 = 2131231550;
    public final static int hi_common_title_height = 2131231554;

    static {
      sc_status_bar_height = 2131231717;
      sc_time_margin_right = 2131231718;
    }
  }

  /**
   * Drawable ids: a hex group, decimal groups by prefix, and seventeen blank finals among the sc_
   * icons, assigned in the static block at the end. Many names here reappear in IdRes and ExtraRes
   * with different values. Examples are bg_layer_1, star_one, cloud_a and launcher_left. The class
   * qualifier is what picks the drawable.
   */
  public static final class DrawableRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int frame_animation = 0x7f022400;
    public final static int buttonBackground = 0x7f022408;
    public final static int buttonBackgroundHigh = 0x7f022409;
    public final static int cloud2_background = 0x7f02240c;
    public final static int cloud_background = 0x7f02240d;
    public final static int dialog_default_icon = 0x7f02240e;
    public final static int listItemAlt = 0x7f02241a;
    public final static int listItemNormal = 0x7f02241b;
    /**
     * refresh_icon_set, refresh_icon_unset, remain_icon_normal and remain_icon_warn are
     * consecutive (0x7f022424 to 0x7f022427). A two-state choice can therefore pick between a
     * set/unset or normal/warn pair by adding 0 or 1 to the first id.
     */
    public final static int refresh_icon_set = 0x7f022424;
    public final static int refresh_icon_unset = 0x7f022425;
    public final static int remain_icon_normal = 0x7f022426;
    public final static int remain_icon_warn = 0x7f022427;
    public final static int tab_normal = 0x7f02242c;
    public final static int tab_selected = 0x7f02242d;
    public final static int title_bar_background = 0x7f02242e;
    /**
     * traffic_sim1, traffic_sim2 and traffic_wlan are consecutive (0x7f02242f to 0x7f022431).
     * traffic_sim1 + 1 is traffic_sim2.
     */
    public final static int traffic_sim1 = 0x7f02242f;
    public final static int traffic_sim2 = 0x7f022430;
    public final static int traffic_wlan = 0x7f022431;
    /**
     * The five bg_rightlist_ drawables run 0x7f022432 to 0x7f022436 in the order ad, adscam,
     * harass, noname, promotion. The icon_mark_ drawables use the same order eight ids higher. For
     * example, bg_rightlist_ad 0x7f022432 + 8 = 0x7f02243a = icon_mark_ad. icon_mark_trust
     * (0x7f02243f) has no bg_rightlist_ partner.
     */
    public final static int bg_rightlist_ad = 0x7f022432;
    public final static int bg_rightlist_adscam = 0x7f022433;
    public final static int bg_rightlist_harass = 0x7f022434;
    public final static int bg_rightlist_noname = 0x7f022435;
    public final static int bg_rightlist_promotion = 0x7f022436;
    public final static int bg_titlebar_detected = 0x7f022437;
    public final static int composer_icon = 0x7f022438;
    public final static int icon_dark = 0x7f022439;
    public final static int icon_mark_ad = 0x7f02243a;
    public final static int icon_mark_adscam = 0x7f02243b;
    public final static int icon_mark_harass = 0x7f02243c;
    public final static int icon_mark_noname = 0x7f02243d;
    public final static int icon_mark_promotion = 0x7f02243e;
    public final static int icon_mark_trust = 0x7f02243f;
    public final static int icon_warning = 0x7f022440;
    /**
     * left_icon_1 to left_icon_4 are 0x7f022441 to 0x7f022444, and right_icon_N is always
     * left_icon_N + 8. For example, left_icon_3 is 0x7f022443 and right_icon_3 is 0x7f02244b.
     */
    public final static int left_icon_1 = 0x7f022441;
    public final static int left_icon_2 = 0x7f022442;
    public final static int left_icon_3 = 0x7f022443;
    public final static int left_icon_4 = 0x7f022444;
    public final static int mark_phone_normal_up_bg = 0x7f022445;
    public final static int moving_star = 0x7f022446;
    public final static int progress_background = 0x7f022447;
    public final static int question_dark = 0x7f022448;
    public final static int right_icon_1 = 0x7f022449;
    public final static int right_icon_2 = 0x7f02244a;
    public final static int right_icon_3 = 0x7f02244b;
    public final static int right_icon_4 = 0x7f02244c;
    /**
     * The stars are declared one, three, two, and their values follow that order: star_one
     * 0x7f02244d, star_three 0x7f02244e, star_two 0x7f02244f. star_one + 1 is therefore
     * star_three, not star_two. IdRes and ExtraRes repeat the same one, three, two ordering for
     * their star_ fields.
     */
    public final static int star_one = 0x7f02244d;
    public final static int star_three = 0x7f02244e;
    public final static int star_two = 0x7f02244f;
    /**
     * take_off_center, take_off_left and take_off_right are consecutive (0x7f022450 to 0x7f022452)
     * in that order, so left is center + 1, not center − 1.
     */
    public final static int take_off_center = 0x7f022450;
    public final static int take_off_left = 0x7f022451;
    public final static int take_off_right = 0x7f022452;
    /**
     * type_iconN is 0x7f022453 + N for N from 0 to 5. For example, type_icon3 is 0x7f022456. An
     * index outside 0..5 lands on an unrelated field: 0x7f022453 + 6 is bg_layer_1.
     */
    public final static int type_icon0 = 0x7f022453;
    public final static int type_icon1 = 0x7f022454;
    public final static int type_icon2 = 0x7f022455;
    public final static int type_icon3 = 0x7f022456;
    public final static int type_icon4 = 0x7f022457;
    public final static int type_icon5 = 0x7f022458;
    /**
     * bg_layer_N is 0x7f022458 + N for N from 1 to 8. For example, bg_layer_5 is 0x7f02245d.
     * IdRes.bg_layer_N uses a different base (0x7f10250d + N), so a drawable id and a view id for
     * the same layer never coincide.
     */
    public final static int bg_layer_1 = 0x7f022459;
    public final static int bg_layer_2 = 0x7f02245a;
    public final static int bg_layer_3 = 0x7f02245b;
    public final static int bg_layer_4 = 0x7f02245c;
    public final static int bg_layer_5 = 0x7f02245d;
    public final static int bg_layer_6 = 0x7f02245e;
    public final static int bg_layer_7 = 0x7f02245f;
    public final static int bg_layer_8 = 0x7f022460;
    public final static int cloud_a = 0x7f022461;
    public final static int cloud_b = 0x7f022462;
    public final static int launcher_left = 0x7f022463;
    public final static int launcher_right = 0x7f022464;
    public final static int plane_button = 0x7f022465;
    public final static int plane_first_icon = 0x7f022466;
    public final static int plane_second_icon = 0x7f022467;
    public final static int progress_image = 0x7f022468;

    /**
     * The c_ drawables from c_above_shadow to c_title_bar_selector_background fill 2130837536 to
     * 2130837648, one per field in listing order, with no gap. The cpm_ and ct_ drawables then
     * continue without a gap from 2130837669 to 2130837794. No field in this class takes
     * 2130837649 to 2130837668.
     */
    public final static int c_above_shadow = 2130837536;
    public final static int c_arrow_right = 2130837537;
    public final static int c_autorun_hint = 2130837538;
    public final static int c_back = 2130837539;
    public final static int c_below_shadow = 2130837540;
    public final static int c_btn_cancel_bg = 2130837541;
    public final static int c_btn_cancel_bg_press = 2130837542;
    public final static int c_btn_disable_bg = 2130837543;
    public final static int c_btn_disable_bg_state = 2130837544;
    public final static int c_btn_divider_white_bg = 2130837545;
    public final static int c_btn_enable_bg = 2130837546;
    public final static int c_btn_enable_bg_press = 2130837547;
    public final static int c_btn_enable_bg_state = 2130837548;
    public final static int c_btn_enable_red_bg = 2130837549;
    public final static int c_btn_enable_red_bg_press = 2130837550;
    public final static int c_btn_enable_red_bg_state = 2130837551;
    public final static int c_btn_white_bg = 2130837552;
    public final static int c_checkbox_cancel = 2130837553;
    public final static int c_checkbox_disable = 2130837554;
    public final static int c_checkbox_drawable = 2130837555;
    public final static int c_checkbox_enable = 2130837556;
    public final static int c_checkbox_off = 2130837557;
    public final static int c_checkbox_on = 2130837558;
    public final static int c_checkbox_state = 2130837559;
    public final static int c_chextbox_check_state = 2130837560;
    public final static int c_corner_list_item_down_bg = 2130837561;
    public final static int c_corner_list_item_head_bg = 2130837562;
    public final static int c_corner_list_item_middle_bg = 2130837563;
    public final static int c_corner_list_item_s_corner_bg = 2130837564;
    public final static int c_corner_list_item_s_right_angle_bg = 2130837565;
    public final static int c_corner_list_item_single_bg = 2130837566;
    public final static int c_dialog_left = 2130837567;
    public final static int c_dialog_left_press = 2130837568;
    public final static int c_dialog_right = 2130837569;
    public final static int c_dialog_right_press = 2130837570;
    public final static int c_dialog_right_selector = 2130837571;
    public final static int c_dialoh_left_selector = 2130837572;
    /**
     * c_ic_launcher (2130837573) is a different drawable from ic_launcher (2130837952),
     * ip_ic_launcher (2130838026) and c_safe_icon (2130837618). The four are not interchangeable
     * even where the names suggest a shared image.
     */
    public final static int c_ic_launcher = 2130837573;
    /** 图片分割线(灰色) */
    public final static int c_img_list_divide_normal = 2130837574;
    /** Toast图标 */
    public final static int c_img_toast = 2130837575;
    /** Toast背景图 */
    public final static int c_img_toast_bg = 2130837576;
    public final static int c_l_box_bg = 2130837577;
    public final static int c_l_buttoon_green = 2130837578;
    public final static int c_l_buttoon_white = 2130837579;
    public final static int c_l_green = 2130837580;
    public final static int c_l_green_press = 2130837581;
    public final static int c_l_white = 2130837582;
    public final static int c_l_white_press = 2130837583;
    public final static int c_list_item_down = 2130837584;
    public final static int c_list_item_head = 2130837585;
    public final static int c_list_item_middle = 2130837586;
    public final static int c_list_item_s_corner = 2130837587;
    public final static int c_list_item_s_right_angle = 2130837588;
    public final static int c_list_item_single = 2130837589;
    /** 列表样式 */
    public final static int c_listview_bg = 2130837590;
    public final static int c_listview_bg_press = 2130837591;
    public final static int c_listview_bg_state = 2130837592;
    public final static int c_listview_bottom = 2130837593;
    public final static int c_listview_bottom_press = 2130837594;
    public final static int c_listview_bottom_state = 2130837595;
    public final static int c_listview_bottom_underline = 2130837596;
    public final static int c_listview_divider = 2130837597;
    public final static int c_listview_middle = 2130837598;
    public final static int c_listview_middle_color_focus = 2130837599;
    public final static int c_listview_middle_no_underline = 2130837600;
    public final static int c_listview_middle_no_underline_press = 2130837601;
    public final static int c_listview_middle_normal = 2130837602;
    public final static int c_listview_middle_state = 2130837603;
    public final static int c_listview_middle_underline = 2130837604;
    public final static int c_listview_press_corner = 2130837605;
    public final static int c_listview_top = 2130837606;
    public final static int c_listview_top_no_underline = 2130837607;
    public final static int c_listview_top_no_underline_press = 2130837608;
    public final static int c_listview_top_no_underline_press_corner = 2130837609;
    public final static int c_listview_top_state = 2130837610;
    /** 加载图片 */
    public final static int c_loading = 2130837611;
    public final static int c_loading_funnel = 2130837612;
    public final static int c_loading_funnel_small = 2130837613;
    public final static int c_loading_small = 2130837614;
    /** 菜单图标 */
    public final static int c_menu = 2130837615;
    /** 通知栏图标 */
    public final static int c_notification = 2130837616;
    public final static int c_pager_sliding_tab_strip_background = 2130837617;
    /** 安全中心图标 */
    public final static int c_safe_icon = 2130837618;
    public final static int c_selector_switch_slider = 2130837619;
    public final static int c_selector_switch_state = 2130837620;
    public final static int c_selector_switch_state_blue = 2130837621;
    public final static int c_selector_switch_state_gray = 2130837622;
    public final static int c_setting = 2130837623;
    public final static int c_state_above = 2130837624;
    public final static int c_state_bottom = 2130837625;
    public final static int c_switch_frame = 2130837626;
    public final static int c_switch_slider_disable = 2130837627;
    public final static int c_switch_slider_normal = 2130837628;
    public final static int c_switch_slider_normal_bak = 2130837629;
    public final static int c_switch_state_blue = 2130837630;
    public final static int c_switch_state_disable = 2130837631;
    public final static int c_switch_state_disable_blue = 2130837632;
    public final static int c_switch_state_disable_gray = 2130837633;
    public final static int c_switch_state_gray = 2130837634;
    public final static int c_switch_state_mask = 2130837635;
    public final static int c_switch_state_normal = 2130837636;
    public final static int c_tip_box = 2130837637;
    public final static int c_tip_button_left_normal = 2130837638;
    public final static int c_tip_button_left_pressed = 2130837639;
    public final static int c_tip_button_left_style = 2130837640;
    public final static int c_tip_button_right_normal = 2130837641;
    public final static int c_tip_button_right_pressed = 2130837642;
    public final static int c_tip_button_right_style = 2130837643;
    public final static int c_tip_cb_normal = 2130837644;
    public final static int c_tip_cb_pressed = 2130837645;
    public final static int c_tip_check_box_style = 2130837646;
    public final static int c_title_bar_bg = 2130837647;
    public final static int c_title_bar_selector_background = 2130837648;
    /**
     * The cpm_ drawables fill 2130837669 to 2130837771, one per field in listing order. For
     * example, cpm_img_star1 to cpm_img_star3 are 2130837743 to 2130837745, and cpm_bgN is
     * 2130837670 + N for N from 1 to 8.
     */
    public final static int cpm_background_circle = 2130837669;
    public final static int cpm_barcolor = 2130837670;
    public final static int cpm_bg1 = 2130837671;
    public final static int cpm_bg2 = 2130837672;
    public final static int cpm_bg3 = 2130837673;
    public final static int cpm_bg4 = 2130837674;
    public final static int cpm_bg5 = 2130837675;
    public final static int cpm_bg6 = 2130837676;
    public final static int cpm_bg7 = 2130837677;
    public final static int cpm_bg8 = 2130837678;
    public final static int cpm_bg_agent = 2130837679;
    public final static int cpm_bg_expressage = 2130837680;
    public final static int cpm_bg_floating = 2130837681;
    public final static int cpm_bg_molest = 2130837682;
    public final static int cpm_bg_null = 2130837683;
    public final static int cpm_bg_sales = 2130837684;
    public final static int cpm_bg_swindle = 2130837685;
    public final static int cpm_bg_takeout = 2130837686;
    public final static int cpm_btn_selector = 2130837687;
    public final static int cpm_dialog_img_agent = 2130837688;
    public final static int cpm_dialog_img_agent_pressed = 2130837689;
    public final static int cpm_dialog_img_expressage = 2130837690;
    public final static int cpm_dialog_img_expressage_pressed = 2130837691;
    public final static int cpm_dialog_img_molest = 2130837692;
    public final static int cpm_dialog_img_molest_pressed = 2130837693;
    public final static int cpm_dialog_img_sales = 2130837694;
    public final static int cpm_dialog_img_sales_pressed = 2130837695;
    public final static int cpm_dialog_img_swindle = 2130837696;
    public final static int cpm_dialog_img_swindle_pressed = 2130837697;
    public final static int cpm_dialog_img_takeout = 2130837698;
    public final static int cpm_dialog_img_takeout_pressed = 2130837699;
    public final static int cpm_divider = 2130837700;
    public final static int cpm_h = 2130837701;
    public final static int cpm_hand = 2130837702;
    public final static int cpm_icon = 2130837703;
    public final static int cpm_img_agent = 2130837704;
    public final static int cpm_img_air = 2130837705;
    public final static int cpm_img_bg = 2130837706;
    public final static int cpm_img_blow_line = 2130837707;
    public final static int cpm_img_cloud_bottom = 2130837708;
    public final static int cpm_img_cloud_top = 2130837709;
    public final static int cpm_img_delete = 2130837710;
    public final static int cpm_img_expandle_circle = 2130837711;
    public final static int cpm_img_expressage = 2130837712;
    public final static int cpm_img_flame = 2130837713;
    public final static int cpm_img_floating = 2130837714;
    public final static int cpm_img_floating_agent = 2130837715;
    public final static int cpm_img_floating_express = 2130837716;
    public final static int cpm_img_floating_molest = 2130837717;
    public final static int cpm_img_floating_sales = 2130837718;
    public final static int cpm_img_floating_swindle = 2130837719;
    public final static int cpm_img_floating_takeout = 2130837720;
    public final static int cpm_img_h = 2130837721;
    public final static int cpm_img_horline = 2130837722;
    public final static int cpm_img_inside_circle = 2130837723;
    public final static int cpm_img_inside_circle2 = 2130837724;
    public final static int cpm_img_inside_circle3 = 2130837725;
    public final static int cpm_img_inside_circle4 = 2130837726;
    public final static int cpm_img_meteor = 2130837727;
    public final static int cpm_img_molest = 2130837728;
    public final static int cpm_img_outside_circle = 2130837729;
    public final static int cpm_img_outside_circle2 = 2130837730;
    public final static int cpm_img_outside_circle3 = 2130837731;
    public final static int cpm_img_outside_circle4 = 2130837732;
    public final static int cpm_img_plane = 2130837733;
    public final static int cpm_img_power = 2130837734;
    public final static int cpm_img_powerbottom = 2130837735;
    public final static int cpm_img_pull_nomal = 2130837736;
    public final static int cpm_img_pull_press = 2130837737;
    public final static int cpm_img_ray = 2130837738;
    public final static int cpm_img_ray_half = 2130837739;
    public final static int cpm_img_sales = 2130837740;
    public final static int cpm_img_shine_finish = 2130837741;
    public final static int cpm_img_splite_line = 2130837742;
    public final static int cpm_img_star1 = 2130837743;
    public final static int cpm_img_star2 = 2130837744;
    public final static int cpm_img_star3 = 2130837745;
    public final static int cpm_img_swindle = 2130837746;
    public final static int cpm_img_take_left = 2130837747;
    public final static int cpm_img_take_right = 2130837748;
    public final static int cpm_img_takeout = 2130837749;
    public final static int cpm_img_zero = 2130837750;
    public final static int cpm_imgball = 2130837751;
    public final static int cpm_imgbtn = 2130837752;
    public final static int cpm_imgplane = 2130837753;
    public final static int cpm_imgpull_selector = 2130837754;
    public final static int cpm_imgvertical = 2130837755;
    public final static int cpm_list_line2 = 2130837756;
    public final static int cpm_mark_dialog_agent = 2130837757;
    public final static int cpm_mark_dialog_expressage = 2130837758;
    public final static int cpm_mark_dialog_molest = 2130837759;
    public final static int cpm_mark_dialog_sales = 2130837760;
    public final static int cpm_mark_dialog_swindle = 2130837761;
    public final static int cpm_mark_dialog_takeout = 2130837762;
    public final static int cpm_mark_item_bg = 2130837763;
    public final static int cpm_marknumber_notificationicon = 2130837764;
    public final static int cpm_select_my_word = 2130837765;
    public final static int cpm_selector_agent = 2130837766;
    public final static int cpm_selector_expressage = 2130837767;
    public final static int cpm_selector_molest = 2130837768;
    public final static int cpm_selector_swindle = 2130837769;
    public final static int cpm_selector_takeout = 2130837770;
    public final static int cpm_seletor_sales = 2130837771;
    public final static int ct_background = 2130837772;
    /**
     * The ct_ digit drawables are not in numeric order. ct_zero is 2130837794, ct_one 2130837787,
     * ct_two 2130837792, ct_three 2130837791, ct_four 2130837775, ct_five 2130837774, ct_six
     * 2130837790, ct_seven 2130837789, ct_eight 2130837773 and ct_nine 2130837786. Drawing a
     * number digit by digit needs an explicit array of these fields indexed by digit.
     */
    public final static int ct_eight = 2130837773;
    public final static int ct_five = 2130837774;
    public final static int ct_four = 2130837775;
    /** CleanTask Image */
    public final static int ct_img_bg = 2130837776;
    public final static int ct_img_lightning = 2130837777;
    /** 刻度背景 */
    public final static int ct_img_meter = 2130837778;
    public final static int ct_img_recommend = 2130837779;
    public final static int ct_img_self_start_bg = 2130837780;
    public final static int ct_img_toast = 2130837781;
    public final static int ct_img_toast_bg = 2130837782;
    /** 转盘完成 */
    public final static int ct_img_wheel_ok = 2130837783;
    /** 内存背景颜色 */
    public final static int ct_mem_background = 2130837784;
    /** 刻度颜色 */
    public final static int ct_meter_bg = 2130837785;
    public final static int ct_nine = 2130837786;
    public final static int ct_one = 2130837787;
    public final static int ct_pointer = 2130837788;
    public final static int ct_seven = 2130837789;
    public final static int ct_six = 2130837790;
    public final static int ct_three = 2130837791;
    public final static int ct_two = 2130837792;
    /** M */
    public final static int ct_unit = 2130837793;
    public final static int ct_zero = 2130837794;
    /**
     * The hi_ drawables fill 2130837862 to 2130837905, one per field in listing order. For
     * example, hi_calllog_in, hi_calllog_miss and hi_calllog_out are 2130837879 to 2130837881.
     */
    public final static int hi_back = 2130837862;
    public final static int hi_back_prassed = 2130837863;
    public final static int hi_blacknumber_add_menu_bg = 2130837864;
    public final static int hi_blacknumber_add_menu_press_bg = 2130837865;
    public final static int hi_blacknumber_item_bg = 2130837866;
    public final static int hi_blacknumber_item_line = 2130837867;
    public final static int hi_blacknumber_list_delete_button = 2130837868;
    public final static int hi_blacknumber_list_delete_normal_button = 2130837869;
    public final static int hi_blacknumber_list_delete_press_button = 2130837870;
    public final static int hi_blacknumber_menu_add_button = 2130837871;
    public final static int hi_blacknumber_menu_add_disable_button = 2130837872;
    public final static int hi_blacknumber_menu_cancel_bg = 2130837873;
    public final static int hi_blacknumber_menu_cancel_button = 2130837874;
    public final static int hi_blacknumber_menu_cancel_press_bg = 2130837875;
    public final static int hi_blacknumber_popwindow_bg = 2130837876;
    public final static int hi_blacknumberlist_null = 2130837877;
    public final static int hi_callhistory_button = 2130837878;
    public final static int hi_calllog_in = 2130837879;
    public final static int hi_calllog_miss = 2130837880;
    public final static int hi_calllog_out = 2130837881;
    public final static int hi_checkbox_selected = 2130837882;
    public final static int hi_checkbox_unselect = 2130837883;
    public final static int hi_divider = 2130837884;
    public final static int hi_header_bg = 2130837885;
    public final static int hi_header_icon_back = 2130837886;
    public final static int hi_img_bg = 2130837887;
    public final static int hi_img_guide = 2130837888;
    public final static int hi_img_list_divide_normal = 2130837889;
    public final static int hi_img_list_divide_press = 2130837890;
    public final static int hi_img_null = 2130837891;
    public final static int hi_img_plane = 2130837892;
    public final static int hi_img_plane1 = 2130837893;
    public final static int hi_img_setting_normal = 2130837894;
    public final static int hi_img_setting_pressing = 2130837895;
    public final static int hi_listview_divide = 2130837896;
    public final static int hi_listview_item_normal = 2130837897;
    public final static int hi_popwindow_add_button = 2130837898;
    public final static int hi_pw_add_button = 2130837899;
    public final static int hi_pw_add_button_bg = 2130837900;
    public final static int hi_pw_add_button_line = 2130837901;
    public final static int hi_pw_add_button_press_bg = 2130837902;
    public final static int hi_selector_add_blacklist = 2130837903;
    public final static int hi_selector_settings = 2130837904;
    public final static int hi_title_background = 2130837905;
    /** apk删除所有按钮 */
    public final static int ip_btn_delete_all_selector = 2130838023;
    /** apk 安装按钮状态 */
    public final static int ip_btn_install_selector = 2130838024;
    /** apk 升级按钮状态 */
    public final static int ip_btn_update_selector = 2130838025;
    /** 安全中心图标 */
    public final static int ip_ic_launcher = 2130838026;
    /**
     * ip_img_install_normal (2130838027) has no doc comment but belongs to the ip_ run of
     * 2130838023 to 2130838031. Install normal and pressed are 2130838027 and 2130838028, and
     * update normal and pressed are 2130838029 and 2130838030, so each pressed state is its normal
     * state + 1.
     */
    public final static int ip_img_install_normal = 2130838027;
    /** 安装按钮按下状态 */
    public final static int ip_img_install_pressed = 2130838028;
    /** 升级图标-默认状态 */
    public final static int ip_img_update_normal = 2130838029;
    /** 升级图标 */
    public final static int ip_img_update_pressed = 2130838030;
    public final static int ip_list_divider_line = 2130838031;
    /** 安全中心图标 */
    public final static int ic_launcher = 2130837952;
    /**
     * The nwm_ drawables fill 2130838243 to 2130838307, one per field in listing order.
     * nwm_apps_default_icon is the first and nwm_wlan_imagebutton_press the last.
     */
    public final static int nwm_apps_default_icon = 2130838243;
    public final static int nwm_background = 2130838244;
    public final static int nwm_blue_height_bg = 2130838245;
    public final static int nwm_button_down_arrow = 2130838246;
    public final static int nwm_button_down_arrrow_normal = 2130838247;
    public final static int nwm_button_down_arrrow_press = 2130838248;
    public final static int nwm_button_up_arrow = 2130838249;
    public final static int nwm_button_up_arrrow_normal = 2130838250;
    public final static int nwm_button_up_arrrow_press = 2130838251;
    public final static int nwm_circle = 2130838252;
    public final static int nwm_download_indication = 2130838253;
    public final static int nwm_firewall_notsupport_icon = 2130838254;
    public final static int nwm_firewall_support = 2130838255;
    public final static int nwm_homepage_button = 2130838256;
    public final static int nwm_homepage_button_normal = 2130838257;
    public final static int nwm_homepage_button_press = 2130838258;
    public final static int nwm_item_line = 2130838259;
    public final static int nwm_limit_indicate = 2130838260;
    public final static int nwm_mobile_button = 2130838261;
    /** 防火墙部分选中 */
    public final static int nwm_mobile_checkbox_part_select = 2130838262;
    /** 防火墙全部选中 */
    public final static int nwm_mobile_checkbox_select = 2130838263;
    /** 防火墙未选中 */
    public final static int nwm_mobile_checkbox_unselect = 2130838264;
    public final static int nwm_mobile_imagebutton = 2130838265;
    public final static int nwm_mobile_imagebutton_press = 2130838266;
    public final static int nwm_red_height_bg = 2130838267;
    public final static int nwm_remind_indicate = 2130838268;
    public final static int nwm_select_sim = 2130838269;
    public final static int nwm_setting_alert_dialog_progress = 2130838270;
    public final static int nwm_setting_background_cc = 2130838271;
    public final static int nwm_setting_background_cr = 2130838272;
    public final static int nwm_setting_background_rc = 2130838273;
    public final static int nwm_setting_background_rr = 2130838274;
    public final static int nwm_setting_dialog_background_blue = 2130838275;
    public final static int nwm_setting_dialog_button = 2130838276;
    public final static int nwm_setting_dialog_button_normal = 2130838277;
    public final static int nwm_setting_dialog_button_press = 2130838278;
    public final static int nwm_setting_dialog_close = 2130838279;
    public final static int nwm_setting_dialog_close_normal = 2130838280;
    public final static int nwm_setting_dialog_close_press = 2130838281;
    public final static int nwm_setting_dialog_edit_suitvulue = 2130838282;
    public final static int nwm_setting_dialog_edit_vulue = 2130838283;
    public final static int nwm_setting_dialog_menu_item = 2130838284;
    public final static int nwm_setting_dialog_ok_button = 2130838285;
    public final static int nwm_setting_dialog_query = 2130838286;
    public final static int nwm_setting_dialog_query_press = 2130838287;
    public final static int nwm_setting_dialog_vertical_line = 2130838288;
    public final static int nwm_setting_edit = 2130838289;
    public final static int nwm_setting_edit_icon = 2130838290;
    public final static int nwm_setting_edit_icon_press = 2130838291;
    public final static int nwm_setting_hint_dialog_background = 2130838292;
    public final static int nwm_setting_nosimcard_background = 2130838293;
    public final static int nwm_setting_simcard_background = 2130838294;
    public final static int nwm_stat_notify_disabled = 2130838295;
    /** 通知栏流量异常图标 */
    public final static int nwm_stat_notify_error = 2130838296;
    public final static int nwm_suit_notset = 2130838297;
    public final static int nwm_text_dividing_line = 2130838298;
    public final static int nwm_top_line = 2130838299;
    public final static int nwm_unselect_sim = 2130838300;
    public final static int nwm_upload_indication = 2130838301;
    /**
     * The wifi checkbox states sit 40 ids above the mobile ones, in the same part/select/unselect
     * order. For example, nwm_mobile_checkbox_select 2130838263 + 40 = 2130838303 =
     * nwm_wifi_checkbox_select.
     */
    public final static int nwm_wifi_checkbox_part_select = 2130838302;
    public final static int nwm_wifi_checkbox_select = 2130838303;
    public final static int nwm_wifi_checkbox_unselect = 2130838304;
    public final static int nwm_wlan_button = 2130838305;
    public final static int nwm_wlan_imagebutton = 2130838306;
    public final static int nwm_wlan_imagebutton_press = 2130838307;
    /**
     * The sc_ drawables fill 2130838374 to 2130838422 with no gap, mixing constants and
     * static-block values. For each of apk, ct, gprs, hi, light, lock and permission, the four ids
     * follow one pattern. sc_icon_X = B, sc_icon_X_bg = B + 1, sc_icon_X_bg_press = B + 2 and
     * sc_icon_X_item_bg = B + 3. For example, ct gives 2130838383, 2130838384, 2130838385 and
     * 2130838386.
     */
    public final static int sc_gridview_list_item_bg = 2130838374;
    /**
     * Blank final set to 2130838375 in the static block. IdRes.sc_guide is another blank final
     * with the view id 2131755352; only the class qualifier selects which one is read.
     */
    public final static int sc_guide;
    public final static int sc_guide_indicator_focused = 2130838376;
    public final static int sc_guide_indicator_unfocused = 2130838377;
    /**
     * Blank final, as are the _item_bg field and the plain icon field of each sc_ icon group. The
     * _bg and _bg_press fields between them are inlined constants. A switch over these ids can
     * therefore use case labels for the _bg fields but not for sc_icon_apk or sc_icon_apk_item_bg.
     */
    public final static int sc_icon_apk;
    public final static int sc_icon_apk_bg = 2130838379;
    public final static int sc_icon_apk_bg_press = 2130838380;
    public final static int sc_icon_apk_item_bg;
    public final static int sc_icon_bpm = 2130838382;
    public final static int sc_icon_ct;
    public final static int sc_icon_ct_bg = 2130838384;
    public final static int sc_icon_ct_bg_press = 2130838385;
    public final static int sc_icon_ct_item_bg;
    public final static int sc_icon_find_phone = 2130838387;
    public final static int sc_icon_gprs;
    public final static int sc_icon_gprs_bg = 2130838389;
    public final static int sc_icon_gprs_bg_press = 2130838390;
    public final static int sc_icon_gprs_item_bg;
    public final static int sc_icon_hi;
    public final static int sc_icon_hi_bg = 2130838393;
    public final static int sc_icon_hi_bg_press = 2130838394;
    public final static int sc_icon_hi_item_bg;
    public final static int sc_icon_light;
    public final static int sc_icon_light_bg = 2130838397;
    public final static int sc_icon_light_bg_press = 2130838398;
    public final static int sc_icon_light_item_bg;
    public final static int sc_icon_lock;
    public final static int sc_icon_lock_bg = 2130838401;
    public final static int sc_icon_lock_bg_press = 2130838402;
    public final static int sc_icon_lock_item_bg;
    public final static int sc_icon_permission;
    public final static int sc_icon_permission_bg = 2130838405;
    public final static int sc_icon_permission_bg_press = 2130838406;
    public final static int sc_icon_permission_item_bg;
    /**
     * sc_icon_settings and sc_icon_virus come from the static block (2130838408 and 2130838410),
     * interleaved with the constants sc_icon_untrouble (2130838409) and sc_icon_visitor
     * (2130838411).
     */
    public final static int sc_icon_settings;
    public final static int sc_icon_untrouble = 2130838409;
    public final static int sc_icon_virus;
    public final static int sc_icon_visitor = 2130838411;
    public final static int sc_img_rotate = 2130838412;
    public final static int sc_logo = 2130838413;
    public final static int sc_menu_item_bg = 2130838414;
    public final static int sc_notification = 2130838415;
    public final static int sc_page_indicator_bg = 2130838416;
    public final static int sc_round_scale = 2130838417;
    public final static int sc_sliding_menu_background = 2130838418;
    public final static int sc_sliding_menu_pressed = 2130838419;
    public final static int sc_time_icon = 2130838420;
    public final static int sc_yuan = 2130838421;
    public final static int sc_yuan_tran = 2130838422;
    /**
     * The sl_ drawables fill 2130838433 to 2130838466, one per field in listing order. For
     * example, sl_list_button_lock_default and _pressed are 2130838441 and 2130838442, and the
     * unlock pair is 2130838443 and 2130838444.
     */
    public final static int sl_add_lock = 2130838433;
    public final static int sl_button_delete = 2130838434;
    public final static int sl_button_green = 2130838435;
    public final static int sl_finger_icon = 2130838436;
    public final static int sl_icon_lock_big = 2130838437;
    public final static int sl_icon_lock_big0 = 2130838438;
    public final static int sl_input_bg = 2130838439;
    /** 列表右箭头 */
    public final static int sl_item_arrows = 2130838440;
    public final static int sl_list_button_lock_default = 2130838441;
    public final static int sl_list_button_lock_pressed = 2130838442;
    public final static int sl_list_button_unlock_default = 2130838443;
    public final static int sl_list_button_unlock_pressed = 2130838444;
    public final static int sl_list_item_bg = 2130838445;
    public final static int sl_lock_add = 2130838446;
    public final static int sl_lock_add_bg_shade = 2130838447;
    public final static int sl_lock_num_black = 2130838448;
    public final static int sl_lock_num_white = 2130838449;
    public final static int sl_lock_temp_add = 2130838450;
    /**
     * Unlike the StringRes digit labels and the ct_ digits, these ten are consecutive. sl_numD is
     * 2130838451 + D for D from 0 to 9, so sl_num0 + 7 = 2130838458 = sl_num7. A digit outside
     * 0..9 reaches other fields: sl_num0 + 10 is sl_num_bg and + 11 is sl_numc.
     */
    public final static int sl_num0 = 2130838451;
    public final static int sl_num1 = 2130838452;
    public final static int sl_num2 = 2130838453;
    public final static int sl_num3 = 2130838454;
    public final static int sl_num4 = 2130838455;
    public final static int sl_num5 = 2130838456;
    public final static int sl_num6 = 2130838457;
    public final static int sl_num7 = 2130838458;
    public final static int sl_num8 = 2130838459;
    public final static int sl_num9 = 2130838460;
    public final static int sl_num_bg = 2130838461;
    /** C */
    public final static int sl_numc = 2130838462;
    public final static int sl_popup_bg_line = 2130838463;
    public final static int sl_softlock_bg_1 = 2130838464;
    public final static int sl_softlock_bg_2 = 2130838465;
    public final static int sl_un_lock = 2130838466;

    static {
      sc_guide = 2130838375;
      sc_icon_apk = 2130838378;
      sc_icon_apk_item_bg = 2130838381;
      sc_icon_ct = 2130838383;
      sc_icon_ct_item_bg = 2130838386;
      sc_icon_gprs = 2130838388;
      sc_icon_gprs_item_bg = 2130838391;
      sc_icon_hi = 2130838392;
      sc_icon_hi_item_bg = 2130838395;
      sc_icon_light = 2130838396;
      sc_icon_light_item_bg = 2130838399;
      sc_icon_lock = 2130838400;
      sc_icon_lock_item_bg = 2130838403;
      sc_icon_permission = 2130838404;
      sc_icon_permission_item_bg = 2130838407;
      sc_icon_settings = 2130838408;
      sc_icon_virus = 2130838410;
    }
  }

  /**
   * Layout ids: a hex group, decimal groups by prefix, and eight blank finals assigned in the
   * static block at the end. Names here can match ids in other classes, for example
   * ct_cleantask_list, which IdRes also declares. A layout id and a view id are still different
   * resources despite the shared name.
   */
  public static final class LayoutRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int clean_animation = 0x7f032400;
    public final static int confirm_dialog = 0x7f032401;
    public final static int floating_network_view = 0x7f032402;
    public final static int lock_screen = 0x7f032404;
    public final static int manual_adjust_dialog = 0x7f032405;
    public final static int monthly_suite_dialog = 0x7f032406;
    public final static int private_activity = 0x7f032415;
    public final static int runningAppsItem = 0x7f032416;
    public final static int runningAppsList = 0x7f032417;
    public final static int switch_button = 0x7f032419;
    public final static int temp_activity = 0x7f03241a;
    public final static int title_bar = 0x7f03241c;
    /**
     * activity_entry through plane_group take 0x7f03241d to 0x7f032427 with no gap, one per field
     * in listing order.
     */
    public final static int activity_entry = 0x7f03241d;
    public final static int activity_mark_phone_num = 0x7f03241e;
    public final static int float_window_layout = 0x7f03241f;
    public final static int progress_layout = 0x7f032420;
    public final static int stars_layout = 0x7f032421;
    public final static int take_off_layout = 0x7f032422;
    public final static int background_layout = 0x7f032423;
    public final static int cloud_layout = 0x7f032424;
    public final static int floating_layout = 0x7f032425;
    public final static int launcher_layout = 0x7f032426;
    public final static int plane_group = 0x7f032427;

    /**
     * The c_ layouts fill 2130903058 to 2130903064 in listing order. No field in this class takes
     * 2130903065 to 2130903070 before the cpm_ layouts start.
     */
    public final static int c_activity_main = 2130903058;
    public final static int c_cleantask_mytoast = 2130903059;
    public final static int c_l_dialog = 2130903060;
    public final static int c_loading = 2130903061;
    public final static int c_loading_layout = 2130903062;
    public final static int c_title_bar_layout = 2130903063;
    public final static int c_toast_layout = 2130903064;

    // CallPhoneMark
    public final static int cpm_layout_callphoneentrymark = 2130903071;
    public final static int cpm_layout_cloud = 2130903072;
    public final static int cpm_layout_dialog_activity_mark_phone = 2130903073;
    public final static int cpm_layout_float = 2130903074;
    public final static int cpm_layout_floating = 2130903075;
    public final static int cpm_layout_gridview_item = 2130903076;
    public final static int cpm_layout_launcher_pad = 2130903077;
    public final static int cpm_layout_list_item = 2130903078;
    public final static int cpm_layout_list_item_all = 2130903079;

    public final static int cpm_layout_list_item_date = 2130903080;

    public final static int cpm_layout_plane = 2130903081;

    public final static int cpm_layout_power = 2130903082;

    public final static int cpm_layout_progress = 2130903083;
    public final static int cpm_layout_progressbar = 2130903084;
    public final static int cpm_layout_stars = 2130903085;
    public final static int cpm_layout_take_off = 2130903086;
    public final static int cpm_layout_uplevel = 2130903087;
    public final static int cpm_layoutbg = 2130903088;

    public final static int ct_cleantask_finish = 2130903089;

    public final static int ct_cleantask_list = 2130903090;

    public final static int ct_cleantask_list_item = 2130903091;

    public final static int ct_cleantask_main = 2130903092;

    public final static int ct_cleantask_plane = 2130903093;

    public final static int ct_settings = 2130903094;

    public final static int ct_settings_listview_item = 2130903095;
    /**
     * The hi_ layouts fill 2130903106 to 2130903116 in listing order. Unused values separate them
     * from the ct_ layouts before them and the ip_ layouts (2130903123 to 2130903126) after them.
     */
    public final static int hi_activity_main = 2130903106;
    public final static int hi_add_blacknumber_main = 2130903107;
    public final static int hi_blacknumber_list_item = 2130903108;
    public final static int hi_blacknumber_main = 2130903109;
    public final static int hi_calllogs_list_item = 2130903110;
    public final static int hi_calllogs_main = 2130903111;
    public final static int hi_contact_list_item = 2130903112;
    public final static int hi_contact_list_layout = 2130903113;
    public final static int hi_listview_item = 2130903114;
    public final static int hi_listview_layout = 2130903115;
    public final static int hi_plane_layout = 2130903116;
    public final static int ip_list_apk_activity = 2130903123;
    public final static int ip_list_item = 2130903124;
    public final static int ip_list_item_children = 2130903125;
    public final static int ip_list_item_group = 2130903126;
    /**
     * The nwm_ layouts fill 2130903184 to 2130903197 with no gap, one per field in listing order.
     */
    public final static int nwm_alertsettingdialog = 2130903184;
    public final static int nwm_closedialog = 2130903185;
    public final static int nwm_detailactivity = 2130903186;
    public final static int nwm_dropdownpop = 2130903187;
    public final static int nwm_firewallmain = 2130903188;
    public final static int nwm_hint_dialog = 2130903189;
    public final static int nwm_lv_items = 2130903190;
    public final static int nwm_mainactivity = 2130903191;
    public final static int nwm_manualadjustdialog = 2130903192;
    public final static int nwm_promptdialog = 2130903193;
    public final static int nwm_settingactivity = 2130903194;
    public final static int nwm_showmonthlysuitedialog = 2130903195;
    public final static int nwm_simple_list_item_4 = 2130903196;
    public final static int nwm_simple_list_item_5 = 2130903197;
    /**
     * Blank final set to 2130903213 in the static block. The sc_ layouts fill 2130903213 to
     * 2130903221, and the two constants among them are sc_activity_my_new_launcher_checkbox
     * (2130903214) and sc_layout_sliding_menu (2130903221).
     */
    public final static int sc_activity_my_new_launcher;
    /**
     * A constant sitting between blank finals. It can be a switch case label, while its neighbours
     * sc_activity_my_new_launcher and sc_activity_my_new_launcher_gridview cannot.
     */
    public final static int sc_activity_my_new_launcher_checkbox = 2130903214;
    public final static int sc_activity_my_new_launcher_gridview;
    public final static int sc_activity_my_new_launcher_gridview_item;
    public final static int sc_activity_new_launcher;
    public final static int sc_guide_activity;
    public final static int sc_guide_activity_last_layout;
    public final static int sc_layout_setting;
    public final static int sc_layout_sliding_menu = 2130903221;

    /**
     * The sl_ layouts fill 2130903226 to 2130903231. sl_layout_privacy_digital_psw_enter is the
     * only blank final among them and takes 2130903228. Its numbered sibling
     * sl_layout_privacy_digital_psw_enter2 is a constant at 2130903229.
     */
    public final static int sl_app_list_unlock_activity = 2130903226;
    public final static int sl_app_list_unlock_item = 2130903227;
    public final static int sl_layout_privacy_digital_psw_enter;
    public final static int sl_layout_privacy_digital_psw_enter2 = 2130903229;
    public final static int sl_lock_app_list = 2130903230;
    public final static int sl_lock_setting_activity = 2130903231;

    static {
      sc_activity_my_new_launcher = 2130903213;
      sc_activity_my_new_launcher_gridview = 2130903215;
      sc_activity_my_new_launcher_gridview_item = 2130903216;
      sc_activity_new_launcher = 2130903217;
      sc_guide_activity = 2130903218;
      sc_guide_activity_last_layout = 2130903219;
      sc_layout_setting = 2130903220;
      sl_layout_privacy_digital_psw_enter = 2130903228;
    }
  }

  /**
   * View ids: the largest class here, with a hex group, decimal groups by prefix, and a long list
   * of blank finals assigned in the static block at the end. Several names also appear in
   * DrawableRes, StringRes or ExtraRes with other values. Examples are bg_layer_1, star_one,
   * sc_guide and hi_plane_text_level. Because all ids are int, only the class qualifier guards
   * against mixing them up.
   */
  public static final class IdRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int actionButton = 0x7f102400;
    public final static int adjust_confirm_button = 0x7f102401;
    public final static int animation_image = 0x7f102402;
    public final static int appDetail = 0x7f102403;
    public final static int appName = 0x7f102406;
    public final static int avail_memory_text = 0x7f10240a;
    public final static int backButton = 0x7f10240b;
    public final static int content_layout = 0x7f102423;
    public final static int dial_button = 0x7f102432;
    public final static int dial_number_edit = 0x7f102433;
    public final static int dialog_icon = 0x7f102434;
    public final static int dialog_text = 0x7f102435;
    public final static int dialog_title = 0x7f102436;
    public final static int emptyText = 0x7f102437;
    public final static int first_field_edit = 0x7f102443;
    public final static int hide_icon = 0x7f10244d;
    public final static int itemLayout = 0x7f102452;
    public final static int killButton = 0x7f102454;
    public final static int knock_checkbox = 0x7f102455;
    public final static int left_key = 0x7f10245d;
    public final static int manual_amount_edit = 0x7f10245e;
    public final static int memory_input = 0x7f10245f;
    public final static int password_text = 0x7f102470;
    public final static int right_key = 0x7f10248b;
    public final static int runningCount = 0x7f10248c;
    public final static int second_field_edit = 0x7f102491;
    /**
     * sim_one_panel, sim_one_tab, sim_three_panel, sim_two_panel and sim_two_tab take 0x7f102499
     * to 0x7f10249d in that order. sim_two_panel is sim_one_panel + 3, while sim_two_tab is
     * sim_one_tab + 3 as well; no single step relates a panel to its tab.
     */
    public final static int sim_one_panel = 0x7f102499;
    public final static int sim_one_tab = 0x7f10249a;
    public final static int sim_three_panel = 0x7f10249b;
    public final static int sim_two_panel = 0x7f10249c;
    public final static int sim_two_tab = 0x7f10249d;
    public final static int sms_submit_button = 0x7f1024a1;
    public final static int speed_text = 0x7f1024a2;
    public final static int spinner_image = 0x7f1024a3;
    public final static int status_text = 0x7f1024b0;
    public final static int suite_cancel_button = 0x7f1024b1;
    public final static int suite_confirm_button = 0x7f1024b2;
    public final static int suite_edit = 0x7f1024b3;
    public final static int switch_background = 0x7f1024b5;
    public final static int switch_off_image = 0x7f1024b7;
    public final static int switch_on_image = 0x7f1024b8;
    public final static int time_text = 0x7f1024be;
    public final static int title_left_button = 0x7f1024c3;
    public final static int title_left_text = 0x7f1024c4;
    public final static int title_right_button = 0x7f1024c6;
    public final static int total_memory_text = 0x7f1024c8;
    public final static int traffic_icon = 0x7f1024c9;
    public final static int unlock_button = 0x7f1024ca;
    public final static int usage_text = 0x7f1024d4;
    public final static int warning_text = 0x7f1024d7;
    /**
     * addContact through warningIcon take 0x7f1024da to 0x7f10250d with no gap, one per field in
     * listing order, and their values follow the ASCII order of the names. The sequence starts at
     * addContact 0x7f1024da and runs through bar_layout 0x7f1024db to warningIcon 0x7f10250d.
     */
    public final static int addContact = 0x7f1024da;
    public final static int bar_layout = 0x7f1024db;
    public final static int bg_image = 0x7f1024dc;
    public final static int btn_cancel = 0x7f1024dd;
    public final static int center_image = 0x7f1024de;
    public final static int cloudBg = 0x7f1024df;
    public final static int composer_button = 0x7f1024e0;
    public final static int end_star = 0x7f1024e1;
    public final static int flash_image = 0x7f1024e2;
    public final static int floatingLayout = 0x7f1024e3;
    public final static int framelayout = 0x7f1024e4;
    public final static int headerBlur = 0x7f1024e5;
    public final static int headericon = 0x7f1024e6;
    public final static int hidden_text = 0x7f1024e7;
    public final static int hint = 0x7f1024e8;
    public final static int hintIcon = 0x7f1024e9;
    public final static int ignore = 0x7f1024ea;
    public final static int incomingNumber = 0x7f1024eb;
    public final static int launcherLayout = 0x7f1024ec;
    public final static int left_icon = 0x7f1024ed;
    public final static int left_image = 0x7f1024ee;
    public final static int level_container = 0x7f1024ef;
    public final static int level_text = 0x7f1024f0;
    public final static int list = 0x7f1024f1;
    public final static int markName = 0x7f1024f2;
    public final static int markType = 0x7f1024f3;
    public final static int marked = 0x7f1024f4;
    public final static int middle_text = 0x7f1024f5;
    public final static int moving_star = 0x7f1024f6;
    public final static int planeGroupView = 0x7f1024f7;
    public final static int points_text = 0x7f1024f8;
    public final static int progressLayout = 0x7f1024f9;
    public final static int progress_bar = 0x7f1024fa;
    public final static int progress_container = 0x7f1024fb;
    public final static int right_icon = 0x7f1024fc;
    public final static int right_image = 0x7f1024fd;
    public final static int rootLayout = 0x7f1024fe;
    public final static int score_layout = 0x7f1024ff;
    public final static int slider_back = 0x7f102500;
    public final static int slider_scroll = 0x7f102501;
    public final static int sliding_layout = 0x7f102502;
    public final static int star_container = 0x7f102503;
    /**
     * The star view ids keep the drawables' order: star_one 0x7f102504, star_three 0x7f102505,
     * star_two 0x7f102506. star_one + 1 is therefore star_three here too.
     */
    public final static int star_one = 0x7f102504;
    public final static int star_three = 0x7f102505;
    public final static int star_two = 0x7f102506;
    public final static int starsLayout = 0x7f102507;
    public final static int takeOffLayout = 0x7f102508;
    public final static int take_off_container = 0x7f102509;
    public final static int tip = 0x7f10250a;
    public final static int trail_star = 0x7f10250b;
    public final static int unmarked = 0x7f10250c;
    public final static int warningIcon = 0x7f10250d;
    /**
     * bg_layer_N is 0x7f10250d + N for N from 1 to 8. For example, bg_layer_4 is 0x7f102511. The
     * base 0x7f10250d is itself warningIcon, so bg_layer_1 − 1 lands on that unrelated view.
     */
    public final static int bg_layer_1 = 0x7f10250e;
    public final static int bg_layer_2 = 0x7f10250f;
    public final static int bg_layer_3 = 0x7f102510;
    public final static int bg_layer_4 = 0x7f102511;
    public final static int bg_layer_5 = 0x7f102512;
    public final static int bg_layer_6 = 0x7f102513;
    public final static int bg_layer_7 = 0x7f102514;
    public final static int bg_layer_8 = 0x7f102515;
    /**
     * cloud_a through plane_second_icon take 0x7f102516 to 0x7f102522 in listing order. cloud_a,
     * cloud_b, launcher_left, launcher_right, plane_button, plane_first_icon and plane_second_icon
     * share their names with DrawableRes fields. Those drawable ids carry the 0x7f0224 prefix
     * instead.
     */
    public final static int cloud_a = 0x7f102516;
    public final static int cloud_b = 0x7f102517;
    public final static int cloud_container = 0x7f102518;
    public final static int floating_icon = 0x7f102519;
    public final static int floating_subtitle = 0x7f10251a;
    public final static int floating_title = 0x7f10251b;
    public final static int launcher_container = 0x7f10251c;
    public final static int launcher_left = 0x7f10251d;
    public final static int launcher_right = 0x7f10251e;
    public final static int plane_button = 0x7f10251f;
    public final static int plane_container = 0x7f102520;
    public final static int plane_first_icon = 0x7f102521;
    public final static int plane_second_icon = 0x7f102522;

    /**
     * app_lay (2131755008), the two blank finals blue_bg and blue_height_bg (2131755009,
     * 2131755010) and the c_ ids through c_title_bar_rl fill 2131755008 to 2131755036 with no gap.
     * The cpm_ ids then start at 2131755038.
     */
    public final static int app_lay = 2131755008;
    /**
     * Blank final set to 2131755969 in the static block, far from sc_rl_root (2131755373). The two
     * names differ only by the base_ prefix and are separate views.
     */
    public final static int base_sc_rl_root;
    public final static int blue_bg;
    public final static int blue_height_bg;
    public final static int c_action_settings = 2131755011;
    /** 图标 */
    public final static int c_ic_title = 2131755012;
    public final static int c_l_dialog_cancel = 2131755013;
    public final static int c_l_dialog_ok = 2131755014;
    public final static int c_l_ll_bottom = 2131755015;
    /** 内容 */
    public final static int c_l_tv_message = 2131755016;
    /** 位置 */
    public final static int c_l_tv_position = 2131755017;
    /** 标题 */
    public final static int c_l_tv_title = 2131755018;
    /** 漏斗图片 */
    public final static int c_loading_iv_funnel = 2131755019;
    /** 图片 */
    public final static int c_loading_iv_pic = 2131755020;
    /** 标题 */
    public final static int c_loading_tv_title = 2131755021;
    public final static int c_pager = 2131755022;
    /**
     * 进度条
     */
    public final static int c_pb = 2131755023;
    /**
     * App名称单选条
     */
    public final static int c_rb_name = 2131755024;
    /**
     * App时间单选条
     */
    public final static int c_rb_time = 2131755025;
    /**
     * App单选条
     */
    public final static int c_rg_category = 2131755026;
    public final static int c_tabs = 2131755027;
    /** 居中标题内容 */
    public final static int c_title_bar_center_title = 2131755028;
    /** 居中标题部分左侧图片 */
    public final static int c_title_bar_left_icon = 2131755029;
    /** 居中标题部分左侧文字 */
    public final static int c_title_bar_left_title = 2131755030;
    /** 居中部分 */
    public final static int c_title_bar_ll_center = 2131755031;
    /** 标题左边 */
    public final static int c_title_bar_ll_left = 2131755032;
    /** 标题右边 */
    public final static int c_title_bar_ll_right = 2131755033;
    /** 居中标题部分右侧图片 */
    public final static int c_title_bar_right_icon = 2131755034;
    /** 居中标题部分右侧文字 */
    public final static int c_title_bar_right_title = 2131755035;
    /** 标题 */
    public final static int c_title_bar_rl = 2131755036;

    // CallPhoneMark
    public final static int cpm_btn_dialog_add_contact = 2131755038;
    public final static int cpm_btn_dialog_unmark_contact = 2131755039;
    public final static int cpm_controls = 2131755040;
    public final static int cpm_dialog_gridview = 2131755539;
    public final static int cpm_dragView = 2131755041;
    public final static int cpm_float_img_type = 2131755042;
    public final static int cpm_float_tv_num = 2131755043;
    public final static int cpm_float_tv_type = 2131755044;
    public final static int cpm_frame_content = 2131755045;
    public final static int cpm_framelayoutblur = 2131755046;
    /**
     * 来电标记dialog img
     */
    public final static int cpm_gride_item_img = 2131755540;
    /**
     * 来电标记dialog tv
     */
    public final static int cpm_gride_item_text = 2131755541;
    /**
     * cpm_imageviewNN is 2131755046 + NN for NN from 01 to 08. For example, cpm_imageview05 is
     * 2131755051.
     */
    public final static int cpm_imageview01 = 2131755047;
    public final static int cpm_imageview02 = 2131755048;
    public final static int cpm_imageview03 = 2131755049;
    public final static int cpm_imageview04 = 2131755050;
    public final static int cpm_imageview05 = 2131755051;
    public final static int cpm_imageview06 = 2131755052;
    public final static int cpm_imageview07 = 2131755053;
    public final static int cpm_imageview08 = 2131755054;
    public final static int cpm_imgAir = 2131755055;
    public final static int cpm_imgCircle = 2131755056;
    public final static int cpm_imgFlame = 2131755057;
    public final static int cpm_imgH = 2131755058;
    public final static int cpm_img_bg = 2131755059;
    public final static int cpm_img_click = 2131755060;
    public final static int cpm_img_dialog_type = 2131755061;
    public final static int cpm_img_expand = 2131755062;
    public final static int cpm_img_hand = 2131755063;
    public final static int cpm_img_power_ball = 2131755064;
    public final static int cpm_img_ray = 2131755065;
    public final static int cpm_img_ray_half = 2131755066;
    public final static int cpm_img_unknow = 2131755067;
    public final static int cpm_imgbackground = 2131755068;
    public final static int cpm_imgball_upcast = 2131755069;
    public final static int cpm_imgbottom = 2131755070;
    public final static int cpm_imgbottomcloudleft = 2131755071;
    public final static int cpm_imgbottomcloudright = 2131755072;
    public final static int cpm_imgbottomline = 2131755073;
    public final static int cpm_imglistdelete = 2131755074;
    public final static int cpm_imglistline = 2131755075;
    public final static int cpm_imglisttype = 2131755076;
    public final static int cpm_imglistzero = 2131755077;
    public final static int cpm_imgplane = 2131755078;
    public final static int cpm_imgslidingdown = 2131755079;
    public final static int cpm_imgstars1 = 2131755080;
    public final static int cpm_imgstars2 = 2131755081;
    public final static int cpm_imgstars3 = 2131755082;
    public final static int cpm_imgtop = 2131755083;
    /**
     * cpm_layoutLauncher (2131755084) and cpm_layoutlauncher (2131755092) differ only in the case
     * of one letter. Java treats them as two fields with two different view ids.
     */
    public final static int cpm_layoutLauncher = 2131755084;
    public final static int cpm_layout_btn_mark_contacts = 2131755085;
    public final static int cpm_layout_btn_unmark_contacts = 2131755086;
    public final static int cpm_layout_img_circle = 2131755087;
    public final static int cpm_layout_mark = 2131755088;
    public final static int cpm_layout_tv_show = 2131755089;
    public final static int cpm_layoutbackground = 2131755090;
    public final static int cpm_layoutcloud = 2131755091;
    public final static int cpm_layoutlauncher = 2131755092;
    public final static int cpm_layoutplane = 2131755093;
    public final static int cpm_layouttakeoff = 2131755094;
    public final static int cpm_linear_dialog = 2131755095;
    public final static int cpm_linearblur = 2131755096;
    public final static int cpm_linearbtn = 2131755097;
    public final static int cpm_linearinfo = 2131755098;
    public final static int cpm_linearlayout = 2131755099;
    public final static int cpm_linearlayoutLv = 2131755100;
    public final static int cpm_linearshow = 2131755101;
    public final static int cpm_ll_date = 2131755102;
    public final static int cpm_mark_title_id = 2131755103;
    public final static int cpm_myProgress = 2131755104;
    public final static int cpm_myfloat = 2131755105;
    public final static int cpm_pl_fl = 2131755106;
    public final static int cpm_pl_img_bg = 2131755107;
    public final static int cpm_pl_img_click = 2131755108;
    public final static int cpm_pl_img_expand = 2131755109;
    public final static int cpm_pl_img_ray = 2131755110;
    public final static int cpm_pl_img_ray_half = 2131755111;
    public final static int cpm_pl_img_shine = 2131755112;
    public final static int cpm_pl_imgball_upcast = 2131755113;
    public final static int cpm_pl_linearlayoutLv = 2131755114;
    public final static int cpm_pl_linearprogress = 2131755115;
    public final static int cpm_pl_process = 2131755116;
    public final static int cpm_pl_process_height = 2131755117;
    public final static int cpm_pl_processid = 2131755118;
    public final static int cpm_pl_relativeprocess = 2131755119;
    public final static int cpm_pl_start_rotate = 2131755120;
    public final static int cpm_pl_textpowerLv = 2131755121;
    public final static int cpm_pl_textpowerinfo = 2131755122;
    public final static int cpm_pl_textpowernum = 2131755123;
    public final static int cpm_pl_textpowertime = 2131755124;
    public final static int cpm_relative_stars = 2131755542;
    public final static int cpm_relativeall = 2131755125;
    public final static int cpm_relativebg = 2131755126;
    public final static int cpm_relativecircle = 2131755127;
    public final static int cpm_relativecloud = 2131755128;
    public final static int cpm_relativeinfo = 2131755129;
    public final static int cpm_relativeplane = 2131755130;
    public final static int cpm_relativepower = 2131755131;
    public final static int cpm_relativeprogress = 2131755132;
    public final static int cpm_relativeunmark = 2131755133;
    public final static int cpm_rl_floating = 2131755134;
    public final static int cpm_rl_item = 2131755135;
    public final static int cpm_rltakeoff = 2131755136;
    public final static int cpm_sliding_layout = 2131755137;
    public final static int cpm_slidinglistview = 2131755138;
    public final static int cpm_starsLayout = 2131755139;
    public final static int cpm_text_dialog_number = 2131755140;
    public final static int cpm_text_dialog_nums = 2131755141;
    public final static int cpm_text_dialog_nums_null = 2131755142;
    public final static int cpm_text_dialog_type = 2131755143;
    public final static int cpm_textitemdate = 2131755144;
    public final static int cpm_textlistbottomline = 2131755145;
    public final static int cpm_textlistline = 2131755146;
    public final static int cpm_textlistmarknum = 2131755147;
    public final static int cpm_textlisttime = 2131755148;
    public final static int cpm_textlisttype = 2131755149;
    public final static int cpm_textmain_title_id = 2131755150;
    public final static int cpm_textmarknumber = 2131755151;
    public final static int cpm_textnumbercount = 2131755152;
    public final static int cpm_textnumbertype = 2131755153;
    public final static int cpm_textpowerLv = 2131755154;
    public final static int cpm_textpowerinfo = 2131755155;
    public final static int cpm_textpowernum = 2131755156;
    public final static int cpm_textpowertime = 2131755157;
    public final static int cpm_texttitle = 2131755158;
    public final static int cpm_up_imgCircle = 2131755159;
    public final static int cpm_up_imgH = 2131755160;
    public final static int cpm_up_imgplane = 2131755161;
    /**
     * Apart from ct_cleantask_list, the ct_ ids fill 2131755162 to 2131755244 with no gap, one per
     * field in listing order. ct_appList (2131755162) and ct_app_list (2131755166) are distinct
     * views whose names differ only by an underscore and letter case.
     */
    public final static int ct_appList = 2131755162;
    public final static int ct_appPro_lay = 2131755163;
    /** 进程/垃圾文件/已安装应用程序 个数 */
    public final static int ct_app_Num = 2131755164;
    /** 进程/垃圾文件/已安装应用程序 提示 */
    public final static int ct_app_hint = 2131755165;
    /** 应用程序列表 */
    public final static int ct_app_list = 2131755166;
    public final static int ct_app_name = 2131755167;
    /** 进程列表 */
    public final static int ct_app_pro_list = 2131755168;
    public final static int ct_app_setting_name = 2131755169;
    /** 可用空间大小 */
    public final static int ct_app_space = 2131755170;
    /** 卸载列表 */
    public final static int ct_app_tr_list = 2131755171;
    public final static int ct_auto_clean = 2131755172;
    public final static int ct_auto_clean_lay = 2131755173;
    public final static int ct_auto_clean_tv = 2131755174;
    public final static int ct_cache_lay = 2131755175;
    /** 缓存大小 */
    public final static int ct_cache_size = 2131755176;
    public final static int ct_cache_tv = 2131755177;
    /** 可加速 */
    public final static int ct_can_speed = 2131755178;
    /** 一键加速 */
    public final static int ct_clean_btn = 2131755179;
    public final static int ct_clean_btn_lay = 2131755180;
    /**
     * This view id, 2131755543, sits outside the ct_ run next to the late cpm_ ids.
     * LayoutRes.ct_cleantask_list (2130903090) shares the name but is a layout id.
     */
    public final static int ct_cleantask_list = 2131755543;
    public final static int ct_cleantask_toast_img = 2131755181;
    public final static int ct_cleantask_toast_text = 2131755182;
    /** 可用内存 */
    public final static int ct_free_mem = 2131755183;
    /** 可用内存"M" */
    public final static int ct_free_mem_unit = 2131755184;
    public final static int ct_icon = 2131755185;
    /** 背景图片ID */
    public final static int ct_img_bg_id = 2131755186;
    /** 刻度盘ID */
    public final static int ct_img_meter_id = 2131755187;
    /** 转盘完成ID */
    public final static int ct_img_ok_id = 2131755188;
    /** 释放按钮 */
    public final static int ct_img_re_id = 2131755189;
    /** 中心标志 */
    public final static int ct_img_wheel = 2131755190;
    public final static int ct_ins_num = 2131755191;
    /**
     * 进程应用图标
     */
    public final static int ct_iv_proApp = 2131755192;
    /**
     * 卸载应用图标
     */
    public final static int ct_iv_trApp = 2131755193;
    public final static int ct_line_1 = 2131755194;
    public final static int ct_line_2 = 2131755195;
    public final static int ct_linear_show_id = 2131755196;
    public final static int ct_linear_speed_id = 2131755197;
    public final static int ct_list_bg = 2131755198;
    /** 折叠部分 */
    public final static int ct_list_hide = 2131755199;
    /** 锁屏清理 */
    public final static int ct_lock_screen = 2131755200;
    public final static int ct_lock_screen_lay = 2131755201;
    /** 优化建议 */
    public final static int ct_low_memory = 2131755202;
    public final static int ct_low_memory_lay = 2131755203;
    public final static int ct_lowmem_btn = 2131755204;
    public final static int ct_mem_lay = 2131755205;
    public final static int ct_mem_num_lay = 2131755206;
    public final static int ct_mem_num_one = 2131755207;
    public final static int ct_mem_num_two = 2131755208;
    /** 刻度背景 */
    public final static int ct_meter_bg = 2131755209;
    public final static int ct_plane_lay = 2131755210;
    /** 转盘指针 */
    public final static int ct_pointer = 2131755211;
    public final static int ct_pro_num = 2131755212;
    /**
     * finish
     */
    public final static int ct_relative_finish = 2131755213;
    /** 一键加速完成 */
    public final static int ct_relative_ok_id = 2131755214;
    public final static int ct_relative_recommend = 2131755215;
    public final static int ct_relative_recommend_id = 2131755216;
    public final static int ct_rl_center = 2131755217;
    public final static int ct_rl_wheel = 2131755218;
    public final static int ct_scanning = 2131755219;
    /** 扫描进度 */
    public final static int ct_scanning_num = 2131755220;
    public final static int ct_screen_btn = 2131755221;
    public final static int ct_select = 2131755222;
    public final static int ct_select_all = 2131755223;
    public final static int ct_setTitlebar = 2131755224;
    public final static int ct_setting_icon = 2131755225;
    public final static int ct_settings_middle = 2131755226;
    public final static int ct_settings_top = 2131755227;
    public final static int ct_showtApp = 2131755228;
    public final static int ct_sliding_layout = 2131755229;
    /** 开关 */
    public final static int ct_state_sbtn = 2131755230;
    /** 清理加速可用数量 */
    public final static int ct_text_clean_waste = 2131755231;
    /** 一键加速 */
    public final static int ct_text_recommend_btn_id = 2131755232;
    public final static int ct_text_recommend_id = 2131755233;
    /** 加速百分比 */
    public final static int ct_text_speed_percent_id = 2131755234;
    public final static int ct_text_toast = 2131755235;
    public final static int ct_titleBar2 = 2131755236;
    /** 标题栏 */
    public final static int ct_titlebar = 2131755237;
    public final static int ct_tr_cache = 2131755238;
    /** 卸载大小 */
    public final static int ct_tr_text = 2131755239;
    public final static int ct_trashApp = 2131755240;
    public final static int ct_trash_lay = 2131755241;
    /** 显示所有 */
    public final static int ct_trash_select_all = 2131755242;
    /** 白名单 */
    public final static int ct_white_list = 2131755243;
    public final static int ct_white_num = 2131755244;

    // HI
    public final static int hi_add_single_number_line_id = 2131755247;
    public final static int hi_add_single_number_ok_id = 2131755248;
    public final static int hi_addblacknumber_button = 2131755249;
    public final static int hi_allow = 2131755250;
    public final static int hi_blacknum_title_id = 2131755251;
    public final static int hi_blacknumber_calllog_text_layout = 2131755252;
    public final static int hi_blacknumber_listview = 2131755253;
    public final static int hi_blacknumber_listview_layout = 2131755254;
    public final static int hi_blacknumber_name = 2131755255;
    public final static int hi_blacknumber_null_imageview = 2131755256;
    public final static int hi_blacknumber_null_img = 2131755257;
    public final static int hi_blacknumber_num = 2131755258;
    public final static int hi_blacknumber_text_layout = 2131755259;
    public final static int hi_bottom_layout = 2131755260;
    public final static int hi_buttom_layout = 2131755261;
    public final static int hi_calllog1_type = 2131755262;
    public final static int hi_calllog_button_ok = 2131755263;
    public final static int hi_calllog_count = 2131755264;
    public final static int hi_calllog_duration = 2131755265;
    public final static int hi_calllog_name = 2131755266;
    public final static int hi_calllog_number = 2131755267;
    public final static int hi_calllogs_list = 2131755268;
    public final static int hi_cancel_menu_id = 2131755269;
    public final static int hi_center_layout = 2131755270;
    public final static int hi_contact_button_addblacklist_id = 2131755271;
    public final static int hi_contact_button_addblacklist_layout_id = 2131755272;
    public final static int hi_contact_listitem_cbx_id = 2131755273;
    public final static int hi_contact_listitem_linear_letter_id = 2131755274;
    public final static int hi_contact_listitem_text_letter_id = 2131755275;
    public final static int hi_contact_listitem_text_num_id = 2131755276;
    public final static int hi_contact_listview_id = 2131755277;
    public final static int hi_contact_title_id = 2131755278;
    public final static int hi_contact_tv_empty_id = 2131755279;
    public final static int hi_delete_button = 2131755280;
    public final static int hi_dragView = 2131755281;
    public final static int hi_fromaddsingle_id = 2131755282;
    public final static int hi_fromcallhistory_id = 2131755283;
    public final static int hi_fromphonebook_id = 2131755284;
    public final static int hi_ic_title_id = 2131755285;
    public final static int hi_img_pane_guide = 2131755286;
    public final static int hi_img_plane_id = 2131755287;
    public final static int hi_interceptremind_switch = 2131755288;
    public final static int hi_interceptremind_text1 = 2131755289;
    public final static int hi_interceptremind_text_layout = 2131755290;
    public final static int hi_left_layout = 2131755291;
    public final static int hi_linear_plane = 2131755292;
    public final static int hi_listview_button_addblacklist_id = 2131755293;
    public final static int hi_listview_button_addblacklist_layout_id = 2131755294;
    public final static int hi_listview_item_text_phonename_id = 2131755295;
    public final static int hi_listview_item_text_phonenum_id = 2131755296;
    public final static int hi_listview_item_text_time_id = 2131755297;
    public final static int hi_listview_list = 2131755298;
    public final static int hi_listview_text_empty = 2131755299;
    public final static int hi_listview_text_null = 2131755300;
    public final static int hi_loading = 2131755301;
    public final static int hi_marknumber_layout = 2131755302;
    public final static int hi_marknumber_switch = 2131755303;
    public final static int hi_marknumber_switch_state = 2131755304;
    public final static int hi_marknumber_text = 2131755305;
    public final static int hi_middle_layout = 2131755306;
    public final static int hi_plane_id = 2131755307;
    /**
     * The same name exists in StringRes with the string id 2131362761; this one is the view id
     * 2131755308.
     */
    public final static int hi_plane_text_level = 2131755308;
    public final static int hi_plane_text_number_count = 2131755309;
    public final static int hi_records_title_id = 2131755310;
    public final static int hi_right_layout = 2131755311;
    public final static int hi_rl_lv = 2131755312;
    public final static int hi_rl_main = 2131755313;
    public final static int hi_rl_sub = 2131755314;
    public final static int hi_select_checkbox = 2131755315;
    public final static int hi_single_balcknumber_edit = 2131755316;
    public final static int hi_sliding_layout = 2131755317;
    public final static int hi_switch_on_off = 2131755318;
    public final static int hi_switch_smart_app_state = 2131755319;
    public final static int hi_top_layout = 2131755320;
    public final static int hi_tv_null = 2131755321;
    /**
     * The ip_ ids fill 2131755322 to 2131755349 with no gap, one per field in listing order,
     * including those that carry doc comments.
     */
    public final static int ip_btn_delete = 2131755322;
    public final static int ip_eplist_children_name = 2131755323;
    public final static int ip_eplist_group_count = 2131755324;
    public final static int ip_eplist_group_name = 2131755325;
    public final static int ip_eplist_view = 2131755326;
    /** apk list */
    public final static int ip_list_apk = 2131755327;
    /** mass deletion */
    public final static int ip_list_apk_batch_delete_btn = 2131755328;
    /** apk_delete_all_btn_string */
    public final static int ip_list_apk_delete_all_btn = 2131755329;
    public final static int ip_list_apk_ll = 2131755330;
    public final static int ip_list_apk_rl_top = 2131755331;
    public final static int ip_list_apk_title_text = 2131755332;
    public final static int ip_list_item_childre_txt_name = 2131755333;
    public final static int ip_list_item_children_btn_install = 2131755334;
    public final static int ip_list_item_children_cbx_selected = 2131755335;
    public final static int ip_list_item_children_icon = 2131755336;
    public final static int ip_list_item_children_rl_size = 2131755337;
    public final static int ip_list_item_children_text_size = 2131755338;
    public final static int ip_list_item_children_txt_version = 2131755339;
    public final static int ip_list_item_right_rl = 2131755340;
    public final static int ip_list_ll = 2131755341;
    /** 进度条默认 */
    public final static int ip_list_loading = 2131755342;
    public final static int ip_list_titleBar = 2131755343;
    public final static int ip_list_txt_empty = 2131755344;
    public final static int ip_listitem_cbx_selected = 2131755345;
    public final static int ip_listitem_img_icon = 2131755346;
    public final static int ip_listitem_size = 2131755347;
    /** 默认标题 */
    public final static int ip_listitem_txt_name = 2131755348;
    public final static int ip_listitem_txt_version = 2131755349;

    /**
     * Each network figure has three consecutive ids, in the order net, mobile, wifi. Today's value
     * is network_net_todayvalue_text 2131755861, mobile 2131755862 and wifi 2131755863. The same
     * holds for today's unit (864 to 866), month hint (867 to 869), month value (870 to 872) and
     * month unit (873 to 875). For each of the seven mobile/wifi pairs in this block, the wifi id
     * is the mobile id + 1.
     */
    public final static int network_activity_root = 2131755835;
    public final static int network_firewall_list = 2131755832;
    public final static int network_mobile_day_hint_textview = 2131755859;
    public final static int network_mobile_month_hint_textview = 2131755868;
    public final static int network_mobile_month_unit_textview = 2131755874;
    public final static int network_mobile_month_value_textview = 2131755871;
    public final static int network_mobile_textview = 2131755855;
    public final static int network_mobile_today_unit_textview = 2131755865;
    public final static int network_mobile_today_value_textview = 2131755862;
    public final static int network_net_monthhint_text = 2131755867;
    public final static int network_net_monthunit_text = 2131755873;
    public final static int network_net_monthvalue_text = 2131755870;
    /**
     * network_nettoday_text (2131755857), network_net_todaytitle_text (2131755858),
     * network_mobile_day_hint_textview (2131755859) and network_wifi_day_hint_textview
     * (2131755860) are consecutive. network_nettype_text, network_mobile_textview and
     * network_wifi_textview take 2131755854 to 2131755856.
     */
    public final static int network_net_todaytitle_text = 2131755858;
    public final static int network_net_todayunit_text = 2131755864;
    public final static int network_net_todayvalue_text = 2131755861;
    public final static int network_nettoday_text = 2131755857;
    public final static int network_nettype_text = 2131755854;
    public final static int network_wifi_day_hint_textview = 2131755860;
    public final static int network_wifi_month_hint_textview = 2131755869;
    public final static int network_wifi_month_unit_textview = 2131755875;
    public final static int network_wifi_month_value_textview = 2131755872;
    public final static int network_wifi_textview = 2131755856;
    public final static int network_wifi_today_unit_textview = 2131755866;
    public final static int network_wifi_today_value_textview = 2131755863;

    /**
     * Blank final set to 2131755351 in the static block. The sc_ ids fill 2131755351 to 2131755389
     * with no gap. Six of them are constants: sc_menu_img_settings, sc_rl_bottom, sc_rl_root,
     * sc_rl_top, sc_round_scale_3 and sc_tv_sum. The rest come from the static block.
     */
    public final static int sc_fl_main;
    public final static int sc_guide;
    public final static int sc_icon_layout;
    public final static int sc_img_guide;
    public final static int sc_iv_icon;
    public final static int sc_ll_about;
    public final static int sc_ll_clean_task;
    public final static int sc_ll_data_usage;
    public final static int sc_ll_hi;
    public final static int sc_ll_point;
    public final static int sc_ll_soft_lock;
    public final static int sc_ll_startBtn;
    /**
     * A constant at 2131755363 between blank finals. The sc_menu_layout_ ids that follow are
     * static-block values 2131755364 to 2131755369, in the order bpm, fphone, settings, softlock,
     * untrouble, visitor.
     */
    public final static int sc_menu_img_settings = 2131755363;
    public final static int sc_menu_layout_bpm;
    public final static int sc_menu_layout_fphone;
    public final static int sc_menu_layout_settings;
    public final static int sc_menu_layout_softlock;
    public final static int sc_menu_layout_untrouble;
    public final static int sc_menu_layout_visitor;
    public final static int sc_rl_bottom = 2131755370;
    public final static int sc_rl_main;
    public final static int sc_rl_main_title;
    public final static int sc_rl_root = 2131755373;
    public final static int sc_rl_sliding_menu_id;
    public final static int sc_rl_top = 2131755375;
    public final static int sc_round_img_tran;
    public final static int sc_round_main;
    public final static int sc_round_scale;
    public final static int sc_round_scale_2;
    /**
     * sc_round_scale_3 is a constant (2131755380), while sc_round_scale (2131755378) and
     * sc_round_scale_2 (2131755379) are blank finals. A switch over the three can therefore use
     * case sc_round_scale_3 but not the other two. Converting them to if-else, or making all three
     * constants, avoids that asymmetry.
     */
    public final static int sc_round_scale_3 = 2131755380;
    public final static int sc_scanner;
    public final static int sc_score;
    public final static int sc_score_state;
    public final static int sc_tb_title;
    public final static int sc_tv_sum = 2131755385;
    public final static int sc_tv_time;
    public final static int sc_tv_tv;
    public final static int sc_tv_version;
    public final static int sc_vp_main;
    /**
     * The sl_ ids fill 2131755391 to 2131755427 with no gap. That includes the static-block values
     * sl_button_sure, sl_et_lockview_pwd, sl_finger_lay and sl_finger_print_tv (2131755393 to
     * 2131755396), and the keypad ids below.
     */
    public final static int sl_add_app = 2131755391;
    public final static int sl_add_shade = 2131755392;
    public final static int sl_button_sure;
    public final static int sl_et_lockview_pwd;
    /** 指纹布局 */
    public final static int sl_finger_lay;
    public final static int sl_finger_print_tv;
    public final static int sl_icon_lock = 2131755397;
    public final static int sl_lock_list_title = 2131755398;
    public final static int sl_lock_listview = 2131755399;
    public final static int sl_lock_switchbutton_linearlayout = 2131755400;
    /** 开关 可修改密码 */
    public final static int sl_lock_switchbutton_linearlayout_change_password = 2131755401;
    public final static int sl_lock_swtich_box = 2131755402;
    public final static int sl_lock_title = 2131755403;

    /**
     * The keypad ids are blank finals, and the static block gives sl_numD the value 2131755404 + D
     * for D from 0 to 9. For example, sl_num0 + 6 = 2131755410 = sl_num6. Being blank finals, they
     * cannot be case labels in a switch over a clicked view id, so such dispatch needs if-else or
     * arithmetic on sl_num0.
     */
    public final static int sl_num0;
    public final static int sl_num1;
    public final static int sl_num2;
    public final static int sl_num3;
    public final static int sl_num4;
    public final static int sl_num5;
    public final static int sl_num6;
    public final static int sl_num7;
    public final static int sl_num8;
    public final static int sl_num9;

    /**
     * sl_num_back (2131755414) and sl_num_reinput (2131755415) continue the keypad run directly
     * after sl_num9. A digit computed as id − sl_num0 must therefore be checked to lie in 0..9
     * before use, because 10 and 11 are these two keys.
     */
    public final static int sl_num_back;
    public final static int sl_num_reinput;
    /**
     * sl_ok_button (2131755416) is the first constant after the keypad, and sl_ok_text follows at
     * 2131755417.
     */
    public final static int sl_ok_button = 2131755416;
    /** 确定 */
    public final static int sl_ok_text = 2131755417;
    /** 软件列表加载 */
    public final static int sl_progress_bar = 2131755418;
    /** 应用加锁 标题 */
    public final static int sl_setting_title = 2131755419;
    public final static int sl_show_unlock_item = 2131755420;
    public final static int sl_show_unlock_item_cbox = 2131755421;
    /** 临时解锁 */
    public final static int sl_temp_lock = 2131755422;
    public final static int sl_unlock_activity_show_text = 2131755423;
    public final static int sl_unlock_appname = 2131755424;
    public final static int sl_unlock_icon = 2131755425;
    public final static int sl_unlock_list = 2131755426;
    public final static int sl_unlock_title = 2131755427;
    /**
     * anchored, collapsed, expanded and hidden are consecutive (2131755431 to 2131755434), in
     * ASCII order of the names.
     */
    public final static int anchored = 2131755431;
    public final static int collapsed = 2131755432;
    public final static int expanded = 2131755433;
    public final static int hidden = 2131755434;
    /**
     * cTitleBar1 (2131755511) and cLodingWidget1 (2131755512) are consecutive and far from the c_
     * ids at the top of this decimal list.
     */
    public final static int cTitleBar1 = 2131755511;
    public final static int cLodingWidget1 = 2131755512;
    /**
     * doubleRipple, rectangle and simpleRipple are consecutive (2131755449 to 2131755451).
     */
    public final static int doubleRipple = 2131755449;
    public final static int rectangle = 2131755450;
    public final static int simpleRipple = 2131755451;
    /**
     * Blank final set to 2131755970 in the static block, one above base_sc_rl_root (2131755969).
     * ExtraRes.share_security_center is a different field with another value.
     */
    public final static int share;

    // Network manager
    public final static int nwm_adjust_edit_call_layout = 2131755889;
    public final static int nwm_adjust_edit_sms_layout = 2131755884;
    public final static int nwm_alert_setting_dialog_cancel = 2131755815;
    public final static int nwm_alert_setting_dialog_ok = 2131755813;
    public final static int nwm_apps_list = 2131755824;
    public final static int nwm_apps_traffic_button = 2131755876;
    public final static int nwm_background = 2131755936;
    public final static int nwm_background_image = 2131755935;
    public final static int nwm_background_imageview = 2131755837;
    public final static int nwm_circle_imageView = 2131755842;
    public final static int nwm_circle_text_layout = 2131755843;
    public final static int nwm_circleviewlayout = 2131755841;
    public final static int nwm_close_dialog_content = 2131755817;
    public final static int nwm_close_dialog_left_button = 2131755818;
    public final static int nwm_close_dialog_right_button = 2131755819;
    public final static int nwm_close_dialog_title = 2131755816;
    public final static int nwm_detail_textview = 2131755825;
    public final static int nwm_detail_title_bar = 2131755823;
    public final static int nwm_divide_line_view = 2131755848;
    public final static int nwm_firewall_support_view = 2131755828;
    public final static int nwm_firewall_title_bar = 2131755827;
    public final static int nwm_foreground = 2131755934;
    public final static int nwm_foreground_image = 2131755933;
    public final static int nwm_highlight_background_imageview = 2131755838;
    /**
     * nwm_itemFlow, nwm_itemImage, nwm_itemImageLayout and nwm_itemText take 2131755932,
     * 2131755930, 2131755929 and 2131755931. nwm_itemtext (2131755938) further down differs from
     * nwm_itemText only in letter case and is a different view.
     */
    public final static int nwm_itemFlow = 2131755932;
    public final static int nwm_itemImage = 2131755930;
    public final static int nwm_itemImageLayout = 2131755929;
    public final static int nwm_itemText = 2131755931;
    public final static int nwm_itemcheck_mobile = 2131755940;
    public final static int nwm_itemcheck_wifi = 2131755939;
    public final static int nwm_itemicon = 2131755937;
    /**
     * nwm_itemicon, nwm_itemtext, nwm_itemcheck_wifi and nwm_itemcheck_mobile are 2131755937 to
     * 2131755940 in that order, so the mobile checkbox is the wifi one + 1.
     */
    public final static int nwm_itemtext = 2131755938;
    public final static int nwm_leftprifix_textview = 2131755846;
    public final static int nwm_leftunit_textview = 2131755845;
    public final static int nwm_lefvalue_textview = 2131755844;
    public final static int nwm_limit_progress_note = 2131755808;
    public final static int nwm_limit_progress_value = 2131755810;
    public final static int nwm_lv_pop = 2131755826;
    public final static int nwm_manual_adjust_call_button = 2131755891;
    public final static int nwm_manual_adjust_call_query_button = 2131755883;
    public final static int nwm_manual_adjust_edit = 2131755879;
    public final static int nwm_manual_adjust_edit_callnumber = 2131755890;
    public final static int nwm_manual_adjust_edit_smscontent = 2131755886;
    public final static int nwm_manual_adjust_edit_smsnumber = 2131755885;
    public final static int nwm_manual_adjust_layout = 2131755881;
    public final static int nwm_manual_adjust_layout_imageview = 2131755880;
    public final static int nwm_manual_adjust_pre_button = 2131755878;
    public final static int nwm_manual_adjust_sending_sms = 2131755888;
    public final static int nwm_manual_adjust_sms_button = 2131755887;
    public final static int nwm_manual_adjust_sms_query_button = 2131755882;
    public final static int nwm_mobile_checkbox = 2131755831;
    public final static int nwm_monthly_suite_edit = 2131755926;
    public final static int nwm_monthly_suite_next_button = 2131755928;
    public final static int nwm_monthly_suite_pre_button = 2131755927;
    public final static int nwm_over_limit_auto_close_switch_button = 2131755925;
    public final static int nwm_overlimit_autoclose_layout = 2131755924;
    public final static int nwm_permission_internet = 2131755829;
    public final static int nwm_phonecommonsetting = 2131755920;
    public final static int nwm_prompt_dialog_button = 2131755894;
    public final static int nwm_prompt_dialog_content = 2131755893;
    public final static int nwm_prompt_dialog_title = 2131755892;
    public final static int nwm_remind_progress_note = 2131755807;
    public final static int nwm_remind_progress_value = 2131755809;
    public final static int nwm_setting_alert_button_seperate = 2131755814;
    public final static int nwm_setting_dialog_close_close = 2131755877;
    public final static int nwm_settings_titlebar = 2131755895;
    /**
     * Most SIM 2 settings ids are the SIM 1 id + 12. For example, nwm_sim1_network_alert_item
     * 2131755901 + 12 = 2131755913 = nwm_sim2_network_alert_item, and nwm_sim1set 2131755897 + 12
     * = 2131755909 = nwm_sim2set. The exceptions are nwm_sim1Indication_view and
     * nwm_sim2Indication_view (2131755852, 2131755853) and the two text views, which differ by 1.
     */
    public final static int nwm_sim1Indication_view = 2131755852;
    public final static int nwm_sim1_network_alert_item = 2131755901;
    public final static int nwm_sim1_network_alert_item_text = 2131755902;
    public final static int nwm_sim1_network_alert_percent_image = 2131755903;
    public final static int nwm_sim1_network_alert_percent_summary = 2131755904;
    public final static int nwm_sim1_network_manual_adjust_item = 2131755905;
    public final static int nwm_sim1_network_manual_adjust_item_text = 2131755906;
    public final static int nwm_sim1_network_monthly_limit_item = 2131755898;
    public final static int nwm_sim1_network_monthly_limit_item_text = 2131755899;
    public final static int nwm_sim1_network_monthly_limit_item_text_summary = 2131755900;
    public final static int nwm_sim1set = 2131755897;
    /**
     * nwm_sim1text_view (2131755849) and nwm_sim2text_view (2131755850) differ by 1, unlike the
     * +12 stride of the SIM settings rows. Code that derives SIM 2 ids from SIM 1 ids by one fixed
     * offset cannot cover both groups.
     */
    public final static int nwm_sim1text_view = 2131755849;
    public final static int nwm_sim1title = 2131755907;
    public final static int nwm_sim2Indication_view = 2131755853;
    public final static int nwm_sim2_network_alert_item = 2131755913;
    public final static int nwm_sim2_network_alert_item_text = 2131755914;
    public final static int nwm_sim2_network_alert_percent_image = 2131755915;
    public final static int nwm_sim2_network_alert_percent_summary = 2131755916;
    public final static int nwm_sim2_network_manual_adjust_item = 2131755917;
    public final static int nwm_sim2_network_manual_adjust_item_text = 2131755918;
    public final static int nwm_sim2_network_monthly_limit_item = 2131755910;
    public final static int nwm_sim2_network_monthly_limit_item_text = 2131755911;
    public final static int nwm_sim2_network_monthly_limit_item_text_summary = 2131755912;
    public final static int nwm_sim2set = 2131755909;
    public final static int nwm_sim2set_layout = 2131755908;
    public final static int nwm_sim2text_view = 2131755850;
    public final static int nwm_sim2title = 2131755919;
    public final static int nwm_simIndicatinLayout = 2131755851;
    public final static int nwm_simTextLayout = 2131755847;
    public final static int nwm_spinner_date = 2131755822;
    public final static int nwm_spinner_layout = 2131755820;
    public final static int nwm_spinner_network = 2131755821;
    public final static int nwm_titlebar = 2131755839;
    public final static int nwm_traffic_limit_indicate = 2131755811;
    public final static int nwm_traffic_notification_layout = 2131755921;
    public final static int nwm_traffic_notification_switch_button = 2131755922;
    public final static int nwm_traffic_notification_switch_text = 2131755923;
    public final static int nwm_traffic_remind_indicate = 2131755812;
    public final static int nwm_wavaview = 2131755840;
    public final static int nwm_wavaviewlayout = 2131755836;
    public final static int nwm_wifi_checkbox = 2131755830;
    /**
     * This id lacks the nwm_ prefix, yet it fits the SIM settings pattern: sim1set_layout
     * 2131755896 + 12 = 2131755908 = nwm_sim2set_layout.
     */
    public final static int sim1set_layout = 2131755896;
    /**
     * texthint (2131755833) and text (2131755834) lie between nwm_firewall_list (2131755832) and
     * nwm_activity_root (2131755835).
     */
    public final static int texthint = 2131755833;
    public final static int text = 2131755834;

    static {
      base_sc_rl_root = 2131755969;
      blue_bg = 2131755009;
      blue_height_bg = 2131755010;
      sc_fl_main = 2131755351;
      sc_guide = 2131755352;
      sc_icon_layout = 2131755353;
      sc_img_guide = 2131755354;
      sc_iv_icon = 2131755355;
      sc_ll_about = 2131755356;
      sc_ll_clean_task = 2131755357;
      sc_ll_data_usage = 2131755358;
      sc_ll_hi = 2131755359;
      sc_ll_point = 2131755360;
      sc_ll_soft_lock = 2131755361;
      sc_ll_startBtn = 2131755362;
      sc_menu_layout_bpm = 2131755364;
      sc_menu_layout_fphone = 2131755365;
      sc_menu_layout_settings = 2131755366;
      sc_menu_layout_softlock = 2131755367;
      sc_menu_layout_untrouble = 2131755368;
      sc_menu_layout_visitor = 2131755369;
      sc_rl_main = 2131755371;
      sc_rl_main_title = 2131755372;
      sc_rl_sliding_menu_id = 2131755374;
      sc_round_img_tran = 2131755376;
      sc_round_main = 2131755377;
      sc_round_scale = 2131755378;
      sc_round_scale_2 = 2131755379;
      sc_scanner = 2131755381;
      sc_score = 2131755382;
      sc_score_state = 2131755383;
      sc_tb_title = 2131755384;
      sc_tv_time = 2131755386;
      sc_tv_tv = 2131755387;
      sc_tv_version = 2131755388;
      sc_vp_main = 2131755389;
      share = 2131755970;
      sl_button_sure = 2131755393;
      sl_et_lockview_pwd = 2131755394;
      sl_finger_lay = 2131755395;
      sl_finger_print_tv = 2131755396;
      sl_num0 = 2131755404;
      sl_num1 = 2131755405;
      sl_num2 = 2131755406;
      sl_num3 = 2131755407;
      sl_num4 = 2131755408;
      sl_num5 = 2131755409;
      sl_num6 = 2131755410;
      sl_num7 = 2131755411;
      sl_num8 = 2131755412;
      sl_num9 = 2131755413;
      sl_num_back = 2131755414;
      sl_num_reinput = 2131755415;
    }
  }

  /**
   * Ids of kinds that have no holder class of their own: animations, arrays and colors (each hex
   * line carries its kind in a trailing comment), plus the decimal cpm_tag_ values and one blank
   * final. Within this one class the hex prefix changes with the kind, so a new entry must take
   * the prefix of the kind it belongs to.
   */
  public static final class ExtraRes {
    // Names that the parts read through the resource-name classes (Layout, Id, Strings,
    // Drawable2..., com.tallalix.res.*Res): no R class held them, so they get ids of their type here.
    public final static int spinner_animation = 0x7f042403; // anim
    public final static int icon_show = 0x7f042404; // anim
    public final static int star_one = 0x7f042405; // anim
    public final static int star_three = 0x7f042406; // anim
    public final static int star_two = 0x7f042407; // anim
    /**
     * launcher_left, plane_first_icon and plane_second_icon match names of fields in DrawableRes
     * and IdRes. These anim ids carry the 0x7f0424 prefix, distinct from both.
     */
    public final static int launcher_left = 0x7f042408; // anim
    public final static int plane_first_icon = 0x7f042409; // anim
    public final static int plane_second_icon = 0x7f04240a; // anim
    /**
     * The array ids share the prefix 0x7f0924 and take 0x7f092400, 0x7f092402, 0x7f092404,
     * 0x7f092405 and 0x7f092406. 0x7f092401 and 0x7f092403 are not used by any field of this
     * class.
     */
    public final static int appActions = 0x7f092400; // array
    public final static int sortOrders = 0x7f092402; // array
    public final static int numberTypes = 0x7f092404; // array
    public final static int tips = 0x7f092405; // array
    public final static int type_name = 0x7f092406; // array
    /**
     * tab_text_normal and tab_text_selected are consecutive color ids (0x7f0d2402, 0x7f0d2403), so
     * the selected color is the normal color + 1.
     */
    public final static int tab_text_normal = 0x7f0d2402; // color
    public final static int tab_text_selected = 0x7f0d2403; // color
    /**
     * lvN_bg_color is 0x7f0d2403 + N for N from 1 to 9. For example, lv5_bg_color is 0x7f0d2408. A
     * level of 0 would land on tab_text_selected, and a level of 10 or more is outside the run.
     */
    public final static int lv1_bg_color = 0x7f0d2404; // color
    public final static int lv2_bg_color = 0x7f0d2405; // color
    public final static int lv3_bg_color = 0x7f0d2406; // color
    public final static int lv4_bg_color = 0x7f0d2407; // color
    public final static int lv5_bg_color = 0x7f0d2408; // color
    public final static int lv6_bg_color = 0x7f0d2409; // color
    public final static int lv7_bg_color = 0x7f0d240a; // color
    public final static int lv8_bg_color = 0x7f0d240b; // color
    public final static int lv9_bg_color = 0x7f0d240c; // color

    /**
     * cpm_tag_Type (2131296256) and cpm_tag_Type_HMT (2131296280) are constants.
     * share_security_center, assigned in the static block, falls between them at 2131296263.
     */
    public final static int cpm_tag_Type = 2131296256;
    public final static int cpm_tag_Type_HMT = 2131296280;
    /**
     * Blank final and the only one in ExtraRes. Reading it is the only access that makes the
     * static block below run, because every other field here is an inlined constant.
     */
    public final static int share_security_center;

    static {
      share_security_center = 2131296263;
    }
  }
}
