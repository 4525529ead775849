/*
 * Runs the app's background work as an Android service: a floating overlay that shows network
 * traffic and speed, smart power saving that swaps power profiles when the battery runs low, the
 * screen goes off or a set time window begins, and a password overlay for locked apps. onCreate
 * sets things up in order: it checks the phone service, opens the preferences, creates
 * messageHandler, builds the float view, registers the power receivers, optionally shows the lock
 * overlay, loads the locked-app list, starts the data-usage task, observes a settings key and
 * creates the binder. Receivers and helper classes in the package reach the private methods
 * through the static bridge methods that take the service as their first argument. The flags
 * smartLowPower, lcdOffSmart and timeSmart record which trigger put the device into smart mode.
 * Leaving smart mode for one trigger is skipped while another of these flags is set, and
 * PowerUtils.setSmartModeOn keeps the persisted smart-mode flag in step.
 */
package com.obtezo.security.base;

import com.tallalix.sc.common.db.cleantask.CT_SaveUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;
import com.obtezo.security.locksoft.AppItem;
import com.obtezo.security.locksoft.LocksoftDatabaseHelp;
import com.obtezo.security.network.NetworkChangeCallBack;
import com.obtezo.security.network.NetworkUtils;
import com.obtezo.security.network.SimInfoRequester;
import com.obtezo.security.power.PowerActivity;
import com.obtezo.security.power.PowerProfile;
import com.obtezo.security.power.PowerProfile2;
import com.obtezo.security.power.PowerUtils;
import com.obtezo.security.ps.PowerSaving_Config_Dialog;
import com.obtezo.security.ps.PowerSaving_Process_Dialog;
import com.obtezo.security.ps.SettingsStore;
import com.obtezo.security.taskmanager.TaskManagerHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KedouSecurityService extends Service {
	private int mode = 2;
	/**
	 * True while the password overlay from showLockScreen is attached; it is cleared when the
	 * right password is entered or in onDestroy.
	 */
	boolean lockViewShown = false;
	private WindowManager lockWindowManager;
	private LayoutInflater lockInflater;
	private View lockView;
	/**
	 * Filled by initPreferences. interceptPrefs and interceptPrefsRead both open the
	 * "InterceptModel" file, and the four lock preference fields below all open "LOCK_SOFT".
	 */
	private SharedPreferences interceptPrefs;
	private SharedPreferences interceptPrefsRead;
	private SharedPreferences.Editor interceptEditor;
	private SharedPreferences lockPrefs;
	private SharedPreferences lockPrefsB;
	private SharedPreferences.Editor lockEditor;
	private SharedPreferences lockPrefsC;
	private SharedPreferences lockPrefsD;
	private SharedPreferences.Editor lockEditorB;
	/**
	 * Created in setupFloatView. floatViewAdded tells showFloatView whether to add the view to the
	 * window manager or only update its layout.
	 */
	private WindowManager floatWindowManager = null;
	private WindowManager.LayoutParams floatParams = null;
	private View floatView;
	private boolean floatViewAdded = false;
	private ImageView trafficIcon;
	private TextView usageText;
	private TextView speedText;
	/**
	 * Top of the visible display frame, measured lazily in moveFloatView. A value of 0 means it
	 * has not been measured yet, so a measured 0 is measured again on every move.
	 */
	private int overlayTopOffset;

	float rawX;
	float rawY;
	float downX;
	float downY;
	/**
	 * Created empty in setupFloatView and stays null before that. removeAppOverlay drops the first
	 * entry that contains a given package name.
	 */
	ArrayList<String> pendingPackages;

	public static boolean running = false;

	/**
	 * Locked apps, replaced wholesale in onCreate with the database rows from loadAppItems and
	 * searched by findAppItem.
	 */
	public static ArrayList<AppItem> appItems = new ArrayList<AppItem>();
	/**
	 * Set to true in registerPowerReceivers. Until then showBrightnessDialog opens no progress
	 * dialog and the low-battery config dialog is not started; the value is also passed to
	 * PowerUtils.handleLowBatteryReminder.
	 */
	boolean receiversReady;
	NetworkChangeCallBack networkCallBack;

	LockScreenController lockScreenController;
	private PowerProfile2 powerProfile;

	/**
	 * Set at the end of onCreate and cleared in onDestroy.
	 */
	private static KedouSecurityService instance = null;

	/**
	 * Static handler created in onCreate. This class posts what 9 for a battery refresh and what 3
	 * with arg1 0 or 1 for the float-view decision made in updateTopPackage and switchSimGprs.
	 */
	public static Handler messageHandler;

	/**
	 * Holds the outcome text of checkPhoneService: null service, present service or exception.
	 */
	public static String statusMessage;
	private Context appContext;

	ImageView hideIcon;

	/**
	 * Listener entries; removeTopActiveListener synchronizes on this list itself before changing
	 * it.
	 */
	static final ArrayList<TopActiveEntry> topActiveEntries = new ArrayList<TopActiveEntry>();

	public static ArrayList<String> recentPackages = new ArrayList<String>();

	/**
	 * Static so that isCharging, isAcCharging and isUsbCharging can read them without an instance.
	 * acCharging blocks each path that enters smart mode except enterSmartModeOnTime, whose
	 * callers check it first.
	 */
	static boolean acCharging = false;
	static boolean usbCharging = false;
	/**
	 * Each flag marks one trigger that currently holds smart mode: low battery, screen off or the
	 * time window.
	 */
	boolean smartLowPower = false;
	boolean lcdOffSmart = false;
	boolean timeSmart = false;

	/**
	 * Set only in registerPowerReceivers. The battery and time checks need more than 3000 ms to
	 * have passed since then before they enter smart mode.
	 */
	private long lastSmartCheck = 0;

	/**
	 * 刷新当前省电模式
	 */
    final void refreshPowerProfile(){
    	powerProfile = new PowerProfile2();
    	// buildPowerConfig merges the base and default configs into the non-smart settings; the
    	// result becomes a fresh profile that is applied with false as the second argument, as
    	// every apply call here does.
    	String power = buildPowerConfig();
    	powerProfile = PowerUtils.buildProfile(this, powerProfile, power);
    	PowerUtils.applyProfile(powerProfile, false,this);
    }

    /**
     * Keeps the base config text up to "wifi:" and then appends one rebuilt segment for each of
     * the five keys. A base config without "wifi:" yields "". For example, base "p wifi:0
     * bluetooth:1 gprs:0 vibrate:0 auto:1" and a default with wifi:1 and the others 0 give "p
     * wifi:1 bluetooth:1 gprs:0 vibrate:0 auto:1 ". Any text in the base after these keys is
     * dropped.
     */
    private String buildPowerConfig() {
		String powerStart = "";
		String basePower = PowerUtils.getBasePowerConfig(this);
		String defaultPower = PowerUtils.getPowerConfig(getString(Strings.default_power_mode), 1, this);
		if (basePower.indexOf("wifi:") >= 0) {
			powerStart += basePower.substring(0, basePower.indexOf("wifi:"));
			powerStart += buildModeSegment(basePower, defaultPower, "wifi:");
			powerStart += buildModeSegment(basePower, defaultPower, "bluetooth:");
			powerStart += buildModeSegment(basePower, defaultPower, "gprs:");
			powerStart += buildModeSegment(basePower, defaultPower, "vibrate:");
			powerStart += buildModeSegment(basePower, defaultPower, "auto:");
		}

        return powerStart;
    }

    /**
     * Reads the single character right after the key in both strings. The segment gets "1" when
     * either string has '1' there and "0" otherwise, so the default can switch a feature on but
     * never off. Example: base "wifi:0" and default "wifi:1" give "wifi:1 ". Returns null only
     * when mode is null.
     */
    private String buildModeSegment(String basePower, String defaultPower, String mode) {
		String nodeStr = null;
		if (mode != null) {
			int basePos = basePower.indexOf(mode) + mode.length();
			int defaultPos = defaultPower.indexOf(mode) + mode.length();
			if (basePos >= 0 && defaultPos >= 0) {
				String baseValue = basePower.substring(basePos, basePos + 1);
				String defaultValue = defaultPower.substring(defaultPos, defaultPos + 1);
				if (baseValue.equals("1")) {
					nodeStr = mode + "1";
				} else {
					if (defaultValue.equals("1")) {
						nodeStr = mode + "1";
					} else {
						nodeStr = mode + "0";
					}
				}
			} else {
				nodeStr = mode + "1";
			}
			// The trailing space separates segments, so the joined config reads "wifi:1
			// bluetooth:0 ...".
			nodeStr += " ";
		}
		return nodeStr;
    }

    /**
     * Clears all three trigger flags and the persisted smart flag without applying any profile.
     */
    final void resetSmartFlags() {
		smartLowPower = false;
		lcdOffSmart = false;
		timeSmart = false;
		PowerUtils.setSmartModeOn(this, false);
	}

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread; DelayedStartTask runs 5 seconds later.
     */
    final void scheduleDelayedStart() {
		Handler handler = new Handler();
		Runnable runnable = new DelayedStartTask(this);
		long delayStart = 5000L;
		handler.postDelayed(runnable, delayStart);
	}

    /**
     * Builds the notification title and text: time until full while charging, otherwise the
     * current mode with drain estimates. The result is sent through sendPowerNotification.
     */
    final void showBatteryStatus() {
		String title = "";
		String content = "";
		int currentLevel = PowerUtils.getBatteryLevel(getBaseContext());

		if (acCharging || usbCharging) {
			// Rough estimate of 0.056 hours per missing percent. At 50% this is 2.8 h, which gives
			// 2 h 48 min on USB.
			float chargePerc = 0.056F * (100 - currentLevel);
			int hours = (int) chargePerc;
			int minutes = (int) ((chargePerc - hours) * 60);
			// On AC the estimate is scaled by 0.35: 2.8 h becomes 0.98 h, which is 0 h 58 min once
			// the fraction is cut.
			if (!usbCharging) {
				chargePerc = chargePerc * 0.35F;
				hours = (int) chargePerc;
				minutes = (int) ((chargePerc - hours) * 60);
			}

			String chargeMode = isUsbCharging() ? "usb" : "ac";

			// A per-model value from PowerProfile replaces the estimate unless it is -1; for
			// example, 130 minutes becomes 2 h 10 min.
			int chargeMinutes = PowerProfile.getChargeMinutes(this, Build.MODEL, currentLevel,
					chargeMode);
			if (-1 != chargeMinutes) {
				hours = chargeMinutes / 60;
				minutes = chargeMinutes % 60;
			}
			String realtimeCharg = getString(Strings.charging_title);
			if (PowerProfile.hasChargeData()) {
				realtimeCharg = getString(Strings.charging_title_alt);
			}
			title = getString(Strings.power_notification_title) + realtimeCharg;
			content = getString(Strings.battery_level_label) + currentLevel + "%  ";
			// "Full" is shown only at 100% with a zero time. At 100% the estimate is already 0 h 0
			// min, so only a nonzero model value can lead to the time label instead.
			if (100 == currentLevel && minutes == 0 && hours == 0) {
				content = content + getString(Strings.battery_full);
			} else {
				content += getString(Strings.charge_time_label)
						+ SettingsStore.formatTime(hours, minutes, this);
			}
		} else {
			// Off charger the text joins two estimates: hours and minutes from the drain profile
			// (buildBatteryPercentText) and the remaining time from buildRemainingText.
			title = getString(Strings.power_notification_title) + PowerUtils.getCurrentModeName(this);
			content = getString(Strings.battery_status_label);
			content += buildBatteryPercentText() + "  ";
			content += getString(Strings.remaining_time_label);
			content += buildRemainingText();
		}

		sendPowerNotification(title, content);
	}

    /**
     * Off AC, enters smart mode with the profile named after the first space of the low-power
     * setting; for example, "20 night" loads "night". On AC it leaves smart mode, but only when
     * smart mode is on and neither the screen-off nor the time trigger holds it.
     */
    final void enterSmartModeOnLowPower() {
		if (!acCharging) {
            smartLowPower = true;
            String powerString = PowerUtils.getLowPowerSetting(getBaseContext());
            String lastPower = powerString.substring(powerString
                    .indexOf(" ") + 1);
            // logSmartMode records the old power config before setPowerMode flips the persisted
            // flag and the new profile is applied.
            logSmartMode("going to smart mode by power lower == ");
            setPowerMode(true);
            powerProfile = new PowerProfile2();
            powerProfile = PowerUtils.loadProfile(this, powerProfile, lastPower);
            PowerUtils.applyProfile(powerProfile, false,this);
            int level = powerProfile.brightness;
            String title = getString(Strings.smart_mode_entered);
            String state = PowerUtils.getModeConfig(this, lastPower);
            // The profile's brightness is written to the system setting and shown in the progress
            // dialog by showBrightnessDialog.
            showBrightnessDialog(title, level, state);
        } else {
            if (!PowerUtils.isSmartModeOn(this)) {
                return;
            }
            if ((lcdOffSmart == true) || (timeSmart == true)) {
                return;
            }
            smartLowPower = false;
            enterSmartModeDefault();
            setPowerMode(false);
        }
	}

    /**
     * Same steps as the low-battery entry but driven by the time setting, whose profile name
     * follows its first space, and marked by timeSmart. There is no charging check here, so
     * callers check acCharging first.
     */
    final void enterSmartModeOnTime() {
		String powerString = PowerUtils.getTimeSetting(getBaseContext());
		String lastPower = powerString.substring(powerString.indexOf(" ") + 1);

		timeSmart = true;
		logSmartMode("going to smart mode by time arrivaled == ");
		setPowerMode(true);

		powerProfile = new PowerProfile2();
		powerProfile = PowerUtils.loadProfile(this,powerProfile, lastPower);
		PowerUtils.applyProfile(powerProfile, false,this);

		int level = powerProfile.brightness;
		String title = getString(Strings.smart_mode_entered);
		String state = PowerUtils.getModeConfig(this, lastPower);
		showBrightnessDialog(title, level, state);
	}

    /**
     * Returns the first locked item for packname, or null. Two pairs also match each other: an
     * item "com.htc.contacts" matches the query "com.htc.htcdialer", and an item
     * "com.android.contacts" matches "com.yulong.android.contacts". Any exception during the scan,
     * including the one from a null packname reaching packname.equals, is logged and gives null.
     */
    final synchronized AppItem findAppItem(String packname) {
		Iterator iterator;
		AppItem item;
		try {
			iterator = appItems.iterator();
			do {
				if (!iterator.hasNext())
					return null;
				item = (AppItem) iterator.next();
			} while ((!"com.htc.contacts".equals(item.getPackageName())
					|| !"com.htc.htcdialer".equals(packname))
					&& (!"com.android.contacts".equals(item.getPackageName())
							|| !"com.yulong.android.contacts".equals(packname))
					&& !packname.equals(item.getPackageName()));

		} catch (Exception e1) {
			Log.e("exception", "ConcurrentModificationException");
			item = null;
		}
		return item;
	}

    /**
     * Formats the drain-profile estimate of hours left as whole hours plus minutes; for example,
     * 3.5 becomes 3 then 30 with the unit strings.
     */
    private String buildBatteryPercentText() {
		float chargePerc = PowerUtils.estimateRemainingHours(PowerUtils.getBatteryLevel(this),
				PowerUtils.getDrainProfile(this), this);
		String text = "" + (int) chargePerc
				+ getString(Strings.unit_hour)
				+ ((int) ((chargePerc - (int) chargePerc) * 60))
				+ getString(Strings.unit_minute);
		return text;
	}

    /**
     * 检查电量
     * @param batteryLevel 电量值
     */
	private void checkBatteryLevel(int batteryLevel) {
		// Nothing below acts unless the current mode is the smart power mode and automatic power
		// mode is enabled.
		boolean isPowerModeOn = isPowerModeOn(this);
		boolean autoPowerModeValue = PowerUtils.isAutoPowerModeEnabled(this);
		boolean isGuiding = false;
		try {
			// While the system setting "oobe_display" reads 1 the check stops here; a failed read
			// leaves isGuiding false and the check goes on.
			isGuiding = android.provider.Settings.System.getInt(this
					.getContentResolver(), "oobe_display", 0) == 1;
		} catch (Exception e) {
		}
		if (isGuiding) {
			return;
		}

		// 检查是否低电量提醒
		if (!PowerUtils.handleLowBatteryReminder(this,batteryLevel, receiversReady,acCharging, usbCharging)) {
			if (isPowerModeOn && autoPowerModeValue) {
				String powerString = PowerUtils.getLowPowerSetting(getBaseContext());
				// The setting reads "<threshold> <profile>". An empty setting means no threshold
				// is configured and nothing happens.
				if (powerString.length() > 0) {
					String stringNode = powerString.substring(0, powerString
							.indexOf(" "));
					boolean dialogSettingValue = PowerUtils.isDialogEnabled(this);
					int level = Integer.parseInt(stringNode);
					// With the setting "20 night", a level of 18 is at or below the threshold and
					// may enter smart mode, while a level of 25 leads to the leave branch below.
					if (level >= batteryLevel) {
						long checkTimeMillis = System.currentTimeMillis();
						boolean smartModeOn = PowerUtils.isSmartModeOn(this);
						// Entry needs more than 3 seconds since lastSmartCheck, no AC charging and
						// smart mode not already on.
						if ((checkTimeMillis - lastSmartCheck > 3000)
								&& (true != acCharging && true != smartModeOn)) {
							if (dialogSettingValue) {
								// The config dialog is rate-limited: it opens only after the
								// receivers are registered and when more than
								// PowerUtils.dialogInterval has passed since the last dialog,
								// whose time is recorded after start.
								if (receiversReady
										&& (checkTimeMillis - PowerUtils.getLastDialogTime()) > PowerUtils.dialogInterval) {
									Intent smartLowIntent = new Intent();
									smartLowIntent
											.setClass(this,PowerSaving_Config_Dialog.class);
									String disriString = getString(Strings.dialog_smart_start)
											+ PowerUtils.getBatteryLevel(this)
											+ getString(Strings.dialog_checked_smart_start);
									smartLowIntent.putExtra("discrible_text",
											disriString);
									smartLowIntent.putExtra("type", 1);
									smartLowIntent
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(smartLowIntent);
									PowerUtils.setLastDialogTime(checkTimeMillis);
								}
							} else if (PowerUtils.isAutoSwitchEnabled(this)) {
								enterSmartModeOnLowPower();
							}
						}
					} else {
						boolean smartModeOn = PowerUtils.isSmartModeOn(this);
						if (smartModeOn) {
							// Above the threshold, smart mode is left only when no screen-off or
							// time trigger holds it.
							if (lcdOffSmart == true || timeSmart == true) {
								return;
							}
							smartLowPower = false;
							enterSmartModeDefault();
							setPowerMode(false);
						}
					}
				}
			}
		}
	}

    private void checkSmartTimeWindow(Context context) {
		// The context parameter is not read; the battery level comes from the service itself.
		int batteryLevel = PowerUtils.getBatteryLevel(this);
		Log.i("PowerUtils","batteryLevel="+batteryLevel);
		if (!PowerUtils.handleLowBatteryReminder(this,batteryLevel, receiversReady, acCharging, usbCharging)) {
				// The time setting reads "HH:MM-HH:MM <profile>". For "22:30-07:00 night" the
				// start is 1350 and the end is 420 minutes after midnight. When start equals end,
				// neither branch below runs.
				String powerString = PowerUtils.getTimeSetting(getBaseContext());
				int colonFstPos = powerString.indexOf(":");
				int borderPos = powerString.indexOf("-");
				int colonSndPos = powerString.indexOf(" ");
				int baseTimeHrs = Integer.parseInt(powerString.substring(0,colonFstPos));
				int baseTimeMins = Integer.parseInt(powerString.substring(colonFstPos + 1,	borderPos));
				int endTimeHrs = Integer.parseInt(powerString.substring(borderPos	+ 1, powerString.indexOf(":", borderPos)));
			    int endTimeMins = Integer.parseInt(powerString.substring(powerString.indexOf(":", borderPos) + 1,	colonSndPos));
				int baseTotolMinuts = baseTimeHrs * 60 + baseTimeMins;
				int endTotolMinuts = endTimeHrs * 60 + endTimeMins;
				Time t = new Time();
				t.setToNow();
				int curTotolMinuts = t.hour * 60 + t.minute;
				// Same-day window: inside it the service enters smart mode unless timeSmart is
				// already set or AC is charging; outside it the service leaves smart mode when
				// timeSmart holds it alone.
				if (baseTotolMinuts < endTotolMinuts) {
					if (curTotolMinuts >= baseTotolMinuts
							&& curTotolMinuts < endTotolMinuts) {
						if (!timeSmart) {
							if (acCharging) {
								return;
							}
							long checkTimeMillis = System.currentTimeMillis();
							boolean dialogSettingValue = PowerUtils.isDialogEnabled(this);
							boolean smartModeOn = PowerUtils.isSmartModeOn(this);
							// 判断两次进入智能省电模式的最小间隔是否超过3秒
						if ((checkTimeMillis - lastSmartCheck) > 3000 && !smartModeOn && PowerUtils.isTimeAllowed(checkTimeMillis)) {
								if (dialogSettingValue) {
									Intent smartTimeIntent = new Intent();
									smartTimeIntent.setClass(this, PowerSaving_Config_Dialog.class);
									smartTimeIntent.putExtra("discrible_text",getString(Strings.smart_time_dialog_text));
									smartTimeIntent.putExtra("type", 2);
									smartTimeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(smartTimeIntent);
								} else if (PowerUtils.isAutoSwitchEnabled(this)) {
									enterSmartModeOnTime();
								}
							}
						}
					} else {

						if (timeSmart == true) {
							if ((curTotolMinuts >= endTotolMinuts)
									|| (curTotolMinuts < baseTotolMinuts)) {
								if (!PowerUtils.isSmartModeOn(this)) {
									return;
								}
								if ((smartLowPower == true)
										|| (lcdOffSmart == true)) {
									return;

								}
								timeSmart = false;
								enterSmartModeDefault();
								setPowerMode(false);
								return;
							}
						}
					}

				} else if (baseTotolMinuts > endTotolMinuts) {
					if ((curTotolMinuts < baseTotolMinuts)
							&& (curTotolMinuts >= endTotolMinuts)
							|| timeSmart || acCharging) {
						if (timeSmart == true) {
							if ((curTotolMinuts >= endTotolMinuts)
									&& (curTotolMinuts < baseTotolMinuts)) {
								if (!PowerUtils.isSmartModeOn(this)) {
									return;
								}
								if ((smartLowPower == true)
										|| (lcdOffSmart == true)) {
									return;
								}

								timeSmart = false;
								enterSmartModeDefault();
								setPowerMode(false);
								return;
							}
						}
					} else {
						long checkTimeMillis = System.currentTimeMillis();
						boolean dialogSettingValue = PowerUtils.isDialogEnabled(this);
						boolean smartModeOn = PowerUtils.isSmartModeOn(this);
						// 判断两次进入智能省电模式的最小间隔是否超过3秒
						if ((checkTimeMillis - lastSmartCheck) > 3000 && !smartModeOn && PowerUtils.isTimeAllowed(checkTimeMillis)) {
							if (dialogSettingValue) {
								Intent smartTimeIntent = new Intent();
								smartTimeIntent.setClass(this,PowerSaving_Config_Dialog.class);
								smartTimeIntent.putExtra("discrible_text",getString(Strings.smart_time_dialog_text));
								smartTimeIntent.putExtra("type", 2);
								smartTimeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(smartTimeIntent);
							} else if (PowerUtils.isAutoSwitchEnabled(this)) {
								enterSmartModeOnTime();
							}
						}
					}

				}
		}
	}

	/**
	 * Shows the fixed toast text for a long duration.
	 */
	final void showToast() {
		Toast.makeText(this, getString(Strings.toast_message),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 检测手机服务状态
	 */
	private void checkPhoneService() {
		/*
		 * 检查是否存在服务的实例并根据服务的有效性做出相应的行为
		 */
		try {
			// ServiceManager is not public API, so getService is found by reflection.
			// findMethodParams picks its parameter types, and the call is static, so the receiver
			// is null.
			Class<?> cls = Class.forName("android.os.ServiceManager");
			Method method = cls.getMethod("getService", findMethodParams(cls,
					"getService"));
			Object object = method.invoke(null, new Object[] { "phone" });
			// With no phone service registered, the app's own package is restarted through
			// TaskManagerHelper.
			if (object == null) {
				KedouSecurityService.statusMessage = "phone service is  null";
				Log.e("service", "phone is  null");
				TaskManagerHelper.restartPackage(getPackageName(), appContext);
			} else {
				KedouSecurityService.statusMessage = "phone service is not  null";
				Log.e("service", "phone is not null");
			}
		} catch (Exception e) {
			KedouSecurityService.statusMessage = "phone service is  Exception";
			Log.e("service", "Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Needs setupFloatView to have run first, since usageText and the other views come from the
	 * inflated float view and are used without checks. The text views go to the
	 * NetworkChangeCallBack singleton, which then starts its countdown; updateNetworkState runs
	 * last.
	 */
	final void setupNetworkView() {
		long currentNetSpeed = NetworkUtils.getTrafficTotal();
		String usageTxt = NetworkUtils.formatAmount(NetworkUtils.formatSize(currentNetSpeed));

		usageText.setText(getString(Strings.traffic_used_label) + usageTxt);
		networkCallBack = NetworkChangeCallBack.getInstance(this);
		networkCallBack.setSpeedText(speedText);
		networkCallBack.setTrafficViews(usageText, trafficIcon);
		networkCallBack.startCountdown();
		updateNetworkState();
	}

	/**
	 * Does nothing until setupNetworkView has created networkCallBack.
	 */
	final void refreshNetwork() {

		if (networkCallBack != null) {
			networkCallBack.startRefresh();
		}

	}

	final void sendBatteryRefresh() {
		Message message = new Message();
		// Message 9 asks messageHandler to refresh the battery display.
		message.what = 9;
		messageHandler.sendMessage(message);
	}

	/**
	 * Watches the Secure setting "statusbar_data_use"; true also reports changes to descendant
	 * URIs. onDestroy unregisters the observer.
	 */
	private void registerSettingsObserver() {
		dataUsageObserver = new DataUsageObserver(this);
		ContentResolver cr = getContentResolver();
		Uri uri = Settings.Secure.getUriFor(
				Settings.Secure.CONTENT_URI, "statusbar_data_use");
		cr.registerContentObserver(uri, true, dataUsageObserver);
	}

	private DataUsageObserver dataUsageObserver = null;

	private void unregisterSettingsObserver() {
		if (dataUsageObserver != null) {
			getContentResolver().unregisterContentObserver(dataUsageObserver);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null until the last step of onCreate creates the binder.
		return binder;
	}

	/**
	 * Takes a snapshot of the smart check state and the current Wi-Fi and Bluetooth adapter states
	 * into the fields declared further down.
	 */
	private void saveWifiBluetoothState() {
		smartCheckPending = (Boolean) PowerUtils.getSmartCheckState(getBaseContext());
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiState = wifi.getWifiState();

		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		bluetoothState = bt.getState();
	}

	private void startLockScreen(String fromPackName) {
		// The lock switch in "LOCK_SOFT" defaults to on. FLAG_ACTIVITY_NEW_TASK is needed because
		// the activity is started from a Service context, not from an activity.
		boolean needLockScreen = lockPrefs.getBoolean(
				"LockSwitch_button", true);
		if (needLockScreen) {
			final Intent lockIntent = new Intent("com.tencent.security.locksoft.EnterPassWord");
			lockIntent.putExtra("packageName", fromPackName);
			lockIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lockIntent);
		}
	}

	/**
	 * 获取当前的顶层应用程序包名
	 */
	@SuppressWarnings("deprecation")
	synchronized final String getForegroundPackage() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
		String strName = "";
		// Above API 20 the running processes are only this app's own, so the foreground package
		// comes from the usage events. On older releases the top task's package is used. Either
		// way an empty string means none was found.
		if (Build.VERSION.SDK_INT > 20) {
			strName = CT_SaveUtils.getTopPackageNameFor21(this);
		} else {
			runningTaskInfos = activityManager.getRunningTasks(1);
			if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
				strName = runningTaskInfos.get(0).topActivity.getPackageName();
			}
		}
		return strName;
	}

	/**
	 * Static bridges that let other classes in the package reach the private methods of a given
	 * service instance.
	 */
	static void checkBatteryLevel(KedouSecurityService service, int level) {
		service.checkBatteryLevel(level);
	}

	static void checkSmartTimeWindow(KedouSecurityService service, Context context) {
		service.checkSmartTimeWindow(context);
	}

	static void updateDayUsage(KedouSecurityService service, int dayData) {
		service.updateDayUsage(dayData);
	}

	static void updateSuiteUsage(KedouSecurityService service, int suiteData) {
		service.updateSuiteUsage(suiteData);
	}

	static void enterSmartModeOnLcdOff(KedouSecurityService service, Context context) {
		service.enterSmartModeOnLcdOff(context);
	}

	static void startLockScreen(KedouSecurityService service, String packageName) {
		service.startLockScreen(packageName);
	}

	static void removeAppOverlay(KedouSecurityService service, String packageName) {
		service.removeAppOverlay(packageName);
	}

	@SuppressWarnings("deprecation")
	final boolean isForegroundInList() {
		boolean changed = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			String className = topActivity.getClassName();
			for (int i = 0; i < NetworkUtils.filterClassNames.length; i++)
				if (className.contains(NetworkUtils.filterClassNames[i])) {
					changed = true;
					break;
				}

		}
		return changed;
	}
	
	synchronized final String getForegroundClassName() {
		// Returns the top task's activity class name, or "" when no task is reported.
		String name = "";
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			name = topActivity.getClassName();
		}
		return name;
	}

	public static boolean isCharging() {
		return acCharging || usbCharging;
	}

	public static boolean isAcCharging() {
		return acCharging;
	}

	private void updateDayUsage(int order) {
		NetworkUtils.setDayUsage(this, order);
	}

	private void updateMonthUsage(long monthData) {
		NetworkUtils.setMonthUsage(this, monthData);
	}

	static void updateMonthUsage(KedouSecurityService service, long monthData) {
		service.updateMonthUsage(monthData);
	}

	private void updateSuiteUsage(int suitdata) {
		NetworkUtils.setSuiteUsage(this, suitdata);
	}

	private void logPowerState(String sLog) {
		// For each of Wi-Fi, Bluetooth and GPRS, the state is false only when the base config has
		// '1' and the smart profile has '0', that is, when smart mode switches the feature off.
		// For example, base "wifi:1" and smart "wifi:0" add "wifi:" with the off label to sLog.
		String basePower = PowerUtils.getBasePowerConfig(this);
		String softPower = PowerUtils.getModeConfig(this, getString(Strings.smart_power_mode));

		boolean wifiState = (basePower.substring(basePower.indexOf("wifi:")
				+ "wifi:".length(),
				basePower.indexOf("wifi:") + "wifi:".length() + 1).equals("1")
				&& softPower.substring(
						softPower.indexOf("wifi:") + "wifi:".length(),
						softPower.indexOf("wifi:") + "wifi:".length() + 1)
						.equals("0")) == false;
		boolean bluetoothState = (basePower.substring(
				basePower.indexOf("bluetooth:") + "bluetooth:".length(),
				basePower.indexOf("bluetooth:") + "bluetooth:".length() + 1)
				.equals("1")
				&& softPower.substring(
						softPower.indexOf("bluetooth:") + "bluetooth:".length(),
						softPower.indexOf("bluetooth:") + "bluetooth:".length()
								+ 1).equals("0")) == false;
		boolean gprsState = (basePower.substring(
				basePower.indexOf("gprs:") + "gprs:".length(),
				basePower.indexOf("gprs:") + "gprs:".length() + 1).equals("1")
				&& softPower.substring(
						softPower.indexOf("gprs:") + "gprs:".length(),
						softPower.indexOf("gprs:") + "gprs:".length() + 1)
						.equals("0")) == false;

		sLog = "saveLog == " + sLog + " == ";
		if (wifiState == false) {
			sLog += "wifi:" + getString(Strings.power_item_off) + "  ";
		}

		if (bluetoothState == false) {
			sLog += "bluetooth:" + getString(Strings.power_item_off) + "  ";
		}

		if (gprsState == false) {
			sLog += "gprs:" + getString(Strings.power_item_off) + "  ";
		}

	}

	/**
	 * Unlike the other two triggers, this entry opens no brightness dialog. It returns early if
	 * this trigger already holds, AC is charging or smart mode is already on.
	 */
	private void enterSmartModeOnLcdOff(Context context) {
		String powerString = PowerUtils.getScreenOffSetting(context);

		String lastPower = powerString.substring(powerString.indexOf(" ") + 1);
		if ((lcdOffSmart == true) || (true == acCharging)
				|| PowerUtils.isSmartModeOn(this)) {
			return;
		}
		lcdOffSmart = true;
		logSmartMode("going to smart mode by Lcd off == ");
		setPowerMode(true);

		powerProfile = new PowerProfile2();
		powerProfile = PowerUtils.loadProfile(this, powerProfile, lastPower);

		// The profile's brightness is replaced with the one saved under "old", so entering smart
		// mode on screen-off keeps the earlier brightness.
		PowerProfile2 old_powerProfile = new PowerProfile2();
		old_powerProfile = PowerUtils.loadProfile(this, old_powerProfile, "old");
		powerProfile.brightness = old_powerProfile.brightness;

		PowerUtils.applyProfile(powerProfile, false,this);
	}

	public static boolean isUsbCharging() {
		return usbCharging;
	}

	private void logSmartMode(String sLog) {
		// Saves the "old" config through PowerUtils.setOldPowerConfig before the new profile is
		// applied, then builds the power-state log text.
		PowerUtils.setOldPowerConfig(getBaseContext(), PowerUtils.getPowerConfig("old", 2, this));
		logPowerState(sLog);
	}

	/**
	 * True only when the current mode's name equals the smart power mode string resource.
	 */
	public boolean isPowerModeOn(Context context) {
		String curPowerName = PowerUtils.getCurrentModeName(context);
		String smartPowerName = getString(Strings.smart_power_mode);
		if (smartPowerName.equals(curPowerName)) {
			return true;
		}
		return false;
		
	}

	private void initPreferences() {
		// Within one process, getSharedPreferences returns the same cached instance for the same
		// name, so the handles opened on each file share one backing object; lockEditor and
		// lockEditorB are both taken from lockPrefsB.
		interceptPrefs = getSharedPreferences("InterceptModel",
				MODE_PRIVATE);
		interceptPrefsRead = getSharedPreferences("InterceptModel",
				MODE_PRIVATE);
		interceptEditor = interceptPrefsRead.edit();
		lockPrefs = getSharedPreferences("LOCK_SOFT", MODE_PRIVATE);
		lockPrefsB = getSharedPreferences("LOCK_SOFT", MODE_PRIVATE);
		lockEditor = lockPrefsB.edit();
		lockPrefsC = getSharedPreferences("LOCK_SOFT", MODE_PRIVATE);
		lockPrefsD = getSharedPreferences("LOCK_SOFT", MODE_PRIVATE);
		lockEditorB = lockPrefsB.edit();
	}

	/**
	 * True when the last network update was at most 60 000 ms ago; for example, an update 30 s ago
	 * gives true and one 90 s ago gives false.
	 */
	final boolean isRecentlyUpdated() {
		long startMillis = System.currentTimeMillis();
		long lastUpdateMillis = NetworkUtils.getLastUpdateTime(this);
		if ((startMillis - lastUpdateMillis) > 60 * 1000) {
			return false;
		} else {
			return true;
		}
	}

	private void startSimInfoRequest() {
		new SimInfoRequester().request(this);
	}

	/**
	 * Each call inflates a new full-screen view and adds it as an overlay:
	 * TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before. Adding it needs the overlay
	 * permission.
	 */
	public void showLockScreen(boolean changeStateAndTag, String fromPackName) {
		lockWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lockInflater = LayoutInflater.from(this);
		lockView = lockInflater.inflate(Layout.lock_screen, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		lockWindowManager.addView(lockView, params);
		lockViewShown = true;
		final EditText pwdText = (EditText) lockView.findViewById(Id.password_text);
		Button btnCancelCurActivity = (Button) lockView
				.findViewById(Id.cancel_button);
		final CheckBox btnCheckKnock = (CheckBox) lockView
				.findViewById(Id.knock_checkbox);
		btnCheckKnock
				.setOnCheckedChangeListener(new LockCheckListener(this, btnCheckKnock,
						pwdText));

		btnCancelCurActivity.setOnClickListener(new LockButtonListener(this));
		Button btnLockUnlock = (Button) lockView
				.findViewById(Id.unlock_button);
		// The typed password is compared with the one the lock settings store; the right one
		// removes the lock view, a wrong one clears the field.
		btnLockUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = pwdText.getText().toString();
				// An empty input never unlocks, whatever "Pass_Word" holds.
				if (input.length() > 0 && input.equals(lockPrefs.getString("Pass_Word", ""))) {
					lockWindowManager.removeView(lockView);
					lockView = null;
					lockViewShown = false;
				} else {
					pwdText.setText("");
				}
			}
		});
	}

	public void setupFloatView() {
		// The result is stored as the boot flag. When the last update is older than a minute, SIM
		// info is requested and the PERMISSIONREAD broadcast is sent.
		boolean isRecentlyUpdated = isRecentlyUpdated();
		NetworkUtils.setBootFlag(this, isRecentlyUpdated);
		Log.d("KedouSecurityService", "debug setupNetworkRealTimeView isBoot"
				+ isRecentlyUpdated);
		if (!isRecentlyUpdated) {
			startSimInfoRequest();
			Intent intent = new Intent(
					"com.obtezo.security.network.PERMISSIONREAD");
			sendBroadcast(intent);
		}
		// NetworkLoadThread starts before the view is inflated, so it runs alongside the rest of
		// the setup.
		NetworkLoadThread networktLoadThread = new NetworkLoadThread(this);
		networktLoadThread.start();

		pendingPackages = new ArrayList<String>();

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		floatView = inflater.inflate(Layout.floating_network_view, null);
		if (null != floatView) {
			// The float view starts invisible, and messageHandler messages decide when it is shown.
			floatView.setVisibility(View.INVISIBLE);
			trafficIcon = (ImageView) floatView
					.findViewById(Id.traffic_icon);
			usageText = (TextView) floatView
					.findViewById(Id.usage_text);
			speedText = (TextView) floatView
					.findViewById(Id.speed_text);

			hideIcon = (ImageView) floatView
					.findViewById(Id.hide_icon);

			floatWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Wraps its content and is not focusable, so key input and touches outside the view go
			// to the windows below. The view is only added later by showFloatView.
			floatParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
							? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSPARENT);

			// Top-left gravity makes floatParams.x and floatParams.y offsets from the top-left
			// corner, which moveFloatView relies on.
			floatParams.gravity = Gravity.LEFT | Gravity.TOP;

			floatView.setOnTouchListener(new FloatTouchListener(this));
			floatView.setOnLongClickListener(new FloatLongClickListener(this));
			hideIcon.setOnClickListener(new FloatClickListener(this));
			// The user-present receiver is registered only when inflation returned a view.
			IntentFilter unlockFilter = new IntentFilter(
					Intent.ACTION_USER_PRESENT);
			registerReceiver(userPresentReceiver, unlockFilter);
		}

	}

	public void registerPowerReceivers() {
		// Clears the three trigger flags and the persisted smart flag before any receiver can
		// fire.
		PowerUtils.initialize(this);
		PowerUtils.setSmartModeOn(this, false);
		smartLowPower = false;
		lcdOffSmart = false;
		timeSmart = false;
		receiversReady = true;
		this.saveWifiBluetoothState();
		// Posts to messageHandler without a null check, so onCreate must create the handler first.
		this.sendBatteryRefresh();
		lastSmartCheck = System.currentTimeMillis();
		IntentFilter batteryFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the current
		// state right after registering.
		this.registerReceiver(batteryReceiver, batteryFilter);
		IntentFilter sceenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, sceenOffFilter);
		IntentFilter sceenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, sceenOnFilter);
		// ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime like
		// this one.
		IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, timeFilter);
		IntentFilter wifiStateFilter = new IntentFilter(
				"android.net.wifi.WIFI_STATE_CHANGED");
		registerReceiver(wifiStateReceiver, wifiStateFilter);
		IntentFilter bluetoothFilter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bluetoothReceiver, bluetoothFilter);
		IntentFilter connectivityFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);
		showBatteryStatus();
	}

	public void setPowerMode(boolean enabled) {
		PowerUtils.setSmartModeOn(this, enabled);
	}

	/**
	 * Filled by saveWifiBluetoothState; wifiState stays -1 until that snapshot is taken.
	 */
	boolean smartCheckPending = false;
	boolean notified = false;
	int wifiState = -1;
	int bluetoothState = BluetoothAdapter.STATE_OFF;
	boolean autoBrightness = false;
	private long lastNotifyTime = 0;

	/**
	 * Helper objects built with this service so they can call back into it.
	 */
	Handler handler = new HandlerCallback(this);

	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	Runnable delayedCheckTask = new DelayedCheckTask(this);

	public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	private BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);

	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

	private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(
			this);

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);

	private BroadcastReceiver userPresentReceiver = new UserPresentReceiver(
			this);

	/**
	 * Returned by onBind; stays null until the end of onCreate.
	 */
	private IBinder binder = null;

	public void updateNetworkState() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo.getState();
		NetworkInfo wlanInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wlanInfo != null ? wlanInfo.getState()
				: NetworkInfo.State.UNKNOWN;
		// Slot 2 of the display setting is set while mobile data or Wi-Fi is connected or
		// connecting, and cleared otherwise.
		if (gprs == NetworkInfo.State.CONNECTED
				|| gprs == NetworkInfo.State.CONNECTING
				|| wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			String speedLimite = NetworkUtils.setDisplayFlag(
					NetworkUtils.getDisplaySetting(getBaseContext()), 2, true);
			NetworkUtils.saveDisplaySetting(getBaseContext(), speedLimite);

		} else {
			String speedLimite = NetworkUtils.setDisplayFlag(
					NetworkUtils.getDisplaySetting(getBaseContext()), 2, false);
			NetworkUtils.saveDisplaySetting(getBaseContext(), speedLimite);
		}
		// The float-view message is then recomputed from the foreground package.
		updateTopPackage(getForegroundPackage());

		if (null != networkCallBack) {
			// Mobile data takes precedence when both networks are up; when neither is up, the
			// callback's network type is left unchanged.
			if (gprs == NetworkInfo.State.CONNECTED
					|| gprs == NetworkInfo.State.CONNECTING) {
				networkCallBack
						.setNetworkType(ConnectivityManager.TYPE_MOBILE);
			} else if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				networkCallBack.setNetworkType(ConnectivityManager.TYPE_WIFI);
			}
		}
	}

	final void refreshRunningData() {
		// The data subscription id is mapped to a SIM slot, and the network callback switches its
		// counters to that slot.
		long networkType = NetworkUtils.getDataSubId(this);
		int sim = NetworkUtils.getSlotId(this, networkType);
		Log.d("KedouSecurityService", "debug updateRunningData runningId:" + sim + ","
				+ networkType);
		if (networkCallBack != null) {
			networkCallBack.switchSim(sim);
		}
	}

	final void switchSimGprs() {
		int sim = -1;
		long networkType = NetworkUtils.getDataSubId(this);
		sim = NetworkUtils.getSlotId(this, networkType);
		Log.d("KedouSecurityService", "debug switchSimGprs runningId:" + sim + ","
				+ networkType);
		if (networkCallBack != null) {
			networkCallBack.switchSim(sim);
		}
		// The same what 3 with arg1 0 that updateTopPackage sends when the overlay should not
		// show.
		Message message = new Message();
		message.what = 3;
		message.arg1 = 0;
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
		// A negative slot means no SIM slot was found, so no reload thread starts.
		if (sim >= 0) {
			NetworkLoadThread networktLoadThread = new NetworkLoadThread(this);
			networktLoadThread.start();

		}
	}

	final void sendStatusBarDataUse() {
		// Each SIM's config string is read before judgeCleanDateByCalendar runs, so the values
		// below come from the string read before that call.
		String stateString = NWM_Utils.getSim1ConfigInfo(this);

		String dayUsed1 = NetworkUtils.format(NetworkUtils.getValue(stateString,
				"mobile_day_used:"));

		NWM_SimInfoUtils.judgeCleanDateByCalendar(this);

		long monthUsed1 = NetworkUtils.getValue(stateString, "mobile_month_used:");
		String usedMonth1 = NetworkUtils.format(monthUsed1);
		long suiteMonth1 = NetworkUtils.getValue(stateString, "suite_month:");
		String suiteMonthStr1 = NetworkUtils.format(suiteMonth1);
		String remainStr1;
		boolean outnumber1 = false;
		// When the plan is larger than the month's use, the remainder is reported; otherwise the
		// excess is reported and the outnumber flag is set. For example, plan 1000 and use 1200
		// give 200 with outnumber true, and equal values give 0 with outnumber true.
		if (suiteMonth1 > monthUsed1) {
			remainStr1 = NetworkUtils.format(suiteMonth1 - monthUsed1);
		} else {
			outnumber1 = true;
			remainStr1 = NetworkUtils.format( monthUsed1 - suiteMonth1);
		}

		String stateString2 = NWM_Utils.getSim2ConfigInfo(this);

		String dayUsed2 = NetworkUtils.format(NetworkUtils.getValue(stateString2,
				"mobile_day_used:"));
		NWM_SimInfoUtils.judgeCleanDateByCalendar(this);

		long monthUsed2 = NetworkUtils.getValue(stateString2, "mobile_month_used:");
		String usedMonth2 = NetworkUtils.format(monthUsed2);
		long suiteMonth2 = NetworkUtils.getValue(stateString2, "suite_month:");
		String suiteMonthStr2 = NetworkUtils.format(suiteMonth2);
		String remainStr2;
		boolean outnumber2 = false;
		if (suiteMonth2 > monthUsed2) {
			remainStr2 = NetworkUtils.format(suiteMonth2 - monthUsed2);
		} else {
			outnumber2 = true;
			remainStr2 = NetworkUtils.format( monthUsed2 - suiteMonth2);
		}

		Intent updateIntent = new Intent("com.tydtech.action.statusbar_data_use");
		updateIntent.putExtra("today_used1", dayUsed1);
		updateIntent.putExtra("today_used2", dayUsed2);
		updateIntent.putExtra("month_used1", usedMonth1);
		updateIntent.putExtra("month_used2", usedMonth2);
		updateIntent.putExtra("month_remain1", remainStr1);
		updateIntent.putExtra("month_remain2", remainStr2);
		updateIntent.putExtra("traffic_package1", suiteMonthStr1);
		updateIntent.putExtra("traffic_package2", suiteMonthStr2);
		updateIntent.putExtra("month_outnumber1", outnumber1);
		updateIntent.putExtra("month_outnumber2", outnumber2);
		sendBroadcast(updateIntent);
	}

	/**
	 * Removes at most the first entry whose text contains packageName, and stops at the first null
	 * entry. pendingPackages must already exist, which means setupFloatView has run.
	 */
	private void removeAppOverlay(String packageName) {
		for(int i = 0; i < pendingPackages.size(); ++i) {
			String p = pendingPackages.get(i);
			if(p != null) {
				if(p.contains(packageName)) {
					pendingPackages.remove(i);
					break;
				}	
			} else {
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		Log.e("service", "destroy");
		// Both overlays are detached before the instance is cleared and the settings observer is
		// unregistered.
		if (lockWindowManager != null && lockView != null) {
			lockWindowManager.removeView(lockView);
			lockViewShown = false;
		}
		if (floatWindowManager != null && floatView != null) {
			floatWindowManager.removeView(floatView);
		}
		KedouSecurityService.instance = null;
		unregisterSettingsObserver();
		super.onDestroy();
	}

	/**
	 * Returns the parameter types of the last public method with the given name, or null when none
	 * matches; getMethod treats null parameter types as an empty list.
	 */
	private Class<?>[] findMethodParams(Class<?> cls, String methodName) {
		Class<?>[] inParamter = null;
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			String nameMethod = methods[i].getName();
			if (nameMethod.equals(methodName)) {
				inParamter = methods[i].getParameterTypes();
			}
		}

		return inParamter;
	}

	private String buildRemainingText() {
		int batteryLevel = PowerUtils.getBatteryLevel(this);

		String remainStr = "";
		// A usage record of "0 0" means no recorded usage, so the drain estimate scaled by
		// PowerActivity.drainRates[1] is used.
		if (PowerUtils.getUsageRecord(this).equals("0 0")) {
			float chargePerc = PowerUtils.estimateRemainingHours(batteryLevel,
					PowerUtils.getDrainProfile(this), this)
					* PowerActivity.drainRates[1];
			int hours = (int) chargePerc;
			int minutes = (int) ((chargePerc - hours) * 60);
			remainStr += SettingsStore.formatTime(hours, minutes, this);
		} else {
			String powerString = PowerUtils.getUsageRecord(this);
			String lastPower = powerString.substring(powerString.indexOf(" ") + 1);
			// Otherwise the second token is minutes at full charge, scaled by the level: at 60%
			// with the record "x 500", 60 * 500 / 100 = 300 minutes.
			remainStr += SettingsStore.formatMinutes(batteryLevel * Integer.parseInt(lastPower) / 100, this);
		}

		return remainStr;
	}

	private void sendPowerNotification(String title, String content) {
		// A null title or text sends nothing.
		if (title == null || content == null) return;
		
		Intent i = new Intent();
		i.setAction("com.obtezo.security.ACTION_POWER_NOTIFICATION");
		i.putExtra("POWER_NOTIFICATION_TITLE", title);
		i.putExtra("POWER_NOTIFICATION_MSG", content);
		sendBroadcast(i);
	}

	/**
	 * Leaves smart mode: it rebuilds the non-smart config as refreshPowerProfile does and applies
	 * it, then maps the profile brightness with integer math. For example, 40 gives 40 * 25 / 10 +
	 * 7 = 107, and 100 gives 257, which showBrightnessDialog caps at 255.
	 */
	private void enterSmartModeDefault() {
		String powerString = buildPowerConfig();
		powerProfile = new PowerProfile2();
		powerProfile = PowerUtils.buildProfile(this, powerProfile, powerString);
		PowerUtils.applyProfile(powerProfile, false,this);
		int level = powerProfile.brightness * 25 / 10 + 7;
		String title = getString(Strings.power_mode_restored);
		String state = PowerUtils.getBasePowerConfig(this);
		showBrightnessDialog(title, level, state);
	}

	private void showBrightnessDialog(String title, int level, String state) {
		// The system SCREEN_BRIGHTNESS setting takes values from 0 to 255. Writing it needs the
		// write-settings permission, and notifyChange tells the setting's observers.
		if (level > 255) {
			level = 255;
		}
		Uri uri = android.provider.Settings.System.getUriFor(
				android.provider.Settings.System.SCREEN_BRIGHTNESS);
		android.provider.Settings.System.putInt(this.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, level);
		getContentResolver().notifyChange(uri, null);
		boolean auto_bright = true;
		// The auto-brightness extra comes from the character after "auto:" in state. A null state
		// keeps it true; for example, "... auto:0" gives false.
		if (null != state) {
			int auto = state.indexOf("auto:") + "auto:".length();
			if (state.substring(auto, auto + 1).equals("0")) {
				auto_bright = false;
			} else {
				auto_bright = true;
			}
		}
		if (receiversReady) {
			Intent pbIntent = new Intent(
					"com.obtezo.security.power.show_progress_dialog");
			pbIntent.setClass(this, PowerSaving_Process_Dialog.class);
			pbIntent.putExtra("title_text", title);
			pbIntent
					.putExtra("microsecond", 1000);
			pbIntent.putExtra("bright", level);
			pbIntent.putExtra("auto_brightness", auto_bright);
			pbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pbIntent);

			return;
		}
	}

	/**
	 * Starts a new UsageThread with each call.
	 */
	final void startUsageThread() {
		UsageThread ut = new UsageThread(this);
		ut.start();
	}

	/**
	 * Each row of the lock database becomes an item marked locked "true". The cursor and database
	 * are closed in finally, even when the query fails.
	 */
	private ArrayList<AppItem> loadAppItems() {
		ArrayList<AppItem> items = new ArrayList<AppItem>();
		LocksoftDatabaseHelp dbHelper = new LocksoftDatabaseHelp(
				this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(LocksoftDatabaseHelp.TABLE_NAME,
					LocksoftDatabaseHelp.COLUMNS, null, null, null,
					null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String packageName = cursor.getString(cursor
						.getColumnIndex(LocksoftDatabaseHelp.COLUMN_PACKAGE_NAME));
				AppItem item = new AppItem(packageName,
						"true", "", null);
				items.add(item);
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		return items;
	}

	/**
	 * Marks every locked-app item as locked again.
	 */
	final void resetAppItemLocks() {
		for (AppItem item : appItems) {
			item.setLocked("true");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		showFloatView();
	}

	private void showFloatView() {
		if (floatViewAdded) {
			floatWindowManager.updateViewLayout(floatView, floatParams);
			return;
		}

		// Adds the view once and afterwards only updates its layout, because adding the same view
		// a second time would fail.
		floatWindowManager.addView(floatView, floatParams);
		floatViewAdded = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("service", "onStartCommand");
		// The superclass returns a sticky start mode and calls onStart.
		return super.onStartCommand(intent, flags, startId);
	}

	public void moveFloatView(int xPosition, int yPosition) {
		// Subtracts the visible frame's top so y is measured from the top of the screen; for
		// example, with a top of 60, y 300 becomes 240.
		if (overlayTopOffset == 0 && floatView != null) {
			Rect r = new Rect();
			View rv = floatView.getRootView();
			rv.getWindowVisibleDisplayFrame(r);

			overlayTopOffset = r.top;
		}

		floatParams.x = xPosition;
		floatParams.y = yPosition - overlayTopOffset;
		showFloatView();
	}

	public void removeTopActiveListener(ITopActiveListener activeListener) {
		synchronized (topActiveEntries) {
			for (int i = 0, s = topActiveEntries.size(); i < s; ++i) {
				TopActiveEntry nentry = topActiveEntries.get(i);
				// Entries are matched by binder identity; the loop breaks after one removal, so
				// the cached size s is never used past the shortened list.
				if (nentry.binder == activeListener.asBinder()) {
					Log.i("SecurityService","remove one top active listener");
					topActiveEntries.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Passing true hides hideIcon; passing false leaves it as it is.
	 */
	public void setFloatIconVisible(Boolean visible) {
		if (visible) {
			hideIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void updateTopPackage(String pkgName) {
		boolean isLock = false;
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		isLock = mKeyguardManager.inKeyguardRestrictedInputMode();
		Message message = new Message();
		message.what = 3;
		int[] arr = NetworkUtils.parseDisplaySetting(NetworkUtils.getDisplaySetting(this));
		// arg1 becomes 0 while the keyguard restricts input or when display slot 0 or 2 is 0. It
		// becomes 1 when slot 1 is 0, whatever the foreground package, and otherwise only when the
		// package is one of the named launchers.
		if(isLock) {
			message.arg1 = 0;
		}else if(arr[0] == 0 || arr[2] == 0) {
			message.arg1 = 0;
		}else if(arr[1] == 0) {
			message.arg1 = 1;
		}else {
			if(pkgName != null && (pkgName.contains("com.tydtech.launcher")
					|| pkgName.contains("com.android.launcher")||pkgName.contains("tyd.launcher.root"))) {
				message.arg1 = 1;
			}else {
				message.arg1 = 0;
			}
		}
		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * Also tells the network callback whether to keep showing the speed.
	 */
	public void setFloatVisible(boolean isVisivle) {
		if (floatView != null) {
			if (isVisivle) {
				floatView.setVisibility(View.VISIBLE);
			} else {
				floatView.setVisibility(View.INVISIBLE);
			}
		}
		if(networkCallBack != null) {
			networkCallBack.setShowSpeed(isVisivle);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// Runs first; if the phone service is missing, the app's package is restarted before any
		// setup.
		checkPhoneService();
		initPreferences();
		try {
			// messageHandler must exist before registerPowerReceivers, because sendBatteryRefresh
			// posts to it without a null check.
			messageHandler = new ServiceMessageHandler(this);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		setupFloatView();
		registerPowerReceivers();
		// The lock overlay is shown at start when "NeedLockScreen" is true in "InterceptModel".
		if (interceptPrefs.getBoolean("NeedLockScreen", false)) {
			showLockScreen(false, null);
		}

		appItems = loadAppItems();

		// Runs on the thread pool executor, not on the default serial one, so it does not wait
		// behind other AsyncTasks.
		DataUsageTask du = new DataUsageTask(this);
		du.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		instance = this;

		com.obtezo.security.network.NetworkInitializer.start(this);

		registerSettingsObserver();

		// Created last, so onBind returns this binder only once onCreate has finished.
		binder = (IBinder) com.obtezo.security.remote.binder.BinderProvider.create(this);
	}
 
}
