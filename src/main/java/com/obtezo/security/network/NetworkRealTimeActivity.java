/*
 * Shows two on/off switches whose states are stored in the real-time settings string through
 * NetworkUtils. initViews parses the stored states into the switches and flags and publishes a
 * StateHandler in the static sharedHandler. applyState lets other code set the first switch.
 * Tapping a row flips its switch, writes the new state to index 0 or 1 of the stored settings, and
 * sends message 20 to KedouSecurityService.messageHandler when that handler is set. The second row
 * is enabled only while the first switch is on, and secondIndicator is visible while it is
 * disabled.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.common.SwitchButton;
import com.tallalix.freemelite.R;

public class NetworkRealTimeActivity extends Activity implements
		View.OnClickListener {
	private boolean firstEnabled;
	private boolean secondEnabled;
	private RelativeLayout firstRow;
	private RelativeLayout secondRow;
	private ImageView secondIndicator;
	/**
	 * Static, so it outlives the activity instance; applyState checks it for null before use.
	 */
	private static SwitchButton firstSwitch;
	private SwitchButton secondSwitch;
	/**
	 * Replaced with a new StateHandler each time initViews runs.
	 */
	public static Handler sharedHandler;

	/**
	 * The indicator is hidden while the row is enabled and shown while it is disabled.
	 */
	private void setRowState(RelativeLayout layout, ImageView indicator,
			boolean enabled) {
		layout.setEnabled(enabled);
		if (enabled)
			indicator.setVisibility(View.INVISIBLE);
		else
			indicator.setVisibility(View.VISIBLE);
	}

	private void refreshRowState() {
		setRowState(this.secondRow, this.secondIndicator, this.firstEnabled);
	}

	public void initViews() {

		this.firstRow = ((RelativeLayout) findViewById(R.id.fr));
		this.secondRow = ((RelativeLayout) findViewById(R.id.fp));
		this.secondIndicator = ((ImageView) findViewById(R.id.fq));
		firstSwitch = ((SwitchButton) findViewById(R.id.fs));
		this.secondSwitch = ((SwitchButton) findViewById(R.id.fJ));
		findViewById(R.id.gI).setTag(this);
		findViewById(R.id.gJ)
				.setOnClickListener(this);
		// Only the value 1 counts as on; any other stored value turns a switch off.
		int[] states = NetworkUtils
				.parseSwitchStates(NetworkUtils.getRealTimeSettings(this));
		if (states[0] == 1)
			this.firstEnabled = true;
		else
			this.firstEnabled = false;
		if (states[1] == 1)
			this.secondEnabled = true;
		else
			this.secondEnabled = false;
		firstSwitch.setRightOn(this.firstEnabled);
		this.secondSwitch.setRightOn(this.secondEnabled);
		this.firstRow.setOnClickListener(this);
		this.secondRow.setOnClickListener(this);
		sharedHandler = new StateHandler(this);
	}

	/**
	 * Status 1 turns the first switch on and any other value turns it off; firstEnabled and the
	 * stored settings are not changed.
	 */
	public void applyState(int status) {
		boolean enabled=true;
		if (status == 1)
			enabled = true;
		else
			enabled = false;
		if (firstSwitch != null) {
			firstSwitch.setRightOn(enabled);
			setRowState(this.secondRow, this.secondIndicator,
					enabled);
		}
	}

	public void toggleFirst() {
		Message message;
		// A switch with its left side on is currently off, so this branch turns it on. The
		// settings are re-read before writing, which keeps the other index.
		if (firstSwitch.isLeftOn()) {
			firstSwitch.setRightOn(true);
			setRowState(this.secondRow, this.secondIndicator, true);
			this.firstEnabled = true;
			NetworkUtils.saveRealTimeSettings(this,
					NetworkUtils.setSwitchState(
							NetworkUtils.getRealTimeSettings(this), 0,
							true));
		} else {
			firstSwitch.setLeftOn(true);
			setRowState(this.secondRow, this.secondIndicator, false);
			this.firstEnabled = false;
			NetworkUtils.saveRealTimeSettings(this,
					NetworkUtils.setSwitchState(
							NetworkUtils.getRealTimeSettings(this), 0,
							false));
		}
		// Sent in both branches, so the service hears of every change.
		message = new Message();
		message.what = 20;
		if (KedouSecurityService.messageHandler != null)
			KedouSecurityService.messageHandler.sendMessage(message);
	}

	/**
	 * Unlike toggleFirst, this leaves the row states unchanged.
	 */
	public void toggleSecond() {
		Message message;
		if (this.secondSwitch.isLeftOn()) {
			this.secondSwitch.setRightOn(true);
			this.secondEnabled = true;
			NetworkUtils.saveRealTimeSettings(this,
					NetworkUtils.setSwitchState(
							NetworkUtils.getRealTimeSettings(this), 1,
							true));
		} else {
			this.secondSwitch.setLeftOn(true);
			this.secondEnabled = false;
			NetworkUtils.saveRealTimeSettings(this,
					NetworkUtils.setSwitchState(
							NetworkUtils.getRealTimeSettings(this), 1,
							false));
		}
		message = new Message();
		message.what = 20;
		if (KedouSecurityService.messageHandler != null)
			KedouSecurityService.messageHandler.sendMessage(message);
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.fr) {
			toggleFirst();
		} else if (id == R.id.fp) {
			toggleSecond();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y);
		initViews();
		// Must run after initViews, because it uses firstEnabled as read from the stored settings.
		refreshRowState();
	}
}
