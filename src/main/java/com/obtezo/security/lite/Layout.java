package com.obtezo.security.lite;

/** The layouts that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Layout {
    /**
     * Fields from AppResources.LayoutRes and from R are mixed here; each field's value shows its
     * source.
     */
    public static final int clean_animation = AppResources.LayoutRes.clean_animation;
    public static final int confirm_dialog = AppResources.LayoutRes.confirm_dialog;
    public static final int floating_network_view = AppResources.LayoutRes.floating_network_view;
    public static final int lcd_light = com.tallalix.freemelite.R.layout.lcd_light;
    public static final int lock_screen = AppResources.LayoutRes.lock_screen;
    public static final int manual_adjust_dialog = AppResources.LayoutRes.manual_adjust_dialog;
    public static final int monthly_suite_dialog = AppResources.LayoutRes.monthly_suite_dialog;
    /**
     * Field names may differ from the resource names: powerActivity is power_activity in R.
     */
    public static final int powerActivity = com.tallalix.freemelite.R.layout.power_activity;
    public static final int powerCpuNote = com.tallalix.freemelite.R.layout.power_cpu_note;
    public static final int powerDetail = com.tallalix.freemelite.R.layout.power_detail;
    public static final int powerSavingConfigDialog = com.tallalix.freemelite.R.layout.power_saving_config_dialog;
    public static final int powerSavingExpectUseTime = com.tallalix.freemelite.R.layout.power_saving_expect_use_time;
    public static final int power_auto_set = com.tallalix.freemelite.R.layout.power_auto_set;
    public static final int power_mode = com.tallalix.freemelite.R.layout.power_mode;
    public static final int power_multi_time = com.tallalix.freemelite.R.layout.power_multi_time;
    public static final int power_new_mode = com.tallalix.freemelite.R.layout.power_new_mode;
    public static final int power_saving_main = com.tallalix.freemelite.R.layout.power_saving_main;
    public static final int power_saving_mode_choose = com.tallalix.freemelite.R.layout.power_saving_mode_choose;
    public static final int power_saving_mode_edit = com.tallalix.freemelite.R.layout.power_saving_mode_edit;
    public static final int power_saving_process_dialog = com.tallalix.freemelite.R.layout.power_saving_process_dialog;
    public static final int power_setting = com.tallalix.freemelite.R.layout.power_setting;
    /**
     * privateActivity is private_activity in AppResources.LayoutRes.
     */
    public static final int privateActivity = AppResources.LayoutRes.private_activity;
    public static final int runningAppsItem = AppResources.LayoutRes.runningAppsItem;
    public static final int runningAppsList = AppResources.LayoutRes.runningAppsList;
    public static final int show_config_dialog = com.tallalix.freemelite.R.layout.show_config_dialog;
    public static final int switch_button = AppResources.LayoutRes.switch_button;
    public static final int temp_activity = AppResources.LayoutRes.temp_activity;
    /**
     * timeChargeActivity is time_charge_activity in R.
     */
    public static final int timeChargeActivity = com.tallalix.freemelite.R.layout.time_charge_activity;
    public static final int title_bar = AppResources.LayoutRes.title_bar;
    /**
     * These last two break the alphabetical order that the rest follow.
     */
    public static final int lcd_off_time = com.tallalix.freemelite.R.layout.lcd_off_time;
    public static final int lower_charge = com.tallalix.freemelite.R.layout.lower_charge;
}
