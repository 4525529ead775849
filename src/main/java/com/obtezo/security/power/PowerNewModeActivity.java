/*
 * Edits one stored power mode. onCreate takes the mode name from the launching intent and parses
 * that mode's saved settings string into fields. initViews then copies those fields into the
 * title, labels and switches, and registers this activity as the click listener. Row clicks either
 * flip a switch-backed flag or open the brightness or backlight-time dialog, whose results come
 * back through onActivityResult. Save writes a new settings string through
 * PowerUtils.saveModeSettings and returns RESULT_OK with the name, while cancel only finishes.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.security.common.SwitchButton;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

public class PowerNewModeActivity extends Activity implements View.OnClickListener {
	/**
	 * 当前编辑的模式名称
	 * */
	private String modeName;
	/**
	 * 当前编辑的屏幕亮度
	 * */
	private int lcdLight;
	/**
	 * 当前编辑的背光时间
	 * */
	private int lcdTime;
	/**
	 * 当前编辑的wifi启用标志
	 * */
	private boolean wifiOn;
	/**
	 * 当前编辑的蓝牙启用标志
	 * */
	private boolean bluetoothOn;
	/**
	 * 当前编辑的gprs启用标志
	 * */
	private boolean gprsOn;
	/**
	 * 当前编辑的震动反馈启用标志
	 * */
	private boolean vibrateOn;
	/**
	 * 当前编辑的自动调节亮度功能启用标志
	 * */
	private boolean autoOn;
	
	private TextView titleView;
	private RelativeLayout lcdLightLayout;
	private RelativeLayout lcdTimeLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout bluetoothLayout;
	private RelativeLayout gprsLayout;
	private RelativeLayout vibrateLayout;
	private RelativeLayout autoLayout;
	private RelativeLayout autoBrightnessLayout;
	private SwitchButton wifiSwitch;
	private SwitchButton bluetoothSwitch;
	private SwitchButton gprsSwitch;
	private SwitchButton vibrateSwitch;
	private SwitchButton autoSwitch;
	private TextView lcdLightText;
	private TextView lcdTimeText;
	private Button saveButton;
	private Button cancelButton;
	
	/**
	 * 加载PowerModeListActivity传递过来的数据。
	 * 包括当前要编辑的情境模式名称，以及它的设置数据
	 * */
	private void loadIntentData() {
		Intent intent = getIntent();
		modeName = intent.getStringExtra("name");
		
		// 根据名称，从配置文件中，把配置数据都读出来
		parseModeSettings(modeName);
	}
	
	/**
	 * 根据名称，从配置文件中，把配置数据都读出来
	 * */
	private void parseModeSettings(String modeName) {
		// Expects the space-separated key:value format that saveMode writes, such as "name:Work
		// lcd_light:80 lcd_time:30 wifi:1 bluetooth:0 gprs:1 vibrate:0 auto:0 " with a trailing
		// space. Each value runs from just after its key to the next space, so every parsed token
		// needs that trailing space.
		String modeString = PowerUtils.readModeSettings(
				getBaseContext(), modeName);
		// Assumes the string begins with "name:" and reads up to the first space, so a mode name
		// containing a space comes back cut at that space.
		this.modeName = modeString.substring("name:".length(), modeString
				.indexOf(" "));
		int index = modeString.indexOf("lcd_light:")
				+ "lcd_light:".length();
		lcdLight = Integer.parseInt(modeString.substring(index, modeString
				.indexOf(" ", index)));
		// Brightness is clamped only from above, at 100; no lower bound is applied.
		if (lcdLight > 100) {
			lcdLight = 100;
		}
		index = modeString.indexOf("lcd_time:") +
				"lcd_time:".length();
		lcdTime = Integer.parseInt(modeString.substring(index, modeString.indexOf(" ", index)));
		index = modeString.indexOf("wifi:") + "wifi:".length();
		int useWifi = Integer.parseInt(modeString.substring(index, modeString.indexOf(" ", index)));
		// Only the value 1 turns a flag on; 0 or any other integer leaves it off. The same rule
		// applies to bluetooth, gprs and vibrate below.
		if (useWifi == 1) {
			wifiOn = true;
		} else {
			wifiOn = false;
		}
		index = modeString.indexOf("bluetooth:")
				+ "bluetooth:".length();
		int useBluetooth = Integer.parseInt(modeString.substring(index, modeString
				.indexOf(" ", index)));
		if (useBluetooth == 1) {
			bluetoothOn = true;
		} else {
			bluetoothOn = false;
		}
		index = modeString.indexOf("gprs:") + "gprs:".length();
		int useGprs = Integer.parseInt(modeString.substring(index, modeString.indexOf(" ", index)));
		if (useGprs == 1) {
			gprsOn = true;
		} else {
			gprsOn = false;
		}
		index = modeString.indexOf("vibrate:") + "vibrate:".length();
		int useVibrate = Integer.parseInt(modeString.substring(index, modeString.indexOf(" ", index)));
		if (useVibrate == 1) {
			vibrateOn = true;
		} else {
			vibrateOn = false;
		}
		// 读取自动调节功能启用标志
		if (modeName.equals(getString(Strings.power_mode_auto))) {
			autoOn = PowerUtils.isAutoBrightness(this);
		}
	}
	
	/**
	 * 切换指定SwitchButton的状态。切换为开则返回真，切换为关则返回假
	 * */
	private boolean toggleSwitch(SwitchButton switchButton) {
		// Reads the left state, writes that same value through setRightOn, and returns its
		// negation. onClick stores the returned value as the edited flag.
		boolean switchOn = switchButton.isLeftOn();
		if (switchOn == true) {// switch开启，通知模式启用
			switchButton.setRightOn(true);
		} else {
			switchButton.setRightOn(false);
		}
		return !switchOn;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == Id.lcd_light_layout) {// lcd亮度
			this.openLcdLightDialog();
		} else if (id == Id.lcd_time_layout) {// lcd背光时间
			this.openLcdTimeDialog();
		} else if (id == Id.wifi_layout) {// wifi状态
			 wifiOn = this.toggleSwitch(wifiSwitch);
		} else if (id == Id.bluetooth_layout) {// 蓝牙状态
			 bluetoothOn = this.toggleSwitch(bluetoothSwitch);
		} else if (id == Id.gprs_layout) {// gprs状态
			 gprsOn = this.toggleSwitch(gprsSwitch);
		} else if (id == Id.vibrate_layout) {// 震动状态
			 vibrateOn = this.toggleSwitch(vibrateSwitch);
		} else if (id == Id.auto_brightness_layout) {// 自动调节亮度状态
			// Here the flag takes the negation of the returned value, so autoOn ends up equal to
			// the switch's isLeftOn state from before the call.
			boolean autoSwitchOn = this.toggleSwitch(autoSwitch);
			autoOn = !autoSwitchOn;
		} else if (id == Id.save_button) {// 保存按钮
			this.saveMode();
		} else if (id == Id.cancel_button) {// 取消按钮
			this.cancel();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Parsing happens before the layout is set because initViews immediately pushes the parsed
		// values into the switches and labels. requestWindowFeature must come before
		// setContentView.
		loadIntentData();
		setContentView(Layout.power_new_mode);
		initViews();
	}
	
	/**
	 * 初始化各项界面元素，实现与用户的交互
	 * */
	private void initViews() {
		titleView = (TextView) findViewById(Id.mode_title);
		lcdLightLayout = (RelativeLayout) findViewById(Id.lcd_light_layout);//lcd亮度设置所在Layout
		lcdTimeLayout = (RelativeLayout) findViewById(Id.lcd_time_layout);//lcd背光时间所在Layout
		wifiLayout = (RelativeLayout) findViewById(Id.wifi_layout);//wifi设置所在Layout
		bluetoothLayout = (RelativeLayout) findViewById(Id.bluetooth_layout);//蓝牙设置所在Layout
		gprsLayout = (RelativeLayout) findViewById(Id.gprs_layout);//gprs设置所在Layout
		vibrateLayout = (RelativeLayout) findViewById(Id.vibrate_layout);//震动反馈所在Layout
		autoBrightnessLayout = (RelativeLayout)findViewById(Id.auto_brightness_layout);// 亮点自动调节所在Layout
		autoLayout = (RelativeLayout) findViewById(Id.auto_layout);// 调节频率Layout
		wifiSwitch = (SwitchButton) findViewById(Id.wifi_switch);//wifi设置开关
		bluetoothSwitch = (SwitchButton) findViewById(Id.bluetooth_switch);//蓝牙设置开关
		gprsSwitch = (SwitchButton) findViewById(Id.gprs_switch);//gprs设置开关
		vibrateSwitch = (SwitchButton) findViewById(Id.vibrate_switch);//震动反馈设置开关
		autoSwitch = (SwitchButton) findViewById(Id.auto_brightness_switch);// 亮点自动调节开关
		
		titleView.setText(modeName + " "
				+ getString(Strings.power_mode_settings));
		lcdLightText = (TextView) findViewById(Id.lcd_light_text);//显示亮度的TextView
		lcdTimeText = (TextView) findViewById(Id.lcd_time_text);//显示背光时间的TextView
		// 判断当前编辑的是否是自动场景如果是，进行相应的处理
		if (modeName.equals(getString(Strings.power_mode_auto))) {
			autoSwitch.setRightOn(autoOn);
		} else {
			autoLayout.setVisibility(View.GONE);
		}

		wifiSwitch.setRightOn(wifiOn);
		bluetoothSwitch.setRightOn(bluetoothOn);
		gprsSwitch.setRightOn(gprsOn);
		vibrateSwitch.setRightOn(vibrateOn);
		
		saveButton = (Button) findViewById(Id.save_button);
		cancelButton = (Button) findViewById(Id.cancel_button);
		lcdLightText.setText(getString(Strings.lcd_light_label) + lcdLight + "%");

		String lcdTimeString = PowerUtils.formatLcdTime(
				PowerNewModeActivity.this, lcdTime);
		lcdTimeText.setText(getString(Strings.lcd_time_label) + lcdTimeString);

		// 绑定事件处理函数
		lcdLightLayout.setOnClickListener(this);
		lcdTimeLayout.setOnClickListener(this);
		wifiLayout.setOnClickListener(this);
		bluetoothLayout.setOnClickListener(this);
		gprsLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		autoBrightnessLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * 打开屏幕亮度设置对话框
	 * */
	private void openLcdLightDialog() {
		Intent intent = new Intent(
				"com.obtezo.security.power.show_lcd_light_dialog");
		intent.putExtra("percent", lcdLight);
		intent.setClass(this, ShowLcdLightDialog.class);
		// Request code 0 routes the dialog's result to the brightness branch of onActivityResult;
		// the percent extra seeds the dialog.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 打开屏幕背光设置对话框
	 * */
	private void openLcdTimeDialog() {
		Intent intent = new Intent(
				"com.obtezo.security.power.show_lcd_time_dialog");
		intent.putExtra("time", lcdTime);
		intent.setClass(this, ShowLcdTimeDialog.class);
		// Request code 1 routes the dialog's result to the backlight-time branch of
		// onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 保存对情境模式的更改到配置文件中
	 * */
	private void saveMode() {
		if (modeName.equals(getString(Strings.power_mode_auto))) {
			// The auto-brightness choice is applied immediately through PowerUtils instead of
			// being kept in the saved line.
			PowerUtils.setAutoBrightness(this, Boolean.valueOf(autoOn));
		}
		// Builds the same key:value format that parseModeSettings reads, with each token followed
		// by a space. The four flags are taken from the switches' isRightOn state, not from the
		// boolean fields.
		String line = "";
		line += "name:" + modeName + " ";
		line += "lcd_light:" + lcdLight + " ";
		line += "lcd_time:" + lcdTime + " ";
		if (wifiSwitch.isRightOn()) {
			line += "wifi:1 ";
		} else {
			line += "wifi:0 ";
		}

		if (bluetoothSwitch.isRightOn()) {
			line += "bluetooth:1 ";
		} else {
			line += "bluetooth:0 ";
		}

		if (gprsSwitch.isRightOn()) {
			line += "gprs:1 ";
		} else {
			line += "gprs:0 ";
		}
		if (vibrateSwitch.isRightOn()) {
			line += "vibrate:1 ";
		} else {
			line += "vibrate:0 ";
		}
		line += "auto:0 ";// auto标志始终保存为0
		// 保存数据到配置文件
		Intent intent = getIntent();
		// The launching intent is reused as the result: its action is cleared and it carries the
		// saved mode name back with RESULT_OK.
		intent.setAction(null);
		intent.putExtra("name", modeName);

		PowerUtils.saveModeSettings(
				PowerNewModeActivity.this, modeName, line);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}
	
	/**
	 * 取消模式更改操作
	 * */
	private void cancel() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed dialog leaves the edited values unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			lcdLight = data.getIntExtra("percent", 0);
			// The returned percent is raised by 6 and capped at 100, so 50 becomes 56 and 97
			// becomes 100. A missing extra yields 6.
			lcdLight += 6;
			if (lcdLight > 100) {
				lcdLight = 100;
			}
			lcdLightText.setText(getString(Strings.lcd_light_label) + lcdLight
					+ "%");
			break;
		case 1:
			// A missing time extra yields 0 before formatting.
			lcdTime = data.getIntExtra("time", 0);
			String lcdTimeString = PowerUtils
					.formatLcdTime(
							PowerNewModeActivity.this, lcdTime);
			lcdTimeText.setText(getString(Strings.lcd_time_label) + lcdTimeString);
			break;
		}
	}
}
