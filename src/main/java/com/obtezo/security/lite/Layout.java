package com.obtezo.security.lite;

/** The layouts that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Layout {
    public static final int clean_animation = AppResources.LayoutRes.clean_animation;
    public static final int confirm_dialog = AppResources.LayoutRes.confirm_dialog;
    public static final int floating_network_view = AppResources.LayoutRes.floating_network_view;
    public static final int lcd_light = AppResources.LayoutRes.lcd_light;
    public static final int lock_screen = AppResources.LayoutRes.lock_screen;
    public static final int manual_adjust_dialog = AppResources.LayoutRes.manual_adjust_dialog;
    public static final int monthly_suite_dialog = AppResources.LayoutRes.monthly_suite_dialog;
    public static final int powerActivity = AppResources.LayoutRes.power_activity;
    public static final int powerCpuNote = AppResources.LayoutRes.power_cpu_note;
    public static final int powerDetail = AppResources.LayoutRes.power_detail;
    public static final int powerSavingConfigDialog = AppResources.LayoutRes.power_saving_config_dialog;
    public static final int powerSavingExpectUseTime = AppResources.LayoutRes.power_saving_expect_use_time;
    public static final int power_auto_set = AppResources.LayoutRes.power_auto_set;
    public static final int power_mode = AppResources.LayoutRes.power_mode;
    public static final int power_multi_time = AppResources.LayoutRes.power_multi_time;
    public static final int power_new_mode = AppResources.LayoutRes.power_new_mode;
    public static final int power_saving_main = AppResources.LayoutRes.power_saving_main;
    public static final int power_saving_mode_choose = AppResources.LayoutRes.power_saving_mode_choose;
    public static final int power_saving_mode_edit = AppResources.LayoutRes.power_saving_mode_edit;
    public static final int power_saving_process_dialog = AppResources.LayoutRes.power_saving_process_dialog;
    public static final int power_setting = AppResources.LayoutRes.power_setting;
    public static final int privateActivity = AppResources.LayoutRes.private_activity;
    public static final int runningAppsItem = AppResources.LayoutRes.running_apps_item;
    public static final int runningAppsList = AppResources.LayoutRes.running_apps_list;
    public static final int show_config_dialog = AppResources.LayoutRes.show_config_dialog;
    public static final int switch_button = AppResources.LayoutRes.switch_button;
    public static final int temp_activity = AppResources.LayoutRes.temp_activity;
    public static final int timeChargeActivity = AppResources.LayoutRes.time_charge_activity;
    public static final int title_bar = AppResources.LayoutRes.title_bar;
}
