/*
 * Shows the active power-saving mode, an icon for each of the wifi, bluetooth, gprs and vibrate
 * settings, and an animated battery level, with a switch that turns power saving on or off. On
 * resume, refreshMode reads the stored modes through PowerUtils into the switch, the mode label
 * and the icons. Measuring the width probe and registering the battery receiver wait for a layout
 * pass, and onPause undoes that registration and stops the refresh timer. updateLevel drives the
 * level counter and starts the 500 ms refresh task on demand. Toggling the switch goes through
 * setPowerMode, which applies a mode through ModeRecorder and keeps the last mode so it can be
 * restored.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.view.SwitchButton;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.lite.Colors;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;
import com.obtezo.security.power.PowerUtils;
import com.obtezo.security.ps.view.DigitalTextView;
import com.obtezo.security.ps.view.ScaleRelativeLayout;

import java.util.Timer;

/**
 * The activity is its own listener for three things: taps on the mode and expect-time panels, the
 * width probe's layout pass, and the power switch.
 */
public class PowerSaving_MainActivity extends Activity implements android.view.View.OnClickListener, android.view.ViewTreeObserver.OnGlobalLayoutListener, android.widget.CompoundButton.OnCheckedChangeListener
{
    ImageView batteryIcon;
    BroadcastReceiver batteryReceiver;
    private ImageView bluetoothIcon;
    private String logTag;
    private DigitalTextView levelText;
    private TextView modeText;
    TextView subtitleText;
    TextView titleText;
    private ImageView wifiIcon;
    private ImageView widthProbe;
    private ImageView gprsIcon;
    private ImageView vibrateIcon;
    ImageView gaugeView;
    private ScaleRelativeLayout expectTimeLayout;
    private RelativeLayout modeLayout;
    private LinearLayout panelLayout;
    private LinearLayout rootLayout;

    /**
     * Set by awaitLayout on every resume and cleared once updateLevel starts the counter
     * animation, so the level animates at most once per resume.
     */
    private boolean animatePending;
    Timer refreshTimer;
    private ViewTreeObserver layoutObserver;
    /**
     * Last non-off mode, which turning the switch on restores; it starts at 3.
     */
    private int modeIndex;
    /**
     * Active mode read in refreshMode from PowerUtils.getPowerMode; it stays -1 until the first
     * refresh.
     */
    private int savedModeIndex;

    int iconWidth;
    Handler uiHandler;
    /**
     * Set by setPowerMode so that the next pending updateLevel skips its animation once.
     */
    private boolean skipNextUpdate;
    private SwitchButton powerSwitch;

    public PowerSaving_MainActivity()
    {
        super();
        logTag = "PowerSaving_MainActivity";
        animatePending = false;
        refreshTimer = null;
        expectTimeLayout = null;
        modeLayout = null;
        panelLayout = null;
        rootLayout = null;
        layoutObserver = null;
        modeIndex = 3;
        savedModeIndex = -1;
        skipNextUpdate = false;
        batteryReceiver = new BatteryReceiver2(this);
        // onGlobalLayout replaces this with the probe's measured width; the width/percent
        // conversions divide and multiply by it.
        screenWidth = 3;
        iconWidth = 10;
        uiHandler = new UiHandler(this);
    }

    /**
     * Runs RefreshTask after 500 ms and then every 500 ms. refreshTimer must already be non-null,
     * and updateLevel creates it just before this call.
     */
    private void startRefreshTimer()
    {
        refreshTimer.schedule(new RefreshTask(this), 500L, 500L);
    }

    int screenWidth;
    /**
     * Integer scaling of a percentage to pixels: with screenWidth 720, 50 gives 36000 / 100 = 360.
     */
    int percentToWidth(int percent)
    {
        return (percent * screenWidth) / 100;
    }

    void initViews()
    {
        panelLayout = (LinearLayout)findViewById(Id.ps_panel);
        rootLayout = (LinearLayout)findViewById(Id.ps_root);
        powerSwitch = (SwitchButton)findViewById(Id.ps_switch);
        expectTimeLayout = (ScaleRelativeLayout)findViewById(Id.ps_expect_time);
        expectTimeLayout.setOnClickListener(this);
        modeLayout = (RelativeLayout)findViewById(Id.ps_mode);
        titleText = (TextView)findViewById(Id.ps_title);
        subtitleText = (TextView)findViewById(Id.ps_subtitle);
        modeText = (TextView)findViewById(Id.ps_mode_text);
        levelText = (DigitalTextView)findViewById(Id.ps_level);
        batteryIcon = (ImageView)findViewById(Id.ps_battery);
        widthProbe = (ImageView)findViewById(Id.ps_width_probe);
        wifiIcon = (ImageView)findViewById(Id.ps_wifi);
        bluetoothIcon = (ImageView)findViewById(Id.ps_bluetooth);
        gprsIcon = (ImageView)findViewById(Id.ps_gprs);
        vibrateIcon = (ImageView)findViewById(Id.ps_vibrate);
        gaugeView = (ImageView)findViewById(Id.ps_gauge);
        gaugeView.getViewTreeObserver().addOnGlobalLayoutListener(new GaugeLayoutListener(this));
    }

    /**
     * Always shows the value as text, then animates the counter toward it only while a
     * resume-triggered animation is pending.
     */
    void updateLevel(int cfg, int loc, boolean loadSaved) {
		levelText.setText(String.valueOf(cfg));
		if (animatePending) {
			// A switch toggle swallows one animation. It clears only skipNextUpdate and leaves
			// animatePending set, so the following update animates.
			if (!skipNextUpdate) {
				levelText.setTargetValue(Double.valueOf(cfg).doubleValue());
				levelText.startCounting();
				animatePending = false;
			} else {
				skipNextUpdate = false;
			}
		}
		// Creates the refresh timer only once; stopRefreshTimer nulls it so a later update can
		// start it again.
		if (refreshTimer == null && loadSaved) {
			refreshTimer = new Timer();
			startRefreshTimer();
		}
	}

    void applyTheme(boolean dark) {
		batteryIcon
				.setBackgroundDrawable(dark ? getResources().getDrawable(Drawable2.battery_on)
						: getResources().getDrawable(Drawable2.battery_off));
		panelLayout.setBackgroundDrawable(dark ? getResources().getDrawable(
				Drawable2.panel_bg_on) : getResources().getDrawable(
				Drawable2.panel_bg_off));
		rootLayout.setBackgroundColor(dark ? getResources().getColor(Colors.root_bg_on)
				: getResources().getColor(Colors.root_bg_off));
	}

    /**
     * Converts a width to a percentage, adds 5 points and converts back. With screenWidth 720, 360
     * gives 50 + 5 = 55 percent, which is 396.
     */
    int widthToPercent(int settings) {
		return percentToWidth((settings * 100) / screenWidth + 5);
	}

    protected void onResume()
    {
        super.onResume();
        // awaitLayout comes first so the animation flag is set before any battery update can
        // arrive through the deferred receiver.
        awaitLayout();
        refreshMode();
    }

    void refreshMode() {
        String modeLabel = "";
        // Detached so that the setChecked calls below don't reach onCheckedChanged and apply a
        // mode again.
        powerSwitch.setOnCheckedChangeListener(null);
        PowerUtils.init(getApplicationContext());
        savedModeIndex = PowerUtils.getPowerMode(getApplicationContext());
        modeIndex = PowerUtils.getLastMode(getApplicationContext());
        // mode index 3 means power saving is off
        if(savedModeIndex != 3) {
            // Power saving is on, so the label follows the active mode and the mode panel becomes
            // clickable.
            if(savedModeIndex == 0)
                modeLabel = getString(Strings.mode_name_first);
            else
            if(savedModeIndex == 1)
                modeLabel = getString(Strings.mode_name_second);
            else
            if(savedModeIndex == 2)
                modeLabel = getString(Strings.mode_name_third);
            else
            if(savedModeIndex == 3)
                modeLabel = getString(Strings.mode_name_off);
            modeLayout.setOnClickListener(this);
            modeLayout.setBackgroundDrawable(getResources().getDrawable(Drawable2.mode_bg_enabled));
            powerSwitch.setChecked(true);
            String powerInfo = PowerUtils.getModeConfig(PowerSaving_MainActivity.this, modeLabel);
			// Reads the digits between a key and the next space in the mode's config string, and a
			// value of 1 means on. For example, "wifi:1 bluetooth:0 " gives wifi on. Every value
			// must be followed by a space for indexOf to find its end.
			boolean powerState = Integer.parseInt(powerInfo.substring(powerInfo.indexOf("wifi:") + "wifi:".length(), powerInfo.indexOf(" ", powerInfo.indexOf("wifi:") + "wifi:".length()))) == 1;
            // The second argument to getSwitchIcon selects the feature: 0 gprs, 1 wifi, 2
            // bluetooth, 3 vibrate, the same as in updateModeIcons.
            wifiIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(powerState, 1)));
            powerState = Integer.parseInt(powerInfo.substring(powerInfo.indexOf("bluetooth:") + "bluetooth:".length(), powerInfo.indexOf(" ", powerInfo.indexOf("bluetooth:") + "bluetooth:".length()))) == 1;
            bluetoothIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(powerState, 2)));
            powerState = Integer.parseInt(powerInfo.substring(powerInfo.indexOf("gprs:") + "gprs:".length(), powerInfo.indexOf(" ", powerInfo.indexOf("gprs:") + "gprs:".length()))) == 1;
            gprsIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(powerState, 0)));
            powerState = Integer.parseInt(powerInfo.substring(powerInfo.indexOf("vibrate:") + "vibrate:".length(), powerInfo.indexOf(" ", powerInfo.indexOf("vibrate:") + "vibrate:".length()))) == 1;
            vibrateIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(powerState, 3)));
        } else {
            // Power saving is off, so the label shows the last mode, which is what turning the
            // switch on would restore, and the panel stops taking taps.
            if(modeIndex == 0)
                modeLabel = getString(Strings.mode_name_first);
            else
            if(modeIndex == 1)
                modeLabel = getString(Strings.mode_name_second);
            else
            if(modeIndex == 2)
                modeLabel = getString(Strings.mode_name_third);
            modeLayout.setOnClickListener(null);
            modeLayout.setBackgroundDrawable(getResources().getDrawable(Drawable2.mode_bg_disabled));
            powerSwitch.setChecked(false);
            updateModeIcons(false);
        }
        modeText.setText(modeLabel);
        // Reattached and re-enabled only after the UI matches the stored state; onCheckedChanged
        // disables the switch on each toggle.
        powerSwitch.setOnCheckedChangeListener(this);
        powerSwitch.setEnabled(true);
    }

    /**
     * Sets all four feature icons to the same on or off state.
     */
    void updateModeIcons(boolean on) {
        gprsIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(on, 0)));
        wifiIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(on, 1)));
        bluetoothIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(on, 2)));
        vibrateIcon.setBackgroundDrawable(getResources().getDrawable(SettingsStore.getSwitchIcon(on, 3)));
    }

    /**
     * Waits for the probe's next layout pass before reading its width, because getWidth is 0 until
     * the view has been laid out.
     */
    void awaitLayout() {
        animatePending = true;
        layoutObserver = widthProbe.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(this);
    }

    void setPowerMode(boolean enabled) {
        // The toggle's own level change should not replay the counter animation.
        skipNextUpdate = true;
        modeLayout.setOnClickListener(enabled ? this : null);
        modeLayout.setBackgroundDrawable(enabled ? getResources().getDrawable(Drawable2.mode_bg_enabled) : getResources().getDrawable(Drawable2.mode_bg_disabled));
        if(enabled) {
            // Turning on reapplies the mode that was active before power saving was last turned
            // off.
            modeIndex = PowerUtils.getLastMode(getApplicationContext());
            ModeRecorder.applyMode(PowerSaving_MainActivity.this, modeIndex);
        } else {
            // Turning off saves the mode that was active as the last mode, then applies mode 3 and
            // shows every feature icon as off.
            modeIndex = savedModeIndex;
            PowerUtils.saveLastMode(getApplicationContext(), modeIndex);
            ModeRecorder.applyMode(PowerSaving_MainActivity.this, 3);
            updateModeIcons(false);
        }
    }

    void applyIconWidth() {
        android.view.ViewGroup.LayoutParams params = batteryIcon.getLayoutParams();
        params.width = iconWidth;
        batteryIcon.setLayoutParams(params);
    }

    void registerBatteryReceiver()
    {
        if(batteryReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // The battery-changed broadcast is registered here, after the probe width is known,
            // and unregistered in onPause.
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            registerReceiver(batteryReceiver, filter);
        }
    }

    void unregisterBatteryReceiver()
    {
        if(batteryReceiver != null)
            try {
                unregisterReceiver(batteryReceiver);
            }
            catch(Exception exception) {
                SettingsStore.log(logTag + "::::" + exception.toString());
            }
    }

    /**
     * Cancelling ends the repeating task, and nulling the field lets updateLevel create a new
     * timer.
     */
    void stopRefreshTimer() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    protected void onPause()
    {
        unregisterBatteryReceiver();
        stopRefreshTimer();
        super.onPause();
    }

    void openExpectUseTime()
    {
        Intent intent = new Intent();
        intent.setClass(this, PowerSaving_ExpectUseTime.class);
        // The target activity is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void openModeChoose()
    {
        Intent intent = new Intent();
        intent.setClass(this, PowerSaving_ModeChoose.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void releaseViews() {
        ImageBlurUtil.releaseImage(expectTimeLayout);
        ImageBlurUtil.releaseImage(panelLayout);
        ImageBlurUtil.releaseImage(modeLayout);
        ImageBlurUtil.releaseImage(widthProbe);
        ImageBlurUtil.releaseImage(batteryIcon);
        ImageBlurUtil.releaseImage(wifiIcon);
        ImageBlurUtil.releaseImage(bluetoothIcon);
        ImageBlurUtil.releaseImage(gprsIcon);
        // Only the last release asks for collection, so it runs once after all the views are
        // released.
        ImageBlurUtil.releaseImageAndCollect(vibrateIcon, true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if(Id.ps_switch == id) {
            // Disabled until the change is handled, so repeated taps can't queue mode changes;
            // refreshMode is where the shown code enables it again.
            buttonView.setEnabled(false);
            setPowerMode(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == Id.ps_expect_time)
            openExpectUseTime();
        else if(id == Id.ps_mode)
            openModeChoose();
        else if(id == Id.title_back)
            finish();
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(Layout.power_saving_main);
        initViews();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        releaseViews();
    }

    @Override
    public void onGlobalLayout() {
        // The listener runs once per awaitLayout: it stores the width and then removes itself, so
        // later layout passes don't register the receiver again.
        screenWidth = widthProbe.getWidth();
        widthProbe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        registerBatteryReceiver();
    }

    protected void onStart()
    {
        super.onStart();
    }

}
