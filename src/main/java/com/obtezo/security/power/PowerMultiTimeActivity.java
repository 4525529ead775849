/*
 * Shows estimated standby times for a list of power modes. onCreate inflates the layout and wires
 * the title bar. loadBatteryInfo then reads the battery level and capacity and derives a base
 * standby figure in hours. refreshAllTexts writes one formatted time for each id in timeTextIds,
 * each scaled by the matching timeFactors entry, and then the current-level row is overwritten
 * using the battery percent. A PowerHandler is published in the static updateHandler while the
 * activity exists and is cleared again in onDestroy.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

public class PowerMultiTimeActivity extends Activity implements View.OnClickListener {
	public static Handler updateHandler;
	private ImageButton back;
	private ImageButton toggle;
	private TextView title;
	/** 待机时间的时，分，秒数目*/
	private float batteryTime;
	/** 电池当前剩余的百分电量*/
	private int batteryLevel;
	/** 当前电池容量*/
	private int batteryCapcity;
	/**
	 * 每一项待机时间的系数，正常模式是1，其他模式是相对于正常模式的比率
	 * 使用公式：正常模式的待机时间*该系数=相应模式的待机时间
	 * */
	public static final float[] timeFactors = new float[] {1, 0.271f, 0.248f,
		0.201f, 0.234f, 0.126f, 0.078f, 0.196f, 0.067f};
	/**
	 * 待机时间显示文本
	 * */
	public static final String[] timeTexts = new String[] { "", "", "", "",
		"", "", "", "", ""};
	/**
	 * 显示待机时间的TextView的ID
	 * */
	public static final int[] timeTextIds = new int[] {
		Id.standby_time_normal,Id.standby_time_current,
		Id.standby_time_mode_2,Id.standby_time_mode_3,Id.standby_time_mode_4,
		Id.standby_time_mode_5,Id.standby_time_mode_6,Id.standby_time_mode_7,
		Id.standby_time_mode_8};
	
	/**
	 * 返回相应模式的待机时间字符串
	 * @param factorIndex
	 *            timeFactors的Index，标明使用哪个待机时间系数
	 * */
	private String GetTimeText(int factorIndex) {
		// Converts scaled hours to whole seconds, truncating the fraction. For example,
		// batteryTime 10 with factor 0.271 gives 9756 seconds, and factor 1 gives 36000.
		int totalSeconds = (int) (timeFactors[factorIndex]*batteryTime*60*60);
		String timeText = PowerUtils.formatStandbyTime(
				PowerMultiTimeActivity.this, totalSeconds);
		return timeText;
	}
	
	private void initViews(){
		back = (ImageButton) findViewById(Id.title_back);
		toggle = (ImageButton) findViewById(Id.title_right);
		title = (TextView) findViewById(Id.title_text);
		
		back.setOnClickListener(this);
		toggle.setVisibility(View.INVISIBLE);
		title.setText(Strings.power_multi_time_title);
	}
	
	/**
	 * 显示待机时间数据，包括当前的电量百分比，剩余的待机时间，电池容量，等所有信息。
	 * */
	final void loadBatteryInfo() {
		// 取得当前的电池的信息和百分电量
		batteryLevel = PowerUtils.getBatteryLevel(this);
		batteryCapcity = PowerUtils.getBatteryCapacity(
				PowerMultiTimeActivity.this);
		// 根据电池的信息计算当前待机时间数目（时，分，秒）
		batteryTime = PowerUtils.calcStandbyHours(batteryLevel,
				batteryCapcity, PowerMultiTimeActivity.this);
		this.refreshAllTexts();
	}
	
	/**
	 * 刷新待机时间列表“当前电量”一项的待机时间文字
	 * */
	private void refreshCurrentLevel(){
		String text = PowerUtils.getBatteryPercentText(this);
		// Takes the text after the first space. If there is no space, indexOf returns -1 and the
		// whole string is parsed. A non-numeric remainder makes parseInt throw
		// NumberFormatException.
		String percentText = text.substring(text.indexOf(" ")+1);
		int percent = Integer.parseInt(percentText);
		if(percent != 0){
			// Scales the base hours by the percent: 50 percent with batteryTime 10 gives 18000
			// seconds. At 0 percent this row keeps the text written by refreshAllTexts.
			int second = (int) (percent*batteryTime*60*60/100);
			String timeText = PowerUtils.formatStandbyTime(
					PowerMultiTimeActivity.this, second);
			TextView timeTextView = (TextView) findViewById(PowerMultiTimeActivity.timeTextIds[1]);
			timeTextView.setText(timeText);
		}
	}
	
	/**
	 * 设置待机时间各项的显示文字，
	 * 设置当前电量的显示文字
	 * */
	private void refreshAllTexts() {
		// timeFactors must be at least as long as timeTextIds, because both arrays are read with
		// the same index. Index 1 is overwritten afterwards by refreshCurrentLevel.
		for (int i = 0; i < timeTextIds.length; i++) {
			String timeText = GetTimeText(i);
			TextView timeTextView = (TextView) findViewById(timeTextIds[i]);
			timeTextView.setText(timeText);
		}
		this.refreshCurrentLevel();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == Id.title_back) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, and the layout must be set before initViews and
		// loadBatteryInfo look up views by id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.power_multi_time);
		initViews();
		loadBatteryInfo();
		updateHandler = new PowerHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		updateHandler = null;
		super.onDestroy();
	}
}
