package com.tallalix.apk.updateself;

public final class R {
	public static final class attr {
		public static final int dockIntent1=0x7f010097;
		public static final int dockIntent2=0x7f010098;
		public static final int dockIntent3=0x7f010099;
		public static final int layoutManager=0x7f0100ad;
		public static final int pointIndicator=0x7f010095;
		public static final int pointIndicatorFocus=0x7f010096;
		public static final int reverseLayout=0x7f0100af;
		public static final int spanCount=0x7f0100ae;
		public static final int stackFromEnd=0x7f0100b0;
	}
	public static final class drawable {
		public static final int alert_dialog_background=0x7f020004;
		public static final int alert_dialog_button=0x7f020005;
		public static final int alert_dialog_button_normal=0x7f020006;
		public static final int alert_dialog_button_press=0x7f020007;
		public static final int alert_dialog_left_button=0x7f020008;
		public static final int alert_dialog_left_button_normal=0x7f020009;
		public static final int alert_dialog_left_button_press=0x7f02000a;
		public static final int alert_dialog_right_button=0x7f02000b;
		public static final int alert_dialog_right_button_normal=0x7f02000c;
		public static final int alert_dialog_right_button_press=0x7f02000d;
		public static final int alert_dialog_title_bar=0x7f02000e;
		public static final int common_setting_btn_selector=0x7f0200a4;
	}
	public static final class color {
		public static final int common_dialog_button_tcolor=0x7f0d0047;
		public static final int common_dialog_message_tcolor=0x7f0d0048;
		public static final int common_dialog_title_tcolor=0x7f0d0049;
		public static final int common_divider_color=0x7f0d004a;
		public static final int common_setting_item_pressed=0x7f0d004b;
	}
	public static final class dimen {
		public static final int common_dialog_bottom_height=0x7f0802eb;
		public static final int common_dialog_bottom_margin=0x7f0802ec;
		public static final int common_dialog_bottom_top=0x7f0802ed;
		public static final int common_dialog_content_height=0x7f0802ee;
		public static final int common_dialog_divide_bottom_margin=0x7f0802ef;
		public static final int common_dialog_divide_top_margin=0x7f0802f0;
		public static final int common_dialog_divide_width=0x7f0802f1;
		public static final int common_dialog_left_margin=0x7f0802f2;
		public static final int common_dialog_message_height=0x7f0802f3;
		public static final int common_dialog_message_tsize=0x7f0802f4;
		public static final int common_dialog_text_padding=0x7f0802f5;
		public static final int common_dialog_text_paddingLeft=0x7f0802f6;
		public static final int common_dialog_text_paddingRight=0x7f0802f7;
		public static final int common_dialog_title_height=0x7f0802f8;
		public static final int common_dialog_title_tsize=0x7f0802f9;
		public static final int common_dialog_width=0x7f080255;
		public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f08039b;
	}
	public static final class id {
		public static final int content=0x7f10020f;
		public static final int item_touch_helper_previous_elevation=0x7f100156;
		public static final int listview=0x7f100212;
		public static final int message=0x7f10020e;
		public static final int negativeButton=0x7f100211;
		public static final int positiveButton=0x7f100210;
		public static final int title=0x7f1001da;
	}
	public static final class layout {
		public static final int common_dialog=0x7f03001c;
		public static final int common_dialog_singlechoice=0x7f03001d;
		public static final int common_preference_listview=0x7f03001e;
	}
	public static final class string {
		public static final int update_card_networktip_content=0x7f0a0381;
		public static final int update_networktip_no=0x7f0a0382;
		public static final int update_networktip_title=0x7f0a0383;
		public static final int update_networktip_yes=0x7f0a0384;
		public static final int update_self_activity_not_found=0x7f0a0385;
		public static final int update_self_dialog_cancel_btn=0x7f0a0386;
		public static final int update_self_dialog_confirm_btn=0x7f0a0387;
		public static final int update_self_dialog_content=0x7f0a0388;
		public static final int update_self_dialog_title=0x7f0a0389;
		public static final int update_self_downloading=0x7f0a038a;
		public static final int update_self_forceDialog_content=0x7f0a038b;
		public static final int update_self_forceDialog_title=0x7f0a038c;
		public static final int update_self_http_error=0x7f0a038d;
		public static final int update_self_networktip_content=0x7f0a038e;
		public static final int update_self_no_new=0x7f0a038f;
	}
	public static final class style {
		public static final int Common_Dialog=0x7f0e001a;
		public static final int UpdateSelfDialogActivity=0x7f0e006d;
		public static final int UpdateSelfWidgetActionBarStyle=0x7f0e006e;
		public static final int UpdateSelfWidgetTheme=0x7f0e006f;
	}
	public static final class styleable {
		public static final int[] PrivatePage=new int[]{
			0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098,
			0x7f010099
		};
		public static final int PrivatePage_pointIndicator=0;
		public static final int PrivatePage_pointIndicatorFocus=1;
		public static final int PrivatePage_dockIntent1=2;
		public static final int PrivatePage_dockIntent2=3;
		public static final int PrivatePage_dockIntent3=4;
		public static final int[] RecyclerView=new int[]{
			0x010100c4, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
			0x7f0100b0
		};
		public static final int RecyclerView_android_orientation=0;
		public static final int RecyclerView_layoutManager=1;
		public static final int RecyclerView_spanCount=2;
		public static final int RecyclerView_reverseLayout=3;
		public static final int RecyclerView_stackFromEnd=4;
	}
}
