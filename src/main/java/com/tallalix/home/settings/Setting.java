/*
 * Holds launcher options as static in-memory fields with plain getters and setters, plus public
 * preference key strings. Nothing here reads or writes storage, so every value returns to its
 * initializer when the process restarts, until some caller sets it again. The fields are
 * unsynchronized statics shared across the process. A few getters derive results: the effect
 * checks compare the stored workspace class name against fixed agent class names, and
 * isDefaultTheme compares the theme package with DEFAULT_THEME_PACKAGE.
 */
package com.tallalix.home.settings;

public class Setting {
    private static final String TAG = "Setting";
    private static final boolean DEBUG = false;
    private static boolean mIsUsingRealWeather = false;
    /**
     * No live weather is shown until a type is set.
     */
    private static int mWeatherType = Setting.LIVE_WEATHER_TYPE_NONE;
    /**
     * These start as empty strings, not null, so the equals calls in isCurrentEffectNeedResetParam
     * and isWorkspaceNeedAnimateToNormal return false before a setter runs instead of throwing.
     */
    private static String mMainMenuEffectClassName = "";
    private static String mMainMenuIOEffectClassName = "";
    private static String mWorkspaceEffectClassName = "";
    private static int mParticleId = 0;

    private static int sCustomIconSize = 0;

    //when support custom icon size, it indicate which gear be used.
    public static final String KEY_CUSTOM_ICON_SIZE = "custom_app_icon_size";
    // whether support custom icon size. if support, workspace can differs from others.
    public static final String KEY_CUSTOM_ICON_SIZE_SUPPORT = "custom_icon_size_support";
    // whether use google default size
    public static final String KEY_USE_GOOGLE_DEFAULT_ICON_SIZE = "google_default_icon_size";
    public static final String KEY_WORKSPACE_SCREEN_NUM = "workspace_screen_num";

    public static final String THEME_PACKAGE_KEY = "theme_package";
    public static final String PARTICLE_ID_KEY = "particle_id";

    public static final String MAINMENU_EFFECT_KEY = "mainmenu_effect";
    public static final String MAINMENU_INOUT_EFFECT_KEY = "mainmenu_inout_effect";
    public static final String DESK_EFFECT_KEY = "desk_effect";
    public static final int WORKSPACE_SCROLL_SEEK_BAR = 102;
    public static final int MAINMENU_SCROLL_SEEK_BAR = 102;

    public static final String USING_REALWEATHER = "usingRealWeather";
    public static final String LIVEWEATHER_TYPE = "liveWeather_type";

    public static final String KEY_SPECIAL_CALENDAR_PACKAGE = "special_calendar_name_package";
    public static final String KEY_SPECIAL_CALENDAR_CLASS = "special_calendar_name_class";

    public static final String KEY_AUTO_UPDATE_CHECK = "auto_update_check";
    public static final String KEY_SUPPORT_SHAKE_THEME = "support_shake_theme";
    public static final String KEY_SUPPORT_SHORTCUT_CREATE = "support_shortcut_create";
    public static final String KEY_CHECK_DEFAULT_WALLPAPER = "check_default_wallpaper";
    public static final String KEY_MORE_WIDGET_SHORTCUT = "more_widget_shortcut";
    public static final String KEY_SUPPORT_CIRCULAR_SLIDE = "support_circular_slide";
    public static final String KEY_SHOW_INSTRUCTIONS = "show_instructions";
    public static final String KEY_SHOW_PRIVATE_NEWS_PAGE = "show_news_private_page";
    public static final String KEY_SHOW_STATUS_IN_PRIVATE_PAGE = "show_status_in_private_page";

    public static final String KEY_ICON_SINGLE_LINE = "icon_single_line";
    /**
     * TallalixHomeService reads and writes this key through LockscreenSharedPrefs, while
     * LauncherConfiguration writes the same key name to its "LauncherSession" file.
     */
    public static final String KEY_LOCKSCREEN_GUIDE = "lockscreen_init_guide";

    public static final boolean DEFAULT_ICON_SINGLE_LINE = false;

    public final static String KEY_SHAKE_SPEED_VALUE = "shake_speed_value";
    public final static String KEY_SHAKE_UPTATE_INTERVAL_TIME = "shake_uptate_interval_time";

    /**
     * This field is public and not final: reassigning it changes what isDefaultTheme compares
     * against, but mThemePackage keeps the value it was given at class initialization.
     */
    public static String DEFAULT_THEME_PACKAGE = "com.tallalix.freemelite";

    @SuppressWarnings("FieldCanBeLocal")
    private static String mThemePackage = DEFAULT_THEME_PACKAGE;

    public static boolean DEFAULT_SUPPORT_CIRCULAR_SLIDE = false;

    //current weather type
    public static final int LIVE_WEATHER_TYPE_NONE = 200;
    public static final int LIVE_WEATHER_TYPE_DYNAMIC = 201;
    public static final int LIVE_WEATHER_TYPE_SNOW = 202;
    public static final int LIVE_WEATHER_TYPE_RAIN = 203;
    public static final int LIVE_WEATHER_TYPE_FOG = 204;
    public static final int LIVE_WEATHER_TYPE_DANDELION = 205;
    public static final int LIVE_WEATHER_TYPE_SUNNY = 206;
    public static final int LIVE_WEATHER_TYPE_CLOUDY = 207;
    public static final int LIVE_WEATHER_TYPE_THUNDERSHOWER = 208;
    public static final int LIVE_WEATHER_TYPE_SANDSTORM = 209;
    public static final int LIVE_WEATHER_TYPE_NOCITY = 220;
    public static final int LIVE_WEATHER_TYPE_NODATA = 221;

    /**
     * Takes DEFAULT_SUPPORT_CIRCULAR_SLIDE once, at class initialization; later changes to that
     * public field do not reach this flag, and only setSupportCircularSlide does.
     */
    private static boolean sSupportCircular = DEFAULT_SUPPORT_CIRCULAR_SLIDE;
    private static boolean sSupportShake = false;
    private static boolean sSupportShortcut = false;
    private static boolean sMoreWidgetShortcut = false;

    public static final String SLANT_EFFECT_CLASS_NAME = "com.tallalix.home.effect.agent.SlantEffectAgent";

    /**
     * Also cleared by TallalixHomeService when keyguard disabling is allowed but the lockscreen
     * cannot start.
     */
    private static boolean isUsingLockscreen = false;
    /**
     * Read only through IsShowLockscreenGuide; separate from TallalixHomeService's
     * mShowLockscreenGuideToast, which is what gates the toast there.
     */
    private static boolean isShowLockscreenGuide = false;
    private static boolean sSingleLine = false;

    /**
     * Defaults to true; among the boolean flags here only sUseGoogleDefaultIconSize also starts
     * true.
     */
    private static boolean sShowStatusInPrivatePage = true;

    private static boolean sUseGoogleDefaultIconSize = true;
    private static boolean sCustomIconSizeSupport = false;

    public static boolean IsShowLockscreenGuide() {
        return isShowLockscreenGuide;
    }

    public static int getCustomIconSize() {
        return sCustomIconSize;
    }

    public static boolean getIsUsingRealWeather() {
        return mIsUsingRealWeather;
    }

    public static String getMainMenuEffectClassName() {
        return mMainMenuEffectClassName;
    }

    public static String getMainMenuIOEffectClassName() {
        return mMainMenuIOEffectClassName;
    }

    public static int getParticleId() {
        return mParticleId;
    }

    /**
     * These defaults hold until the setters run, and the setters accept any int, including zero or
     * negative values.
     */
    private static int sShakeSpeedValue = 460;
    public static int getShakeSpeedValue(){

        return sShakeSpeedValue;
    }

    private static int sShakeUpdateIntervalTime = 500;
    public static int getShakeUpdateIntervalTime(){
        return sShakeUpdateIntervalTime;
    }

    public static String getThemePackage() {
        return mThemePackage;
    }

    /**
     * The weather type shown on screen.
     */
    public static int getWeatherType() {
        return mWeatherType;
    }

    public static String getWorkSpaceEffectClassName() {
        return mWorkspaceEffectClassName;
    }

    public static boolean isCurrentEffectNeedResetParam() {
        // Exact, case-sensitive match on the fully qualified class name: any other agent name
        // gives false, and a null name stored through setWorkspaceEffectClassName makes this throw
        // NullPointerException.
        return mWorkspaceEffectClassName.equals("com.tallalix.home.effect.agent.CubeEffectAgent");
    }

    public static boolean isCustomIconSizeSupport() {
        return sCustomIconSizeSupport;
    }

    public static boolean isDefaultTheme() {
        // Calling equals on the constant tolerates null: after setThemePackage(null) this returns
        // false instead of throwing.
        return DEFAULT_THEME_PACKAGE.equals(mThemePackage);
    }

    public static boolean isShowStatusInPrivatePage() {
        return sShowStatusInPrivatePage;
    }

    public static boolean isSingleLine() {
        return sSingleLine;
    }

    public static boolean isUseGoogleDefaultIconSize() {
        return sUseGoogleDefaultIconSize;
    }

    public static boolean isUsingLockscreen() {
        // TallalixHomeService reads this on every screen off to choose between disabling and
        // reenabling the system keyguard.
        return isUsingLockscreen;
    }

    //workspace need to animate to normal
    public static boolean isWorkspaceNeedAnimateToNormal() {
        // Compares against SLANT_EFFECT_CLASS_NAME, so changing that constant changes this check;
        // a null stored name throws here just as in isCurrentEffectNeedResetParam.
        return mWorkspaceEffectClassName.equals(SLANT_EFFECT_CLASS_NAME);
    }

    public static boolean moreWidgetShortcut() {
        return sMoreWidgetShortcut;
    }

    public static void setCustomIconSize(int mCustomIconSize) {
        // Stored without any range check; the zero default stays until this runs.
        sCustomIconSize = mCustomIconSize;
    }

    public static void setCustomIconSizeSupport(boolean customIconSizeSupport) {
        sCustomIconSizeSupport = customIconSizeSupport;
    }

    public static void setIsUsingRealWeather(boolean isUsingRealWeather) {
        mIsUsingRealWeather = isUsingRealWeather;
    }

    public static void setMainMenuEffectClassName(String mainMenuEffectClassName) {
        Setting.mMainMenuEffectClassName = mainMenuEffectClassName;
    }

    public static void setMainMenuIOEffectClassName(String mainMenuIOEffectClassName) {
        Setting.mMainMenuIOEffectClassName = mainMenuIOEffectClassName;
    }

    public static void setMoreWidgetShortcut(boolean isMoreWidgetShortcut) {
        sMoreWidgetShortcut = isMoreWidgetShortcut;
    }

    public static void setParticleId(int particleId) {
        mParticleId = particleId;
    }

    public static void setShakeSpeedValue(int  shakeSpeedValue){
        sShakeSpeedValue = shakeSpeedValue;
    }

    public static void setShakeUpdateIntervalTime(int shakeUpdateIntervalTime){
        sShakeUpdateIntervalTime = shakeUpdateIntervalTime;
    }

    /**
     * Only changes this in-memory flag. The persisted guide key is written by TallalixHomeService
     * and LauncherConfiguration.
     */
    public static void setShowLockscreenGuide(boolean mIsShowLockscreenGuide) {
        Setting.isShowLockscreenGuide = mIsShowLockscreenGuide;
    }

    public static void setShowStatusInPrivatePage(boolean isShowStatus) {
        sShowStatusInPrivatePage = isShowStatus;
    }

    public static void setSingleLine(boolean isSingleLine) {
        sSingleLine = isSingleLine;
    }

    public static void setSupportCircularSlide(boolean supportCircular) {
        sSupportCircular = supportCircular;
    }

    public static void setSupportShakeTheme(boolean supportShake) {
        sSupportShake = supportShake;
    }

    public static void setSupportShortcut(boolean supportShortcut) {
        sSupportShortcut = supportShortcut;
    }

    public static void setThemePackage(String themePackage) {
        mThemePackage = themePackage;
    }

    public static void setUseGoogleDefaultIconSize(boolean bUse) {
        sUseGoogleDefaultIconSize = bUse;
    }

    /**
     * TallalixHomeService calls this with false on screen off when keyguard disabling is allowed
     * but the lockscreen cannot start, so the flag can drop even after being set true.
     */
    public static void setUsingLockscreen(boolean usingLockscreen) {
        isUsingLockscreen = usingLockscreen;
    }

    /**
     * Any int is accepted; nothing checks that it matches one of the LIVE_WEATHER_TYPE constants.
     */
    public static void setWeatherType(int weatherType) {
        Setting.mWeatherType = weatherType;
    }

    public static void setWorkspaceEffectClassName(String workspaceEffectClassName) {
        // Also drives isCurrentEffectNeedResetParam and isWorkspaceNeedAnimateToNormal, whose
        // results change as soon as this is called.
        Setting.mWorkspaceEffectClassName = workspaceEffectClassName;
    }

    public static boolean supportCircularSlide() {
        return sSupportCircular;
    }

    public static boolean supportShakeTheme() {
        return sSupportShake;
    }

    public static boolean supportShortcut() {
        return sSupportShortcut;
    }

}
