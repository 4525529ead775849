package com.tallalix.freemelite;

public final class R {
    public static final class xml {
        public static final int default_allapps=0x7f060000;
        public static final int default_workspace=0x7f060001;
        public static final int dock_item_browser=0x7f060002;
        public static final int dock_item_camera=0x7f060003;
        public static final int dock_item_dialer=0x7f060004;
        public static final int dock_item_mms=0x7f060005;
        public static final int dock_item_music=0x7f060006;
        public static final int gesture_prefs_settings=0x7f060007;
        public static final int handbook=0x7f060008;
        public static final int launcher_prefs_setting=0x7f060009;
        public static final int launcher_setting_prefs=0x7f06000a;
        public static final int lockscreen_prefs_settings=0x7f06000b;
        public static final int magic_track=0x7f06000c;
        public static final int mainmenu_effcet=0x7f06000d;
        public static final int moodalbum_ninebg=0x7f06000e;
        public static final int moodalbum_private_info=0x7f06000f;
        public static final int moodalbum_widget_info=0x7f060010;
        public static final int private_info=0x7f060011;
        public static final int recommend_folder=0x7f060012;
        public static final int recommend_items=0x7f060013;
        public static final int restore_layout_details=0x7f060014;
        public static final int shortcut_items=0x7f060015;
        public static final int software_prefs_settings=0x7f060016;
        public static final int togglebar_liveweather=0x7f060017;
        public static final int togglebar_olab=0x7f060018;
        public static final int togglebar_olab_m=0x7f060019;
        public static final int togglebar_setting=0x7f06001a;
        public static final int togglebar_setting_no_magic=0x7f06001b;
        public static final int unread_support_shortcuts=0x7f06001c;
        public static final int weather_settings=0x7f06001d;
        public static final int weather_widget_info=0x7f06001e;
        public static final int widget_info=0x7f06001f;
        public static final int workspace=0x7f060020;
        public static final int workspace_business=0x7f060021;
        public static final int workspace_effcet=0x7f060022;
    }

    public static final class styleable {
        public static final int[] AppsCustomizePagedView = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int AppsCustomizePagedView_clingFocusedX = 6;
        public static final int AppsCustomizePagedView_clingFocusedY = 7;
        public static final int AppsCustomizePagedView_maxAppCellCountX = 0;
        public static final int AppsCustomizePagedView_maxAppCellCountY = 1;
        public static final int AppsCustomizePagedView_widgetCellHeightGap = 3;
        public static final int AppsCustomizePagedView_widgetCellWidthGap = 2;
        public static final int AppsCustomizePagedView_widgetCountX = 4;
        public static final int AppsCustomizePagedView_widgetCountY = 5;
        public static final int[] Banner = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int Banner_bannerLayoutHeightGap = 1;
        public static final int Banner_bannerLayoutPaddingBottom = 3;
        public static final int Banner_bannerLayoutPaddingLeft = 4;
        public static final int Banner_bannerLayoutPaddingRight = 5;
        public static final int Banner_bannerLayoutPaddingTop = 2;
        public static final int Banner_bannerLayoutWidthGap = 0;
        public static final int Banner_bannerSpacing = 6;
        public static final int Banner_bannerSpacingInMiniMode = 7;
        public static final int Banner_bannerscrollIndicatorPaddingLeft = 8;
        public static final int Banner_bannerscrollIndicatorPaddingRight = 9;
        public static final int Banner_commonpageLayoutHeightGap = 11;
        public static final int Banner_commonpageLayoutPaddingBottom = 13;
        public static final int Banner_commonpageLayoutPaddingLeft = 14;
        public static final int Banner_commonpageLayoutPaddingRight = 15;
        public static final int Banner_commonpageLayoutPaddingTop = 12;
        public static final int Banner_commonpageLayoutWidthGap = 10;
        public static final int Banner_commonpageSpacing = 16;
        public static final int Banner_commonpageSpacingInMiniMode = 17;
        public static final int Banner_commonscrollIndicatorPaddingLeft = 18;
        public static final int Banner_commonscrollIndicatorPaddingRight = 19;
        public static final int[] BaseTextView = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027
        };
        public static final int BaseTextView_unsettleEventNumBg = 0;
        public static final int BaseTextView_unsettleEventNumBgRightPadding = 2;
        public static final int BaseTextView_unsettleEventNumBgTopPadding = 3;
        public static final int BaseTextView_unsettleEventNumTextColor = 4;
        public static final int BaseTextView_unsettleEventNumTextSize = 1;
        public static final int[] BubbleTextView = {
            0x7f010028, 0x7f010029
        };
        public static final int BubbleTextView_haveShadow = 0;
        public static final int BubbleTextView_uninstallAppTopPadding = 1;
        public static final int[] C_sliding_up_panel_layout = {
            0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032
        };
        public static final int C_sliding_up_panel_layout_anchorPoint = 7;
        public static final int C_sliding_up_panel_layout_dragView = 5;
        public static final int C_sliding_up_panel_layout_fadeColor = 3;
        public static final int C_sliding_up_panel_layout_flingVelocity = 4;
        public static final int C_sliding_up_panel_layout_initialState = 8;
        public static final int C_sliding_up_panel_layout_overlay = 6;
        public static final int C_sliding_up_panel_layout_panelHeight = 0;
        public static final int C_sliding_up_panel_layout_shadowHeight = 1;
        public static final int C_sliding_up_panel_layout_paralaxOffset = 2;
        public static final int[] CellLayout = {
            0x7f010002, 0x7f010003, 0x7f010033, 0x7f010034, 0x7f010035
        };
        public static final int CellLayout_cellHeight = 0;
        public static final int CellLayout_cellWidth = 1;
        public static final int CellLayout_heightGap = 3;
        public static final int CellLayout_maxGap = 4;
        public static final int CellLayout_widthGap = 2;
        public static final int[] Container_ToggleBar = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        public static final int Container_ToggleBar_cellHeight = 0;
        public static final int Container_ToggleBar_cellWidth = 1;
        public static final int Container_ToggleBar_direction = 2;
        public static final int Container_ToggleBar_toggleCellsX = 7;
        public static final int Container_ToggleBar_toggleCellsY = 8;
        public static final int Container_ToggleBar_toggleEndPaddingX = 4;
        public static final int Container_ToggleBar_toggleEndPaddingY = 6;
        public static final int Container_ToggleBar_toggleSlidPadding = 9;
        public static final int Container_ToggleBar_toggleStartPaddingX = 3;
        public static final int Container_ToggleBar_toggleStartPaddingY = 5;
        public static final int Container_ToggleBar_toggleWidthGap = 10;
        public static final int[] DragSortListView = {
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
            0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
            0x7f01004e, 0x7f01004f
        };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] Effect = {
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
        };
        public static final int Effect_author = 2;
        public static final int Effect_clsName = 4;
        public static final int Effect_iconThumb = 3;
        public static final int Effect_leftThumb = 5;
        public static final int Effect_name = 1;
        public static final int Effect_previewThumb = 7;
        public static final int Effect_recommend_class = 10;
        public static final int Effect_recommend_icon = 11;
        public static final int Effect_recommend_spanX = 12;
        public static final int Effect_recommend_spanY = 13;
        public static final int Effect_recommend_url = 9;
        public static final int Effect_rightThumb = 6;
        public static final int Effect_type = 0;
        public static final int Effect_wallpaper = 8;
        public static final int[] Favorite = {
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
            0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071
        };
        public static final int Favorite_className = 0;
        public static final int Favorite_backupClassName = 1;
        public static final int Favorite_container = 3;
        public static final int Favorite_custom_type = 19;
        public static final int Favorite_favoriteTitle = 10;
        public static final int Favorite_folderTitle = 12;
        public static final int Favorite_folderType = 13;
        public static final int Favorite_icon = 9;
        public static final int Favorite_isTallalixWidget = 15;
        public static final int Favorite_isNewsPageWidget = 18;
        public static final int Favorite_isPrivatePage = 14;
        public static final int Favorite_packageName = 2;
        public static final int Favorite_screen = 4;
        public static final int Favorite_smart_icon_type = 16;
        public static final int Favorite_spanX = 7;
        public static final int Favorite_spanY = 8;
        public static final int Favorite_uri = 11;
        public static final int Favorite_url = 17;
        public static final int Favorite_x = 5;
        public static final int Favorite_y = 6;
        public static final int[] TallalixSwitch = {
            0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079
        };
        public static final int TallalixSwitch_switchMinWidth = 6;
        public static final int TallalixSwitch_switchPadding = 7;
        public static final int TallalixSwitch_switchTextAppearance = 5;
        public static final int TallalixSwitch_textOff = 3;
        public static final int TallalixSwitch_textOn = 2;
        public static final int TallalixSwitch_thumb = 0;
        public static final int TallalixSwitch_thumbTextPadding = 4;
        public static final int TallalixSwitch_track = 1;
        public static final int[] HandBook = {
            0x7f01007a, 0x7f01007b
        };
        public static final int HandBook_itemTitle = 1;
        public static final int HandBook_kind = 0;
        public static final int[] HandleView = {
            0x7f010004
        };
        public static final int HandleView_direction = 0;
        public static final int[] HolographicLinearLayout = {
            0x7f01007c
        };
        public static final int HolographicLinearLayout_sourceImageViewId = 0;
        public static final int[] HorzontalSliderView = {
            0x7f01007d
        };
        public static final int HorzontalSliderView_src = 0;
        public static final int[] InnerNavigation = {
            0x7f01007e, 0x7f01007f, 0x7f010080
        };
        public static final int InnerNavigation_divider_show = 1;
        public static final int InnerNavigation_navigation_layout_id = 2;
        public static final int InnerNavigation_titleTxt = 0;
        public static final int[] LockscreenDateViewText = {
            0x7f010081, 0x7f010082
        };
        public static final int LockscreenDateViewText_dateFormat = 0;
        public static final int LockscreenDateViewText_weekFormat = 1;
        public static final int[] NWM_WaveView = {
            0x7f010083, 0x7f010084
        };
        public static final int NWM_WaveView_nwm_above_wave_color = 0;
        public static final int NWM_WaveView_nwm_blow_wave_color = 1;
        public static final int[] PagePointView = {
            0x7f010004, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089
        };
        public static final int PagePointView_direction = 0;
        public static final int PagePointView_internalspace_between_point = 1;
        public static final int PagePointView_seekbarbg = 4;
        public static final int PagePointView_seekbarheight = 3;
        public static final int PagePointView_seekbaricon = 5;
        public static final int PagePointView_seekbarwidth = 2;
        public static final int[] PagedView = {
            0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091,
            0x7f010092, 0x7f010093
        };
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutPaddingBottom = 3;
        public static final int PagedView_pageLayoutPaddingLeft = 4;
        public static final int PagedView_pageLayoutPaddingRight = 5;
        public static final int PagedView_pageLayoutPaddingTop = 2;
        public static final int PagedView_pageLayoutWidthGap = 0;
        public static final int PagedView_pageSpacing = 6;
        public static final int PagedView_pageSpacingInMiniMode = 7;
        public static final int PagedView_scrollIndicatorPaddingLeft = 8;
        public static final int PagedView_scrollIndicatorPaddingRight = 9;
        public static final int[] PagedViewIcon = {
            0x7f010001, 0x7f010005, 0x7f010094
        };
        public static final int PagedViewIcon_blurColor = 0;
        public static final int PagedViewIcon_outlineColor = 1;
        public static final int PagedViewIcon_uninstallAppLeftPadding = 2;
        public static final int[] PagedViewWidget = {
            0x7f010001, 0x7f010005
        };
        public static final int PagedViewWidget_blurColor = 0;
        public static final int PagedViewWidget_outlineColor = 1;
        public static final int[] PrivatePage = {
            0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099
        };
        public static final int PrivatePage_dockIntent1 = 2;
        public static final int PrivatePage_dockIntent2 = 3;
        public static final int PrivatePage_dockIntent3 = 4;
        public static final int PrivatePage_pointIndicator = 0;
        public static final int PrivatePage_pointIndicatorFocus = 1;
        public static final int[] PullToRefresh = {
            0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1,
            0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9,
            0x7f0100aa, 0x7f0100ab, 0x7f0100ac
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] StrokedTextView = {
            0x7f0100b1, 0x7f0100b2, 0x7f0100b3
        };
        public static final int StrokedTextView_strokeColor = 0;
        public static final int StrokedTextView_strokeTextColor = 1;
        public static final int StrokedTextView_strokeWidth = 2;
        public static final int[] TabBottomBar = {
            0x7f0100b4, 0x7f0100b5, 0x7f0100b6
        };
        public static final int TabBottomBar_image_selected_src = 0;
        public static final int TabBottomBar_image_unselected_src = 1;
        public static final int TabBottomBar_text_title = 2;
        public static final int[] Themes = {
            0x7f0100b7
        };
        public static final int Themes_nwm_waveViewStyle = 0;
        public static final int[] UnreadShortcut = {
            0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb
        };
        public static final int UnreadShortcut_unreadClassName = 1;
        public static final int UnreadShortcut_unreadKey = 2;
        public static final int UnreadShortcut_unreadPackageName = 0;
        public static final int UnreadShortcut_unreadType = 3;
        public static final int[] Workspace = {
            0x7f0100bc, 0x7f0100bd, 0x7f0100be
        };
        public static final int Workspace_cellCountX = 1;
        public static final int Workspace_cellCountY = 2;
        public static final int Workspace_defaultScreen = 0;
        public static final int[] auto3d = {
            0x7f0100bf
        };
        public static final int auto3d_textSize = 0;
        public static final int[] c_pager_sliding_tab_strip = {
            0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
            0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc
        };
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
        public static final int[] c_ripple_button = {
            0x7f0100cd, 0x7f0100ce, 0x7f0100cf
        };
        public static final int c_ripple_button_alphaFactor = 1;
        public static final int c_ripple_button_hover = 2;
        public static final int c_ripple_button_rippleColor = 0;
        public static final int[] c_ripple_view = {
            0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7,
            0x7f0100d8, 0x7f0100d9
        };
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
        public static final int[] c_switch_button = {
            0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de
        };
        public static final int c_switch_button_frameDrawable = 0;
        public static final int c_switch_button_sliderDrawable = 3;
        public static final int c_switch_button_stateDrawable = 1;
        public static final int c_switch_button_stateMaskDrawable = 2;
        public static final int c_switch_button_withTextInterval = 4;
        public static final int[] c_title_bar_attrs = {
            0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6,
            0x7f0100e7, 0x7f0100e8, 0x7f0100e9, 0x7f0100ea, 0x7f0100eb, 0x7f0100ec, 0x7f0100ed, 0x7f0100ee,
            0x7f0100ef, 0x7f0100f0
        };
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
    }
}
