/*
 * Shows a list of four power-saving modes and switches the device settings when the user confirms
 * one. A click on a row stores the row index in detailIndex and opens a detail dialog for a
 * result, with the minute offset between modes computed from PowerUtils profiles. onActivityResult
 * then saves the chosen mode and picks or merges a profile string. It applies that profile and the
 * screen brightness, refreshes the row indicators, and starts a progress dialog whose own result
 * shows a toast. The service is told of the change through its static message handler, and this
 * activity publishes its own handler in instanceHandler while it is alive.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.util.ArrayList;

/**
 * The position in modeNameIds (0 smart, 1 balanced, 2 saving, 3 custom, per its comments) is the
 * mode index held by currentMode and detailIndex and passed to every modeNames.get call below.
 */
public class PowerModeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * 界面消息处理器
	 */
	public static Handler instanceHandler;

	/**
	 * 模式名称id
	 */
	public final static int[] modeNameIds = {
		Strings.mode_smart, // 智能模式
		Strings.mode_balanced, // 均衡模式
		Strings.mode_saving, // 节电模式
		Strings.mode_custom // 自定义
		};
	/**
	 * 每种模式的提示文字id
	 */
	int[] modeIconIds = {
		Strings.mode_smart_tip, //智能模式
		Strings.mode_balanced_tip, //均衡模式
		Strings.mode_saving_tip, //节电模式
		Strings.mode_custom_tip}; //自定义模式
	/**
	 * 模式列表
	 */
	private ListView modeList;
	/**
	 * 模式名称
	 */
	ArrayList<String> modeNames;
	/**
	 * 当前模式的id
	 */
	int currentMode = -1;
	/**
	 * 模式简要描述
	 */
	String[] modeSummaries = { "", "", "", "" };
	/**
	 * Created in onCreate with 2000 and 1000 and started again on every onResume.
	 */
	private ModeTimer timer;
	/**
	 * Built in initViews only after the summaries and header text are ready; refreshAll tells it
	 * to redraw after the summaries change.
	 */
	private ModeAdapter modeAdapter;
	/**
	 * 模式描述
	 */
	String summaryText;
	/**
	 * 详细对话框对应的模式索引
	 */
	int detailIndex;
	/**
	 * 计算模式之间的修改时间差
	 * @param changeMode
	 * @return
	 */
	private int computeModeOffset(int changeMode) {
		// Each profile value is turned into whole minutes before subtracting: change 2.5 and
		// current 1.25 give 150 - 75 = 75. Because truncation happens per value, 2.02 and 1.01
		// give 121 - 60 = 61 here but 60 in computeOffsetBetweenModes. The current side always
		// comes from the "current" profile string.
		int offset = 0;
		PowerProfile2 currProfile = PowerUtils.parseProfile(PowerUtils
				.getProfileString("current", 1, this), this);
		PowerProfile2 changeProfile = null;
		//当前模式为智能模式,且仍然处于自测状态,改变模式为节电模式
		//当前模式为节电模式,改变模式为智能模式
		//则,它们的时间差以自测模式的修改时间进行计算
		if ((changeMode == 0) && !PowerUtils.isPowerSavingOn(this)) {
			String changeStr = PowerUtils.getModeSetting(this, modeNames
					.get(3));
			changeProfile = PowerUtils.parseProfile(changeStr, this);
		} else {
			String changeStr = PowerUtils.getModeSetting(this, modeNames
					.get(changeMode));
			changeProfile = PowerUtils.parseProfile(changeStr, this);
		}
		// One brightness scale is fetched and passed to both conversions, so both values are
		// computed the same way.
		int scale = PowerUtils.getBrightnessScale(this);
		float currFloat = PowerUtils.getProfileValue(currProfile, scale, this);
		float changeFloat = PowerUtils.getProfileValue(changeProfile, scale, this);

		offset = (int) (changeFloat * 60) - (int) (currFloat * 60);
		return offset;
	}
	/**
	 * 计算模式之间的修改时间差
	 * @param currMode
	 * @param changeMode
	 * @return
	 */
	private int computeOffsetBetweenModes(int currMode, int changeMode) {
		int offset = 0;
		PowerProfile2 currProfile = null;
		PowerProfile2 changeProfile = null;
		//当前模式为智能模式,且仍然处于自测状态,改变模式为节电模式
		//则,它们的时间差以自测模式的修改时间进行计算
		if ((currMode == 0) && !PowerUtils.isPowerSavingOn(this)) {
			String currStr = PowerUtils.getModeSetting(this, modeNames.get(3));
			currProfile = PowerUtils.parseProfile(currStr, this);
		} else {
			String currStr = PowerUtils.getModeSetting(this, modeNames
					.get(currMode));
			currProfile = PowerUtils.parseProfile(currStr, this);
		}
		//当前模式为节电模式,改变模式为智能模式
		//则,它们的时间差以自测模式的修改时间进行计算
		if ((changeMode == 0) && !PowerUtils.isPowerSavingOn(this)) {
			String changeStr = PowerUtils.getModeSetting(this, modeNames
					.get(3));
			changeProfile = PowerUtils.parseProfile(changeStr, this);
		} else {
			String changeStr = PowerUtils.getModeSetting(this, modeNames
					.get(changeMode));
			changeProfile = PowerUtils.parseProfile(changeStr, this);
		}
		int scale = PowerUtils.getBrightnessScale(this);
		float currFloat = PowerUtils.getProfileValue(currProfile, scale, this);
		float changeFloat = PowerUtils.getProfileValue(changeProfile, scale, this);
		
		// The absolute difference is split into a whole part and a fraction times 60, and the sign
		// is then put back: 1.25 gives 60 + 15 = 75, -0.5 gives -(0 + 30) = -30, and a zero
		// difference leaves 0.
		float diff = changeFloat - currFloat;
		int intDiff = (int)(Math.abs(diff));
		int minDiff = (int)((Math.abs(diff) - intDiff) * 60);
		if(diff > 0) {
			offset = intDiff * 60 + minDiff;
		} else if(diff < 0) {
			offset = -(intDiff * 60 + minDiff);
		}
		return offset;
	}
	/**
	 * 构建自定义模式的描述信息
	 * @param profileString
	 * @return
	 */
	private String buildNameSummary(String profileString) {
		// The first space-separated token is replaced by the name entry and the rest is kept: "a
		// wifi:1 gprs:0" becomes "name:" plus the custom name plus " wifi:1 gprs:0". With null
		// input or no space, the stored custom setting is returned unchanged.
		String mapString = "name:" + getString(Strings.mode_custom);
		int nameIndex = -1;
		if (profileString != null) {
			nameIndex = profileString.indexOf(" ");
		}
		if (nameIndex >= 0) {
			mapString = mapString+ profileString.substring(nameIndex);
			return mapString;
		} else {
			return PowerUtils.getModeSetting(this, getString(Strings.mode_custom));
		}
	}
	/**
	 * 组装模式简要描述的设置项
	 * @param currString
	 * @param changeString
	 * @param mapString
	 * @return
	 */
	private String buildFlagFragment(String currString, String changeString,
			String mapString) {
		// Returns null when mapString is null; callers appending that to a string get the text
		// "null" in the result.
		String strBuf = null;
		if (mapString == null) {
			strBuf = null;
		} else {
			// Reads the single character right after the key in each string. The result is key +
			// "1" when either string has a 1 there, otherwise key + "0". For example, current
			// "wifi:0" and change "wifi:1" give "wifi:1 ", and the trailing space separates it
			// from the next fragment.
			int beginIndex = currString.indexOf(mapString)
					+ mapString.length();
			int currentIndex = changeString.indexOf(mapString)
					+ mapString.length();
			String flagString = ((beginIndex < 0) || (currentIndex < 0)) ? (mapString + "1")
					: (currString
							.substring(beginIndex, beginIndex + 1)
							.equals("1") ? (mapString + "1")
							: ((changeString
									.substring(currentIndex,
											currentIndex + 1)
									.equals("1")) ? (mapString + "1")
									: (mapString + "0")));
			strBuf = flagString;
			strBuf += " ";
		}
		return strBuf;
	}
	/**
	 * 设置系统屏幕亮度
	 * @param brightness
	 * @param addStr
	 */
	private void applyBrightness(int brightness, String addStr) {
		boolean autoBrightnessAdjustable = false;
		try {
			// Asks PowerUtils, by method name, whether automatic brightness is adjustable. Any
			// failure, including a null or non-Boolean result, leaves the flag false.
			Object autoBrightnessAdjustableObject = PowerUtils
					.queryAutoBrightness(
							"getAutoBrightnessAdjustable",
							null, this);
			autoBrightnessAdjustable = ((Boolean) autoBrightnessAdjustableObject)
					.booleanValue();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				autoBrightnessAdjustable = false;
			} catch (Exception ds) {
				ds.printStackTrace();
			}
		}
		// The system brightness mode is written only when automatic brightness is not adjustable.
		// A profile with "auto:1" sets mode 1, a null profile sets mode 0, and any other auto flag
		// leaves the mode as it is.
		if (!(autoBrightnessAdjustable)) {
			if (addStr != null) {
				int autoBrightnessIdex = addStr.indexOf("auto:")
						+ "auto:".length();
				if (addStr.substring(autoBrightnessIdex,
						autoBrightnessIdex + 1).equals("1")) {
					Settings.System.putInt(getContentResolver(),
							"screen_brightness_mode", 1);
				}
			} else {
				Settings.System.putInt(getContentResolver(),
						"screen_brightness_mode", 0);
			}
		}
		// Values above 255 become 254. The window brightness is the value as a fraction of 255, so
		// 32 gives about 0.125.
		if (brightness > 255)
			brightness = 254;
		WindowManager.LayoutParams autoBrightnessAdjustableObject = getWindow()
				.getAttributes();
		autoBrightnessAdjustableObject.screenBrightness = (brightness / 255.0F);
		// When automatic brightness is adjustable, the window override is applied only while the
		// system is in manual mode, so automatic mode stays in charge.
		if (!(autoBrightnessAdjustable)) {
			getWindow().setAttributes(autoBrightnessAdjustableObject);
		} else {
			if (Settings.System.getInt(getContentResolver(),
					"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				getWindow().setAttributes(autoBrightnessAdjustableObject);
			}
		}

		// Writes the window fraction back to the system setting, scaled to 0..255, then notifies
		// observers of that setting's URI.
		Uri vibrateSettingUri = Settings.System
				.getUriFor("screen_brightness");
		Settings.System.putInt(getContentResolver(), "screen_brightness",
				(int) (autoBrightnessAdjustableObject.screenBrightness * 255));
		getContentResolver().notifyChange(vibrateSettingUri, null);
	}
	/**
	 * 构建模式简要描述
	 * @param currMode
	 * @return
	 */
	private String buildModeSummary(int currMode) {
		PowerProfile2 profile = null;
		//智能模式仍然处于自测状态时,以临时设置计算
		if ((currMode == 0) && !PowerUtils.isPowerSavingOn(this)) {
			String profileString = PowerUtils.getProfileString(
					"temp", 1, this);
			profile = PowerUtils.parseProfile(profileString, this);
		} else {
			String profileString = PowerUtils.getModeSetting(this,
					modeNames.get(currMode));
			profile = PowerUtils.parseProfile(profileString, this);
		}
		// The profile value times 60 is truncated, then multiplied by 60 again for formatMinutes:
		// 2.5 gives 150, then 9000.
		int scale = PowerUtils.getBrightnessScale(this);
		float profileFloat = PowerUtils.getProfileValue(profile, scale, this);
		int profileInt = (int)(profileFloat * 60);
		return PowerUtils.formatMinutes(this, profileInt * 60);
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		//添加返回
		View back = findViewById(Id.back);
		back.setTag(this);
		View backBtn = findViewById(Id.back_button);
		backBtn.setOnClickListener(this);
		//获取Listview
		modeList = (ListView)findViewById(Id.mode_list);
		Drawable ld = getResources().getDrawable(Drawable2.mode_list_divider);
		modeList.setDivider(ld);
		//获取模式名称
		modeNames = new ArrayList<String>();
		// Names are added in modeNameIds order so a name's index equals its mode index. They must
		// exist before the summaries, which look names up by index.
		for(int i=0; i<modeNameIds.length; i++) {
			modeNames.add(getString(modeNameIds[i]));
		}
		//初始化当前省电模式
		String currentMode2 = PowerUtils.getCurrentModeName(this);
		// currentMode stays -1 when the stored name matches none of the four names.
		for(int i=0; i<modeNames.size(); i++) {
			//获取当前模式的名称
			if(currentMode2.equals(modeNames.get(i))) {
				currentMode = i;
				break;
			}
		}
		// Defaults are filled first, then all four are overwritten with prefix plus duration, then
		// summaryText is built for the saving mode's switches.
		resetSummaries();
		refreshSummaries();
		buildHeaderText();
		modeAdapter = new ModeAdapter(this);
		modeList.setAdapter(modeAdapter);
		modeList.setClickable(true);
		modeList.setFocusable(true);
		modeList.setOnItemClickListener(this);
		modeList.setOnItemLongClickListener(this);
	}
	/**
	 * 初始化模式描述
	 */
	private void resetSummaries() {
		// The loop runs over the four slots of modeSummaries, which match the four mode names.
		for(int i=0; i<modeSummaries.length; i++) {
			modeSummaries[i] = getString(Strings.mode_summary_default);
		}
	}
	final void showModeDetail(int index) {
		// Opens the same dialog as onItemClick, but the offset comes from
		// computeOffsetBetweenModes against currentMode. The custom entry opens with show_detail
		// false, and the result comes back as request 2, which reads the detailIndex stored here.
		boolean showDetail = true;
		detailIndex = index;
		if(detailIndex == 3) {
			showDetail = false;
		}
		Intent intent = new Intent("com.obtezo.security.power.show_mode_detail_dialog");
		intent.setClass(this, ShowModeDetailDialog.class);
		intent.putExtra("title_text", modeNames.get(index));
		intent.putExtra("index", index);
		intent.putExtra("offset", computeOffsetBetweenModes(currentMode, detailIndex));
		intent.putExtra("show_detail", showDetail);
		startActivityForResult(intent, 2);
	}
	/**
	 * 重新设置模式描述
	 */
	private void refreshSummaries() {
		for(int i=0; i<modeNames.size(); i++) {
			// modeSummaries is indexed by modeNames position, so both must hold four entries.
			modeSummaries[i] = getString(Strings.mode_summary_prefix) + buildModeSummary(i);
		}
	}
	/**
	 * 发送刷新界面的消息
	 */
	private void notifyServiceModeChanged() {
		// Code 8 is sent only when the current mode is not 0 and the service handler exists.
		// onActivityResult calls this after updating currentMode, so switching into the smart mode
		// sends nothing.
		Message msg = new Message();
		msg.what = 8;
		if((currentMode != 0) && (KedouSecurityService.messageHandler != null)) {
			
			KedouSecurityService.messageHandler.sendMessage(msg);
		}
	}
	/**
	 * 发送刷新界面的消息
	 */
	private void notifyServiceRefresh() {
		// Code 6 is sent whenever the service handler exists and is skipped without error when it
		// is null.
		Message msg = new Message();
		msg.what = 6;
		if (KedouSecurityService.messageHandler != null) {
			
			KedouSecurityService.messageHandler.sendMessage(msg);
		}
	}
	/**
	 * 保存选择的模式
	 */
	private void persistSelectedMode() {
		// Only a move into index 1 or 2 from index 3 or 0 snapshots the active settings into the
		// custom entry. It uses the saved profile when power saving is on, otherwise the profile
		// string kept under the custom name.
		if (((detailIndex == 1) || (detailIndex == 2))
				&& ((currentMode == 3) || (currentMode == 0))) {
			if (PowerUtils.isPowerSavingOn(this)) {
				String mapString = getString(Strings.mode_custom);
				String currProfileString = PowerUtils.getSavedProfile(this);
				PowerUtils.saveSetting(
						getBaseContext(), mapString, currProfileString);
			} else {
				String mapString = getString(Strings.mode_custom);
				String currProfileString = PowerUtils.getProfileString(
						mapString, 1, this);
				PowerUtils.saveSetting(
						getBaseContext(), mapString, currProfileString);
			}
		}
	}
	/**
	 * 获取自定义模式的描述信息
	 * @return
	 */
	private String buildWifiSummary() {
		// The base is the stored custom entry. The result keeps only the text before "wifi:" plus
		// the five rebuilt flags, each combined with the profile kept under the custom name. A
		// base without "wifi:" gives an empty string.
		String currStrBuf = "";
		String currentModeName = modeNames.get(3);
		String currString = PowerUtils.getModeSetting(this, currentModeName);
		String currProfileName = getString(Strings.mode_custom);
		String changeString = PowerUtils.getProfileString(currProfileName,
				1, this);

		int indexOfWifi = currString.indexOf("wifi:");
		if (indexOfWifi >= 0) {
			currStrBuf += currString.substring(0, indexOfWifi);

			currStrBuf += buildFlagFragment(currString, changeString, "wifi:");

			currStrBuf += buildFlagFragment(currString, changeString, "bluetooth:");

			currStrBuf += buildFlagFragment(currString, changeString, "gprs:");

			currStrBuf += buildFlagFragment(currString, changeString, "vibrate:");

			currStrBuf += buildFlagFragment(currString, changeString, "auto:");
		} else {
			currStrBuf = "";
		}
		return currStrBuf;
	}
	/**
	 * 获取当前模式的描述信息
	 * @return
	 */
	private String buildCurrentSummary() {
		// Uses the same merge as buildWifiSummary, but the base is the saved profile from
		// PowerUtils. The result is empty when that base lacks "wifi:".
		String currStrBuf = "";
		String currString = PowerUtils.getSavedProfile(this);
		String currProfileName = getString(Strings.mode_custom);
		String changeString = PowerUtils.getProfileString(currProfileName,
				1, this);
		int indexOfWifi = currString.indexOf("wifi:");
		if (indexOfWifi >= 0) {
			currStrBuf += currString.substring(0, indexOfWifi);

			currStrBuf += buildFlagFragment(currString, changeString, "wifi:");

			currStrBuf += buildFlagFragment(currString, changeString, "bluetooth:");

			currStrBuf += buildFlagFragment(currString, changeString, "gprs:");

			currStrBuf += buildFlagFragment(currString, changeString, "vibrate:");

			currStrBuf += buildFlagFragment(currString, changeString, "auto:");
		}
		return currStrBuf;
	}
	/**
	 * 决定采用智能模式哪一套设置进行省电
	 * @return
	 */
	private String resolveTimedSummary() {
		String currentModeName = modeNames.get(0);
		String currSummaryString = PowerUtils.getModeSetting(this,
				currentModeName);
		// The battery text must start with an integer followed by a space, as in "57 ..." giving
		// 57; otherwise substring or parseInt throws.
		String batteryLevelText = PowerUtils.getBatteryLevelText(getBaseContext());
		int spaceIndex = batteryLevelText.indexOf(" ");
		int currntPower = Integer.parseInt(batteryLevelText.substring(0, spaceIndex));//获取当前电量
		int batteryThreshold = PowerUtils.getBatteryThreshold(this);
		boolean timeSetBattery = (currntPower < batteryThreshold) ? false : true;//决定是采用电量加时间联动，还是单纯的时间联动
		// The range text must read hour:minute-hour:minute followed by a space. For example,
		// "22:00-6:30 x" gives a begin of 1320 and a stop of 390 minutes.
		String timeRangeText = PowerUtils.getTimeRange(getBaseContext());
		int middleLineIndex = timeRangeText.indexOf(":");//获取冒号位置
		int lineIndex = timeRangeText.indexOf("-");//获取横线位置
		int spaceIndx = timeRangeText.indexOf(" ");//获取空格位置
		int beginHour = Integer.parseInt(timeRangeText.substring(0, middleLineIndex));
		int beginMin = Integer.parseInt(timeRangeText.substring(middleLineIndex + 1, lineIndex));
		//0：1-4：00
		int middleLineIndx2 = timeRangeText.indexOf(":", lineIndex);
		int stopHour = Integer.parseInt(timeRangeText.substring(lineIndex + 1, middleLineIndx2));
		int stopMin = Integer.parseInt(timeRangeText.substring(middleLineIndx2 + 1, spaceIndx));
		int beginTime = beginHour * 60 + beginMin;
		int stopTime = stopHour * 60 + stopMin;
		Time now = new Time();
		now.setToNow();
		int nowTime = now.hour * 60 + now.minute;
		boolean timeWithin = true;
		// The window is half-open, from begin up to but not including stop. With 1320 to 390,
		// 23:00 (1380) is inside, while 12:00 (720) is at or after 390 and before 1320, so it is
		// outside. Equal begin and stop keep timeWithin true all day.
		if (beginTime < stopTime) {
			if ((nowTime >= stopTime) || (nowTime < beginTime)) {
				timeWithin = false;
			}
		} else if(beginTime > stopTime) {
			//跨越午夜的时间段
			if ((nowTime >= stopTime) && (nowTime < beginTime)) {
				timeWithin = false;
			}
		}
		timeSetBattery = (PowerUtils.isTimedEnabled(this)) ? timeSetBattery
				: false;//如果电量开关未打开，则电量与时间联动失效
		timeWithin = (PowerUtils.isScheduleEnabled(this)) ? timeWithin
				: false;//如果时间开关断开，则时间与电量联动失效
		// If neither the battery nor the schedule condition holds, the merged custom summary
		// replaces the smart mode setting and the timed flag is cleared.
		boolean usePowerSave = (timeSetBattery || timeWithin) ? true : false;
		String powerSaveString = currSummaryString;
		if (!(usePowerSave)) {
			powerSaveString = buildWifiSummary();
			PowerUtils.setTimedFlag(this, false);
		}
		return powerSaveString;
	}
	/**
	 * 根据节电模式的开关项构建描述文字
	 */
	private void buildHeaderText() {
		// Only the saving mode (index 2) settings are read. Each of the four switches counts as on
		// only when it is exactly 1, so onSum + offSum is always 4.
		String currentModeName = modeNames.get(2);
		String currProfileString = PowerUtils.getModeSetting(this,currentModeName);
		PowerProfile2 currProfile = PowerUtils.parseProfile(currProfileString, this);
		int onSum = 0;
		int offSum = 0;
		summaryText = "";
		boolean wifiOn, bluetoothOn, gprsOn, vibrateOn;
		if(currProfile.wifi == 1) {
			onSum = onSum + 1;
			wifiOn = true;
		} else {
			offSum = offSum + 1;
			wifiOn = false;
		}
		if(currProfile.bluetooth == 1) {
			onSum = onSum + 1;
			bluetoothOn = true;
		} else {
			offSum = offSum + 1;
			bluetoothOn = false;
		}
		if(currProfile.gprs == 1) {
			onSum = onSum + 1;
			gprsOn = true;
		} else {
			offSum = offSum + 1;
			gprsOn = false;
		}
		if(currProfile.vibrate == 1) {
			onSum = onSum + 1;
			vibrateOn = true;
		} else {
			offSum = offSum + 1;
			vibrateOn = false;
		}
		// A separator follows an item only while index < onSum, so none follows the last one. With
		// wifi and vibrate on, this gives on-prefix, wifi, separator, vibrate, then the group
		// separator, then off-prefix, bluetooth, separator, gprs.
		if(onSum > 0) {
			summaryText += getString(Strings.summary_on_prefix);
			int index = 0;
			if(wifiOn) {
				summaryText += getString(Strings.summary_wifi);
				index = index + 1;
				if(index < onSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(bluetoothOn) {
				summaryText += getString(Strings.summary_bluetooth);
				index = index + 1;
				if(index < onSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(gprsOn) {
				summaryText += getString(Strings.summary_gprs);
				index = index + 1;
				if(index < onSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(vibrateOn) {
				summaryText += getString(Strings.summary_vibrate);
				index = index + 1;
				if(index < onSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
		}
		// The group separator is added only when both groups have items.
		if (offSum > 0) {
			if (onSum > 0){
				summaryText += getString(Strings.summary_group_separator);
			}
			summaryText += getString(Strings.summary_off_prefix);
			int index = 0;
			if(!wifiOn) {
				summaryText += getString(Strings.summary_wifi);
				index = index + 1;
				if (index < offSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(!bluetoothOn) {
				summaryText += getString(Strings.summary_bluetooth);
				index = index + 1;
				if (index < offSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(!gprsOn) {
				summaryText += getString(Strings.summary_gprs);
				index = index + 1;
				if (index < offSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
			if(!vibrateOn) {
				summaryText += getString(Strings.summary_vibrate);
				index = index + 1;
				if (index < offSum) {
					summaryText += getString(Strings.summary_separator);
				}
			}
		}
	}
	/**
	 * 恢复系统屏幕亮度
	 */
	private void restoreBrightness() {
		// A missing setting leaves 0, and larger values are capped at 255. The window follows the
		// system value only in manual mode; this runs on each resume, so the window matches the
		// system again after other screens change it.
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(getContentResolver(),
					"screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (brightness > 255) {
			brightness = 255;
		}
		if (Settings.System.getInt(getContentResolver(),
				"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
			WindowManager.LayoutParams params = getWindow()
					.getAttributes();
			params.screenBrightness = (brightness / 255.0F);

			getWindow().setAttributes(params);
		}
	}
	/**
	 * 刷新模式
	 */
	public void refreshAll() {
		// Uses modeAdapter, so this needs initViews to have run first.
		resetSummaries();
		refreshSummaries();
		modeAdapter.notifyDataSetChanged();
	}
	/**
	 * 根据返回码重新设置模式项描述，以及列表框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than OK is ignored, which leaves currentMode and all settings
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) { //设置模式详细信息界面
				// persistSelectedMode must run while currentMode still holds the old mode, because
				// it compares the old and new indexes.
				persistSelectedMode();							
				PowerUtils.saveCurrentMode(this, modeNames.get(detailIndex));
				PowerUtils.resetLastChange(-1L);
				// A null string switches the mode without applying any profile; a non-null string
				// is parsed and applied below.
				String currProfileString=null;
				if(currentMode == 0) {
					//将当前省电状态设置为智能模式
					if (PowerUtils.isPowerSavingOn(this)) {
						//获取各项设置值
						if(detailIndex == currentMode) {
							//智能模式都不变，则判断电量选择是否符合时间范围
							currProfileString = resolveTimedSummary();
						} else if (detailIndex == 3) {
							//智能模式改变成自定义模式，以当前为设置
							currProfileString = buildCurrentSummary();
							// Leaving the smart mode for custom with power saving on stores the
							// merged current settings, with the name entry rebuilt, as the new
							// custom entry.
							String mapString = buildNameSummary(currProfileString);
							PowerUtils.saveSetting(this, modeNames.get(3), mapString);
						}else {
							//智能模式改变到应用一或应用二，直接取该模式设置值;
							currProfileString = PowerUtils.getModeSetting(this, modeNames.get(detailIndex));
						}
					} else {
						//非智能模式或在智能模式下自测状态
						if(detailIndex == currentMode) {
							//右键进入设置，保持其他设置，只进行模式按钮的切换
							currProfileString = null;
						}else if (detailIndex == 3) {
							//智能模式仍然在自测状态，则将自测模式切换成自定模式，然后模式切换按钮切换到自定义模式，以当前为设置
							currProfileString = null;
						}else {
							//智能模式改变到其他模式，直接获取该模式设置值
							currProfileString = PowerUtils.getModeSetting(this, modeNames.get(detailIndex));
						}
					}
				} else {	//非智能
					// For a current mode other than smart, custom and, when coming from index 1 or
					// 2, the smart mode both use the merged custom summary.
					if (detailIndex == 3) {
						//自定义模式
						currProfileString = buildWifiSummary();							
					}else if(detailIndex == 0) {
						//当前非智能模式，改变到智能模式，直接取自测模式的设置
						if(currentMode == 3) {
							//自定义模式去掉返回的对号勾
							currProfileString = null;
						} else {
							//自测模式
							currProfileString = buildWifiSummary();
						}							
					} else {
						//当前非智能模式，改变到应用一或应用二，直接获取该值
						if((currentMode == 3) && (detailIndex == 0)) {
							//自定义模式去掉返回的对号勾
							currProfileString = null;
						} else {
							//应用一或二，或节电模式
							currProfileString = PowerUtils.getModeSetting(this, modeNames.get(detailIndex));
						}
					}
				}
	
				// currentMode changes only after the profile is chosen, since the branches above
				// depend on the old mode.
				if(detailIndex != currentMode) {
					//各状态按钮显示操作
					currentMode = detailIndex;
				}
				
				boolean postRefresh = (currentMode == 3) ? true : false;
				for (int i = 0; i< modeList.getCount(); i++){
					 // getChildAt counts only visible rows, hence the subtraction of the first
					 // visible position. Rows scrolled out of view return null and are skipped.
					 View row = modeList.getChildAt(i - modeList.getFirstVisiblePosition());
					 if (row == null) {
						 continue;
					 }
					 if(i == currentMode) {
						 row.findViewById(Id.mode_indicator).setBackgroundResource(Drawable2.mode_indicator_on);
					 } else {
						 row.findViewById(Id.mode_indicator).setBackgroundResource(Drawable2.mode_indicator_off);
					 }
				 }
				modeList.postInvalidate();
				if(currProfileString != null) {
					PowerProfile2 currProfile = PowerUtils.parseProfile(currProfileString, this);
					PowerUtils.applyProfile(currProfile, false, this);
					// For the custom mode with brightness mode 1, the system is put in automatic
					// brightness instead of receiving a level.
					if(postRefresh && (PowerUtils.getBrightnessMode(this) == 1)) {
						Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 1);
					} else {
						// Integer mapping from the profile level: 4 gives 7 + 100 / 10 = 17, and
						// 10 gives 32.
						int currBrightness = 7 + (currProfile.brightness * 25 / 10);
						
						int brightness = 0;
						try {
							brightness = Settings.System.getInt(getContentResolver(),
									"screen_brightness");
						} catch (Settings.SettingNotFoundException e) {
							e.printStackTrace();
							// A missing system value is treated as equal to the target, so no
							// brightness change follows.
							brightness = currBrightness;
						}
						// Brightness is written only when the target differs from the current
						// system value.
						if(currBrightness != brightness) {
							applyBrightness(currBrightness, currProfileString);
						}
					}
				}
				//显示设置对话框
				Intent intent = new Intent(
						"com.obtezo.security.power.show_progress_dialog");
				intent.setClass(this, ShowProgressDialog.class);
				// The custom mode gets its own title; this dialog's result comes back as request 3
				// and shows the toast.
				if (detailIndex == 3) {
					intent.putExtra("title_text",
							getString(Strings.progress_title_custom));
				} else {
					intent.putExtra("title_text",
							getString(Strings.progress_title));
				}
				intent.putExtra("microsecond", 1500);
				startActivityForResult(intent, 3);
				// Both messages go out right after the progress dialog starts, with currentMode
				// already set to the new mode.
				notifyServiceModeChanged();
				notifyServiceRefresh();
			} else if (requestCode == 1) { //设置系统设置界面
				// When the edited mode is the active one, its stored settings and brightness are
				// reapplied with the same 7 + level * 25 / 10 mapping. The header text is always
				// rebuilt, since the saving mode's switches may have changed.
				if (currentMode == detailIndex) {
					String modeNameString = PowerUtils.getModeSetting(
							this, modeNames.get(currentMode));
					PowerProfile2 profile = PowerUtils.parseProfile(
							modeNameString, this);
					PowerUtils.applyProfile(profile, false, this);
					PowerUtils.saveCurrentMode(this, modeNames
							.get(currentMode));
					int brightness = profile.brightness * 25 / 10 + 7;
					applyBrightness(brightness, modeNameString);
				}
				buildHeaderText();
				modeList.postInvalidate();
			} else if (requestCode == 3) { //显示设置结果界面
				// The toast names the new mode, except for the custom mode, which has its own
				// message.
				if (currentMode != 3) {
					String prompt = getString(Strings.mode_switched_prefix);
					prompt += modeNames.get(currentMode);
					prompt += "!";
					Toast.makeText(this, prompt, Toast.LENGTH_LONG).show();
				} else {
					String prompt2 = getString(Strings.mode_custom_applied);
					Toast.makeText(this, prompt2, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == Id.back_button) {
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.power_mode);
		// initViews needs the layout set first, since it looks up views by id.
		initViews();
		timer = new ModeTimer(this, 2000L, 1000L);
		// The static handler points at this instance until onDestroy clears it.
		instanceHandler = new ModeHandler(this);
	}
	@Override
	protected void onDestroy() {
		// Clearing the static field keeps it from holding this destroyed activity.
		instanceHandler = null;
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// detailIndex is stored so onActivityResult knows which mode the dialog was about. The
		// offset here comes from computeModeOffset, unlike in showModeDetail.
		detailIndex = position;
		boolean showDetail = true;
		if(detailIndex == 3) {
			showDetail = false;
		}
		Intent intent = new Intent("com.obtezo.security.power.show_mode_detail_dialog");
		intent.setClass(this, ShowModeDetailDialog.class);
		intent.putExtra("title_text", modeNames.get(position));
		intent.putExtra("index", position);
		intent.putExtra("offset", computeModeOffset(detailIndex));
		intent.putExtra("show_detail", showDetail);
		startActivityForResult(intent, 2);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		// Returns false, so the long press is reported as not handled.
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The window brightness is synced to the system first, then the timer is started on every
		// resume.
		restoreBrightness();
		timer.start();	
	}
}
