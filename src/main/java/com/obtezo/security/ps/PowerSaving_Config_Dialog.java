/*
 * Shows a dialog-style screen that asks the user to confirm or cancel a power-saving change; the
 * description text and a type come from the intent. A PowerSavingCountdown runs while it is open,
 * 60 seconds for type 3 and 30 seconds otherwise, and it is cancelled on confirm, cancel, Home or
 * Back. For types other than 3, the answer goes to the service's message handler. For type 3,
 * confirm calls PowerUtils.handleConfigConfirm and cancel sends nothing. The check box state is
 * saved on every change, and while it is checked the answer is not stored as a remembered choice.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;
import com.obtezo.security.power.PowerUtils;

import java.util.List;

public class PowerSaving_Config_Dialog extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView titleText;
	private TextView descriptionText;
	private CheckBox toggleBox;
	private Button cancelButton;
	Button confirmButton;
	private PowerSavingCountdown countdown; // 对话框倒计时
	private String description;
	int type;
	Context context;
	String hintText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 有Intent传值
		Intent intent = getIntent();
		description = intent.getStringExtra("discrible_text");
		// The type defaults to 1 when the intent has none.
		type = intent.getIntExtra("type", 1);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.powerSavingConfigDialog);
		initViews();
		PowerUtils.setConfigShownTime(System.currentTimeMillis());
		context = this;
		if(3==type){
			// Type 3 hides the check box, so the remembered-choice option is not offered.
			toggleBox.setVisibility(View.GONE);
			countdown = new PowerSavingCountdown(this, 60 * 1000, 1000);
			countdown.start();
		}else{
			countdown = new PowerSavingCountdown(this, 30 * 1000, 1000);
			countdown.start();
		}
	}

	private void initViews() {
		hintText = getString(Strings.configHint);
		titleText = (TextView) findViewById(Id.configTitleText);
		descriptionText = (TextView) findViewById(Id.configDescriptionText);
		toggleBox = (CheckBox) findViewById(Id.configCheckBox);
		confirmButton = (Button) findViewById(Id.configConfirmButton);
		cancelButton = (Button) findViewById(Id.configCancelButton);
		
		titleText.setText(getString(Strings.configTitle));
		descriptionText.setText(description);

		toggleBox.setChecked(PowerUtils.isConfigCheckBoxChecked(this));
		toggleBox.setOnCheckedChangeListener(this);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		if (v.getId() == Id.configConfirmButton) {
			// The countdown is cancelled before finish, so it does not keep running after the
			// dialog closes.
			if(3==type){
				PowerUtils.handleConfigConfirm(context);
			}else{
				sendResult(true);
			}
			if (countdown != null) {
				countdown.cancel();
			}
			finish();
		} else if (v.getId() == Id.configCancelButton) {
			if(3!=type){
				sendResult(false);
			}
			if (countdown != null) {
				countdown.cancel();
			}
			finish();
		} else if (v.getId() == Id.configOtherView) {
		}
	}

	// 发送消息
	private void sendResult(boolean isTurnOn) {
		// The message has what 7, arg1 1 for confirm or -1 for cancel, and arg2 the dialog type;
		// it is dropped if the service handler is null.
		Message msg = new Message();
		msg.what = 7;
		if (isTurnOn) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = -1;
		}
		msg.arg2 = type;
		// The choice is remembered only while the box is unchecked.
		if (!toggleBox.isChecked()) {
			PowerUtils.setPowerSavingChoice(this, isTurnOn);
		}
		if (null != KedouSecurityService.messageHandler)
			KedouSecurityService.messageHandler.sendMessage(msg);
	}

	/**
	 * Compares the top activity of the most recent task with this class's name; getRunningTasks(2)
	 * may return two tasks, but only the first is read.
	 */
	public static boolean isDialogOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(2);
		ActivityManager.RunningTaskInfo tmp = runningTaskInfos.get(0);
		ComponentName name = tmp.topActivity;
		if (null != name) {
			if ("com.obtezo.security.ps.PowerSaving_Config_Dialog".equals(name.getClassName())) {
				return true;
			}
		}

		return false;
	}

	private void saveCheckState(boolean isChecked) {
		PowerUtils.setConfigCheckBoxChecked(this, isChecked);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key event is still passed on, so Back closes the activity as usual, but no result
		// message is sent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			countdown.cancel();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == Id.configCheckBox) {
			saveCheckState(isChecked);
		}
	}
}
