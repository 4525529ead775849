/*
 * Turns the power-management feature on or off. initViews reads the persisted flag and mirrors it
 * on the switch. A click on the row flips the flag, persists it, updates the switch, and sends
 * message 5 to KedouSecurityService.messageHandler with arg1 set to 1 for on and -1 for off.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.common.SwitchButton;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

public class PowerSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * 电池管理功能启用标志
	 * */
	private boolean enabled;
	private RelativeLayout toggleLayout;
	private SwitchButton toggleSwitch;
	
	/**
	 * 初始化界面上的所有元素
	 * */
	private void initViews() {
		findViewById(Id.title_back).setOnClickListener(this);
		findViewById(Id.title_right).setOnClickListener(this);
		
		toggleLayout = (RelativeLayout) findViewById(Id.power_manage_layout);
		toggleSwitch = (SwitchButton) findViewById(Id.power_manage_switch);
		toggleLayout.setOnClickListener(this);
		
		enabled = PowerUtils.isPowerManageEnabled(PowerSettingActivity.this);
		toggleSwitch.setRightOn(enabled);
	}
	
	/**
	 * 通知服务KedouSecurityService电池管理功能的开关状态
	 * @param on true为开启相应功能，false为关闭相应功能
	 * */
	private void notifyService(final boolean on) {
		Message message = new Message();
		message.what = 5;
		if (on)
			message.arg1 = 1;
		else
			message.arg1 = -1;

		// The service is notified only while its static handler is set. When the handler is null,
		// toggle has still saved the new state, but no message is sent.
		if (KedouSecurityService.messageHandler != null)
			KedouSecurityService.messageHandler.sendMessage(
					message);
	}
	
	/**
	 * 切换“启用电池管理功能”的运行状态，为关闭则打开，为开则关闭
	 * */
	private void toggle() {
		// Saves the flipped flag before refreshing the switch and notifying the service, so the
		// stored value already matches the state that is sent.
		enabled = !enabled;
		PowerUtils.setPowerManageEnabled(
				PowerSettingActivity.this, enabled);
		toggleSwitch.setRightOn(enabled);
		notifyService(enabled);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == Id.power_manage_layout) {
			toggle();
		} else if (id == Id.title_back) {
			finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.power_setting);
		initViews();
	}
}
