/*
 * Tracks mobile and WLAN traffic for a network monitor screen, storing per-SIM and WLAN usage
 * counters in key-value strings and painting them into attached views. The constructor snapshots
 * the data SIM slot, the WLAN and mobile byte counters and a per-uid traffic map, then creates the
 * countdown, speed, refresh and message helpers. saveMobileData, saveWlanData and the uid-detail
 * savers add the bytes counted since a stored baseline to day and month totals, and onDayChanged
 * rolls those totals over at day and month boundaries. updateViews renders from cached usage
 * strings, so views must be attached and setViewsReady(true) called before anything is drawn.
 */
package com.obtezo.security.network;

import com.tallalix.sc.network.monitor.utils.NWM_TrafficUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.security.lite.Dimen;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Strings;
import com.tallalix.sc.network.monitor.NWM_MainActivity.NetworkStatus;
import com.tallalix.sc.network.monitor.view.NWM_WaveView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class NetworkChangeCallBack
{
	/**
	 * Created lazily by getInstance and then kept, so every later call returns the same tracker
	 * bound to the Context passed on the first call.
	 */
	private static NetworkChangeCallBack instance = null;
	/**
	 * Counts down on each mobile-branch pass of updateViews and wraps back to 9 once it drops
	 * below zero (0 becomes -1, then 9); startRefresh also resets it to 9.
	 */
	private static int refreshCountdown = 9;
	/**
	 * -1 until setNetworkType runs; the code treats 0 as mobile and 1 as WLAN. Package-private and
	 * static, so other classes in the package can read and write it.
	 */
	static int networkType = -1;
	/**
	 * Slot of the active data SIM: 0 selects the SIM1 config string and 1 selects SIM2. Any other
	 * value makes saveMobileData and saveUidDetails do nothing.
	 */
	static int simId = -1;
	/**
	 * Chooses which SIM's stored usage reloadUsageData loads; values other than 0 or 1 leave the
	 * cached strings as they are.
	 */
	private static int dataSource = -1;
	/**
	 * Raw per-uid statistics text parsed by collectAppTraffic: comma-separated entries, each made
	 * of space-separated fields. An empty string yields an empty traffic map.
	 */
	static String simConfig = "";
	// interface names whose per-uid statistics are counted
	private final static String[] mobileInterfaceNames = new String[] { "wlan0", "ccmni0", "ccmni1", "ccmni2", "ccemni0", "ccemni1", "ccemni2", "veth0", "veth1", "seth_td0", "seth_td1", "seth_td2", "rmnet0", "rmnet1", "rmnet2", "rmnet3", "rmnet4", "rmnet5", "rmnet6", "rmnet7" };
	private ImageView trafficIcon;
	private TextView speedDetails;
	private TextView mobileTodayValue;
	private TextView wlanTodayValue;
	private TextView mobileTodayUnit;
	private TextView wlanTodayUnit;
	private TextView mobileMonthValue;
	private TextView wlanMonthValue;
	private TextView mobileMonthUnit;
	private TextView wlanMonthUnit;
	private TextView percentAvailable;
	private TextView remainSize;
	private TextView remainDesc;
	private ImageView remainInfoBackground;
	private ImageView remainInfoIcon;
	private TextView networkSpeed;
	private NWM_WaveView networkWaveView;
	private ImageView remainInfoRefreshedIcon;
	/**
	 * Slot last written by saveMobileData.
	 */
	private int saveSlot;
	/**
	 * Config string of the SIM last saved by saveMobileData; updateViews reads quota, thresholds
	 * and notification flags from it. It stays null until the first save.
	 */
	private String mobileDataCache;
	private boolean showSpeed;
	/**
	 * Mobile counter read at construction.
	 */
	long baseMobileBytes = 0L;
	/**
	 * Current cumulative mobile byte count, compared against the stored baseline to find unsaved
	 * growth.
	 */
	long mobileBytes = 0L;
	/**
	 * Current cumulative WLAN byte count, compared against wlan_current_value when saving and
	 * against lastWlanBytes for the speed readout.
	 */
	long wlanBytes = 0L;
	/**
	 * WLAN reading from the previous speed update; updateViews advances it only while WLAN is
	 * connected.
	 */
	long lastWlanBytes = 0L;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * True only while the constructor runs; it is set false as the constructor's last step.
	 */
	boolean initializing = true;
	private String mobileUsage = "";
	private String mobileUsageExtra = "";
	private String wlanUsage = "";
	private String wlanUsageExtra = "";
	/**
	 * When true, updateViews returns without touching any view.
	 */
	private boolean paused = false;
	/**
	 * Gate checked by updateViews and updateSuiteState so no view is drawn before the caller marks
	 * them ready.
	 */
	private boolean viewsReady;

	Handler uiHandler = new UiHandler(this);
	Context context;
	/**
	 * Per-uid "rx tx sim1 sim0" totals from the previous buildTrafficReport call; each report
	 * subtracts these to get per-app growth.
	 */
	private Map<Integer, String> lastTotals;
	/**
	 * Month from 1 to 12, compared against the stored month in onDayChanged to detect a month
	 * rollover.
	 */
	private int currentMonth;
	private int currentDay;
	private MobileCountdownTimer mobileCountdown;
	/**
	 * Receives the what=4 message sent by sendUpdateMessage.
	 */
	Handler mainHandler;

	public NetworkChangeCallBack(Context context)
	{
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		this.currentMonth = calendar.get(Calendar.MONTH) + 1;
		this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Resolves the slot of the current data subscription so saves and icons start on the right
		// SIM.
		simId = NetworkUtils.getSlotId(context, NetworkUtils.getDataSubId(context));
		lastWlanBytes = NetworkUtils.getWlanBytes();
		baseMobileBytes = NWM_Utils.readCurMobileData();
		// simConfig must be read before collectAppTraffic, because that method parses this static
		// string.
		simConfig = NetworkUtils.readUidStats(this.context);
		lastTotals = new HashMap<Integer, String>();
		// Seeding lastTotals here makes the first traffic report hold only growth since
		// construction, not lifetime totals.
		lastTotals = this.collectAppTraffic(context, lastTotals);
		Log.d("NetworkChangeCallBack", "debug NetworkChangeCallBack");
		// The countdown is only created here, while the speed timer starts at once. initTimers
		// builds the refresh timer but schedules nothing until startRefresh.
		new StartupThread(this).start();
		this.mobileCountdown = new MobileCountdownTimer(this, 3000L, 1000L);
		SpeedTimer speedTimer = new SpeedTimer(this, 2000L, 1000L);
		speedTimer.start();
		this.initTimers();
		// mainHandler is assigned after the startup thread starts, so sendUpdateMessage drops
		// messages sent before this point.
		this.mainHandler = new MessageHandler(this);
		this.initializing = false;
	}

	/**
	 * Returns the mobile bytes above the stored baseline. It returns zero when no baseline is
	 * stored, when the counter is not positive, or when the counter is behind the baseline.
	 * Example: baseline 5000 and mobileBytes 8000 give 3000; mobileBytes 4000 gives 0.
	 */
	private long getUnsavedBytes(Context context, long mobileBytes)
	{
		long baseBytes = NWM_TrafficUtils.getCurrentMobileValue(context);
		if (baseBytes != 0L && mobileBytes > 0L && mobileBytes >= baseBytes)
		{
			return mobileBytes - baseBytes;
		}
		return 0L;
	}

	/**
	 * Returns baseBytes minus the value stored under the key `month` in data. The key must be
	 * present and baseBytes positive, and either that value or the stored mobile_day_used entry
	 * must be non-zero. Example: stored 1000 and baseBytes 1500 give 500; baseBytes 800 gives 0. A
	 * freshly zeroed WLAN record with no mobile_day_used entry therefore yields 0, so the first
	 * save only sets the baseline.
	 */
	private long tmpMobileBytes(String data, String month, long baseBytes)
	{
		long growth = 0L;
		long val = 0L;
		if (data != null && data.contains(month) && baseBytes > 0L)
		{
			val = NetworkUtils.readLong(data, month);
			if ((val != 0L) || (NetworkUtils.readLong(data, "mobile_day_used:") != 0L))
			{
				if (baseBytes >= val)
				{
					growth = baseBytes - val;
				}
			}
		}
		return growth;
	}

	public static NetworkChangeCallBack getInstance(Context context)
	{
		if (instance == null)
		{
			Log.e("NetworkChangeCallBack", "---------debug NetworkChangeCallBack null:");
			instance = new NetworkChangeCallBack(context);
		}
		return instance;
	}

	// adds the four values to the "key,v1,v2,v3,v4|" entry of data
	private String addToEntry(String data, String key, long val1, long val2, long val3, long val4)
	{
		String old2;
		String old3;
		String old4;
		String keyPrefix = key + ",";
		// Precondition: data holds "key," followed by four numeric fields ending in "|"; otherwise
		// substring or parseLong throws.
		int ind3 = data.indexOf(keyPrefix);
		int ind4 = ind3 + keyPrefix.length();
		// Each step reassigns ind4 to the next separator, so after the fourth field it points at
		// the "|" terminator that the rebuilt string keeps.
		String old1 = data.substring(ind4, (ind4 = data.indexOf(",", ind4)));
		old2 = data.substring(ind4 + 1, (ind4 = data.indexOf(",", ind4 + 1)));
		old3 = data.substring(ind4 + 1, (ind4 = data.indexOf(",", ind4 + 1)));
		old4 = data.substring(ind4 + 1, (ind4 = data.indexOf("|", ind4 + 1)));
		String sum1 = Long.parseLong(old1) + val1 + "";
		String sum2 = Long.parseLong(old2) + val2 + "";
		String sum3 = Long.parseLong(old3) + val3 + "";
		String sum4 = Long.parseLong(old4) + val4 + "";
		// Example: "name:a,1,2,3,4|" with key "name:a" and values 10,0,0,5 becomes
		// "name:a,11,2,3,9|".
		return data.substring(0, ind3 + keyPrefix.length()) + sum1 + "," + sum2 + "," + sum3 + "," + sum4 + data.substring(ind4);
	}

	/**
	 * Folds a space-separated report of "name:app,rx,tx,sim1,sim0" items into a "|"-terminated
	 * detail string. Items whose key already appears are summed into that entry; new items are
	 * appended with a "|".
	 */
	private String mergeUidDetail(String detail2, String uidRate)
	{
		String data = detail2;
		if (uidRate != "")
		{
			// The report ends with a space, but String.split drops trailing empty strings, so no
			// empty item is parsed.
			String[] items = uidRate.split(" ");
			int count = items.length;
			for (int index = 0; index < count; ++index)
			{
				String item = items[index];
				int ind1 = item.indexOf(",");
				int ind2 = item.indexOf(",", ind1 + 1);
				int ind3 = item.indexOf(",", ind2 + 1);
				int ind4 = item.indexOf(",", ind3 + 1);
				String key = item.substring(0, ind1);
				String text1 = item.substring(ind1 + 1, ind2);
				String text2 = item.substring(ind2 + 1, ind3);
				String text3 = item.substring(ind3 + 1, ind4);
				String text4 = item.substring(ind4 + 1);
				Long value1 = Long.parseLong(text1);
				Long value2 = Long.parseLong(text2);
				Long value3 = Long.parseLong(text3);
				Long value4 = Long.parseLong(text4);
				if (data.contains(key + ","))
				{
					data = this.addToEntry(data, key, value1, value2, value3, value4);
				}
				else
				{
					data = data + item + "|";
				}
			}
		}
		return data;
	}

	/**
	 * Reads the long stored under key, adds addBytes and writes the sum back into the returned
	 * string.
	 */
	private String addUsage(String data, String key, long addBytes)
	{
		long lbytes = NetworkUtils.readLong(data, key);
		lbytes += addBytes;
		return NetworkUtils.writeLong(data, key, lbytes);
	}

	/**
	 * Adds the mobile bytes counted since the stored baseline to today's and this month's totals
	 * for the given slot, persists them, then stores mobileBytes as the new baseline.
	 * getUnsavedBytes must run before setCurrentMobileValue overwrites the baseline, or the growth
	 * would read as zero. Slots other than 0 and 1 are ignored.
	 */
	private void saveMobileData(int simId)
	{
		if (simId == 0)
		{
			String sim0Data = NWM_Utils.getSim1ConfigInfo(this.context);
			long unsavedBytes = this.getUnsavedBytes(this.context, mobileBytes);
			sim0Data = this.addUsage(sim0Data, "mobile_day_used:", unsavedBytes);
			sim0Data = this.addUsage(sim0Data, "mobile_month_used:", unsavedBytes);
			NWM_Utils.setSim1ConfigInfo(this.context, sim0Data);
			NWM_TrafficUtils.setCurrentMobileValue(this.context, mobileBytes);
			Log.d("NetworkChangeCallBack", "debug saveMobileData" + mobileBytes + "," + NetworkUtils.readLong(sim0Data, "mobile_day_used:"));
			saveSlot = 0;
			mobileDataCache = sim0Data;
		}
		else
		{
			if (simId == 1)
			{
				String sim1Data = NWM_Utils.getSim2ConfigInfo(this.context);
				long unsavedBytes = this.getUnsavedBytes(this.context, mobileBytes);
				sim1Data = this.addUsage(sim1Data, "mobile_day_used:", unsavedBytes);
				sim1Data = this.addUsage(sim1Data, "mobile_month_used:", unsavedBytes);
				NWM_Utils.setSim2ConfigInfo(this.context, sim1Data);
				NWM_TrafficUtils.setCurrentMobileValue(this.context, mobileBytes);
				Log.d("NetworkChangeCallBack", "debug saveMobileData" + mobileBytes + "," + NetworkUtils.readLong(sim1Data, "mobile_day_used:"));
				saveSlot = 1;
				mobileDataCache = sim1Data;
			}
		}
	}

	/**
	 * Builds one traffic report and merges it into both the today and month uid details of the
	 * chosen SIM. The report is built once and reused for both, because buildTrafficReport
	 * advances lastTotals, and a second call would report no growth.
	 */
	final void saveUidDetails(int simCard)
	{
		Map<Integer, String> map = new HashMap<Integer, String>();
		map = this.collectAppTraffic(this.context, map);
		if (simCard == 0)
		{
			String simData = NWM_Utils.getSim1ConfigInfo(this.context);
			String report = this.buildTrafficReport(this.context, map);
			String todayDetail = NWM_Utils.getStringValueByKey(simData, "uid_today_detail:");
			String monthDetail = NWM_Utils.getStringValueByKey(simData, "uid_month_detail:");
			todayDetail = this.mergeUidDetail(todayDetail, report);
			monthDetail = this.mergeUidDetail(monthDetail, report);
			simData = NWM_Utils.setValueByKey(simData, "uid_today_detail:", todayDetail);
			simData = NWM_Utils.setValueByKey(simData, "uid_month_detail:", monthDetail);
			NWM_Utils.setSim1ConfigInfo(this.context, simData);
		}
		else
		{
			if (simCard == 1)
			{
				String simData = NWM_Utils.getSim2ConfigInfo(this.context);
				String report = this.buildTrafficReport(this.context, map);
				String todayDetail = NWM_Utils.getStringValueByKey(simData, "uid_today_detail:");
				String monthDetail = NWM_Utils.getStringValueByKey(simData, "uid_month_detail:");
				todayDetail = this.mergeUidDetail(todayDetail, report);
				monthDetail = this.mergeUidDetail(monthDetail, report);
				simData = NWM_Utils.setValueByKey(simData, "uid_today_detail:", todayDetail);
				simData = NWM_Utils.setValueByKey(simData, "uid_month_detail:", monthDetail);
				NWM_Utils.setSim2ConfigInfo(this.context, simData);
			}
		}
	}

	/**
	 * A fresh Timer and task are built each time because a cancelled java.util.Timer or TimerTask
	 * cannot be scheduled again.
	 */
	private void initTimers()
	{
		this.refreshTimer = new Timer();
		this.refreshTask = new RefreshTask(this);
	}

	final void stopTimers()
	{
		this.refreshTimer.cancel();
		this.refreshTask.cancel();
	}

	/**
	 * After new objects are built, the refresh task first runs after 1 s and then every 10 s.
	 */
	private void restartTimers()
	{
		this.initTimers();
		this.refreshTimer.schedule(this.refreshTask, 1000L, 10000L);
	}

	/**
	 * Cancelling before starting restarts the countdown from its full 3 s instead of letting the
	 * current run continue.
	 */
	final void resetCountdown()
	{
		if (this.mobileCountdown != null)
		{
			this.mobileCountdown.cancel();
			this.mobileCountdown.start();
		}
	}

	/**
	 * Returns the stored mobile baseline; the two config reads before it are made but their
	 * results are not used.
	 */
	private long getBaseBytes()
	{
		NWM_Utils.getSim1ConfigInfo(this.context);
		NWM_Utils.getSim2ConfigInfo(this.context);
		return NWM_TrafficUtils.getCurrentMobileValue(this.context);
	}

	/**
	 * Builds a WLAN record with all five keys set to zero, persists it and returns it.
	 */
	private String buildWlanInitData()
	{
		String data = "";
		data = data + "wlan_today_before_used:" + 0 + " ";
		data = data + "wlan_day_used:" + 0 + " ";
		data = data + "wlan_old_month_used:" + 0 + " ";
		data = data + "wlan_month_used:" + 0 + " ";
		data = data + "wlan_current_value:" + 0 + " ";
		NWM_Utils.setWlanInfo(this.context, data);
		return data;
	}

	/**
	 * Adds WLAN growth since wlan_current_value to the day and month totals, then stores wlanBytes
	 * as the new baseline. Example: stored 2000 and wlanBytes 5000 add 3000 to both totals. An
	 * empty stored record is first replaced by the zeroed one.
	 */
	final void saveWlanData()
	{
		String data = NWM_Utils.getWlanInfo(this.context);
		if (!(data != ""))
		{
			data = this.buildWlanInitData();
		}
		long iTmpBytes = this.tmpMobileBytes(data, "wlan_current_value:", this.wlanBytes);
		data = this.addUsage(data, "wlan_day_used:", iTmpBytes);
		data = this.addUsage(data, "wlan_month_used:", iTmpBytes);
		data = NetworkUtils.writeLong(data, "wlan_current_value:", this.wlanBytes);
		NWM_Utils.setWlanInfo(this.context, data);
		Log.d("NetworkChangeCallBack", "debug saveWlanData" + wlanBytes + "," + NetworkUtils.readLong(data, "wlan_day_used:"));
	}

	/**
	 * Merges one traffic report into the WLAN today and month uid details, again building the
	 * report once for both.
	 */
	final void saveSimUidData()
	{
		Map<Integer, String> map = new HashMap<Integer, String>();
		map = this.collectAppTraffic(this.context, map);
		String todayDetail = NWM_Utils.getWlanUidTodayDetail(this.context);
		String monthDetail = NWM_Utils.getWlanUidMonthDetail(this.context);
		String report = this.buildTrafficReport(this.context, map);
		todayDetail = this.mergeUidDetail(todayDetail, report);
		monthDetail = this.mergeUidDetail(monthDetail, report);
		NWM_Utils.setWlanUidTodayDetail(this.context, todayDetail);
		NWM_Utils.setWlanUidMonthDetail(this.context, monthDetail);
	}

	/**
	 * Loads the cached usage and extra strings for the SIM picked by dataSource.
	 */
	final void reloadUsageData()
	{
		if (dataSource == 0)
		{
			this.mobileUsage = NWM_Utils.getSim1ConfigInfo(this.context);
			this.mobileUsageExtra = NetworkUtils.getSim0Extra(this.context);
		}
		else
		{
			if (dataSource == 1)
			{
				this.mobileUsage = NWM_Utils.getSim2ConfigInfo(this.context);
				this.mobileUsageExtra = NetworkUtils.getSim1Extra(this.context);
			}
		}
	}

	final void reloadWlanData()
	{
		this.wlanUsage = NWM_Utils.getWlanInfo(this.context);
	}

	/**
	 * Builds a map from uid to "rx tx sim1 sim0". A given map is cleared and reused, and null
	 * creates a new one. In the xt_qtaguid format, entry 0 is skipped. Fields 1, 3, 4, 5 and 7
	 * give the interface, uid, SIM id, rx and tx. Rows for the same uid are summed across
	 * interfaces, and only uids with a non-empty app name are kept. In the other format, each
	 * entry is "uid rx tx", the SIM columns are 0, and a later entry for the same uid replaces an
	 * earlier one.
	 */
	public Map<Integer, String> collectAppTraffic(Context context, Map<Integer, String> trafficMap)
	{
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		if (trafficMap == null)
		{
			trafficMap = new HashMap<Integer, String>();
		}
		else
		{
			trafficMap.clear();
		}
		if (simConfig.length() != 0)
		{
			String[] entries = simConfig.split(",");
			int entryCount = entries.length;
			if (NWM_Utils.getAndroidSupportXtQtaguid())
			{
				int i;
				// Starts at 1 so the first comma-separated entry is not parsed as data.
				for (i = 1; i < entryCount; ++i)
				{
					String[] fields = entries[i].split(" ");
					if (this.isMobileInterface(fields[1]))
					{
						int uid = Integer.parseInt(fields[3]);
						int simId = Integer.parseInt(fields[4]);
						Long rBytes = Long.parseLong(fields[5]);
						Long tBytes = Long.parseLong(fields[7]);
						Long sim1Bytes = 0L;
						Long sim0Bytes = 0L;
						// A SIM id other than 0 or 1 still counts in rx and tx but adds to neither
						// SIM column.
						if (simId == 0)
						{
							sim0Bytes = rBytes + tBytes;
						}
						else
						{
							if (simId == 1)
							{
								sim1Bytes = rBytes + tBytes;
							}
						}
						String appName = NetworkUtils.getAppName(context, fields[3], packages);
						if (!TextUtils.isEmpty(appName))
						{
							// Example: an existing "100 50 0 150" plus a row with rx 10, tx 5 on
							// SIM 0 becomes "110 55 0 165".
							String mapTraffic = trafficMap.get(uid);
							if (mapTraffic != null)
							{
								String[] strList = new String[4];
								int[] tmpins = new int[3];
								tmpins[0] = mapTraffic.indexOf(" ");
								tmpins[1] = mapTraffic.indexOf(" ", tmpins[0] + 1);
								tmpins[2] = mapTraffic.indexOf(" ", tmpins[1] + 1);
								strList[0] = mapTraffic.substring(0, tmpins[0]);
								strList[1] = mapTraffic.substring(tmpins[0] + 1, tmpins[1]);
								strList[2] = mapTraffic.substring(tmpins[1] + 1, tmpins[2]);
								strList[3] = mapTraffic.substring(tmpins[2] + 1);
								rBytes += Long.parseLong(strList[0]);
								tBytes += Long.parseLong(strList[1]);
								sim1Bytes += Long.parseLong(strList[2]);
								sim0Bytes += Long.parseLong(strList[3]);
								mapTraffic = rBytes + " " + tBytes + " " + sim1Bytes + " " + sim0Bytes;
								trafficMap.put(uid, mapTraffic);
							}
							else
							{
								trafficMap.put(uid, rBytes + " " + tBytes + " " + sim1Bytes + " " + sim0Bytes);
							}
						}
					}
				}
			}
			else
			{
				int i;
				for (i = 0; i < entryCount; ++i)
				{
					String[] fields = entries[i].split(" ");
					int uid = Integer.parseInt(fields[0]);
					Long rBytes = Long.parseLong(fields[1]);
					Long tBytes = Long.parseLong(fields[2]);
					trafficMap.put(Integer.valueOf(uid), rBytes + " " + tBytes + " 0 0");
				}
			}
		}
		return trafficMap;
	}

	/**
	 * Rebuilds and schedules the refresh task and resets the speed countdown.
	 */
	public void startRefresh()
	{
		this.restartTimers();
		refreshCountdown = 9;
	}

	/**
	 * Sets the static source for reloadUsageData, which is shared by every instance.
	 */
	public void setDataSource(int dataSource)
	{
		NetworkChangeCallBack.dataSource = dataSource;
	}

	public void setSpeedText(TextView speed)
	{
		this.speedDetails = speed;
	}

	public void setTrafficViews(TextView netType, ImageView trafficIcon)
	{
		this.networkSpeed = netType;
		this.trafficIcon = trafficIcon;
	}

	public void setMobileViews(TextView remainInfo, TextView remainSize, TextView remainDesc, ImageView remainInfoBackground, ImageView remainInfoIcon, ImageView remainInfoRefreshedIcon)
	{
		this.percentAvailable = remainInfo;
		this.remainSize = remainSize;
		this.remainDesc = remainDesc;
		this.remainInfoBackground = remainInfoBackground;
		this.remainInfoIcon = remainInfoIcon;
		this.remainInfoRefreshedIcon = remainInfoRefreshedIcon;
	}

	public void setWlanViews(TextView wlanTodayValue, TextView mobileTodayValue, TextView wlanMonthValue, TextView mobileMonthValue, TextView wlanTodayUnit, TextView mobileTodayUnit, TextView wlanMonthUnit, TextView mobileMonthUnit)
	{
		this.wlanTodayValue = wlanTodayValue;
		this.mobileTodayValue = mobileTodayValue;
		this.wlanMonthValue = wlanMonthValue;
		this.mobileMonthValue = mobileMonthValue;
		this.wlanTodayUnit = wlanTodayUnit;
		this.mobileTodayUnit = mobileTodayUnit;
		this.wlanMonthUnit = wlanMonthUnit;
		this.mobileMonthUnit = mobileMonthUnit;
	}

	public void setWaveView(NWM_WaveView waveView)
	{
		this.networkWaveView = waveView;
	}

	/**
	 * Applies background color, icons and visibility for the given quota status. MONTHLY_WARN
	 * leaves the visibility of remainSize as it was, and an unlisted status changes nothing.
	 */
	public void updateSuiteState(NetworkStatus mm)
	{
		// Colors and icons change only when the mobile value views are all set while
		// viewsReady is true.
		if ((this.mobileTodayValue != null && this.mobileMonthValue != null && this.mobileTodayUnit != null && this.mobileMonthUnit != null) && this.viewsReady)
		{
			if (mm == NetworkStatus.SUITE_NOT_SETTED)
			{
				this.remainInfoBackground.setBackgroundColor(-13720379);
				this.remainInfoIcon.setBackgroundResource(Drawable2.remain_icon_normal);
				this.remainInfoRefreshedIcon.setBackgroundResource(Drawable2.refresh_icon_unset);
				this.remainDesc.setVisibility(View.INVISIBLE);
				this.percentAvailable.setVisibility(View.INVISIBLE);
				this.remainSize.setVisibility(View.INVISIBLE);
			}
			else
			{
				if (mm == NetworkStatus.MONTHLY_LITTLE)
				{
					this.remainInfoBackground.setBackgroundColor(-2601146);
					this.remainInfoIcon.setBackgroundResource(Drawable2.remain_icon_warn);
					this.remainInfoRefreshedIcon.setBackgroundResource(Drawable2.refresh_icon_set);
					this.remainDesc.setVisibility(View.VISIBLE);
					this.percentAvailable.setVisibility(View.VISIBLE);
					this.remainSize.setVisibility(View.VISIBLE);
				}
				else
				{
					if (mm == NetworkStatus.MONTHLY_WARN)
					{
						this.remainInfoBackground.setBackgroundColor(-2601146);
						this.remainInfoIcon.setBackgroundResource(Drawable2.remain_icon_warn);
						this.remainInfoRefreshedIcon.setBackgroundResource(Drawable2.refresh_icon_set);
						this.remainDesc.setVisibility(View.VISIBLE);
						this.percentAvailable.setVisibility(View.VISIBLE);
					}
					else
					{
						if (mm == NetworkStatus.MONTHLY_ENOUGH)
						{
							this.remainInfoBackground.setBackgroundColor(-13720379);
							this.remainInfoIcon.setBackgroundResource(Drawable2.remain_icon_normal);
							this.remainInfoRefreshedIcon.setBackgroundResource(Drawable2.refresh_icon_set);
							this.remainDesc.setVisibility(View.VISIBLE);
							this.percentAvailable.setVisibility(View.VISIBLE);
							this.remainSize.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Moves today's WLAN usage into the before-used total, zeroes today, persists the record and
	 * resets today's WLAN uid detail to "|".
	 */
	public void clearWlanToday(String wlanToday)
	{
		long beforeUsed = NetworkUtils.readLong(wlanToday, "wlan_today_before_used:");
		long dayUsed = NetworkUtils.readLong(wlanToday, "wlan_day_used:");
		wlanToday = NetworkUtils.writeLong(wlanToday, "wlan_today_before_used:", beforeUsed + dayUsed);
		wlanToday = NetworkUtils.writeLong(wlanToday, "wlan_day_used:", 0L);
		NWM_Utils.setWlanInfo(this.context, wlanToday);
		NWM_Utils.setWlanUidTodayDetail(this.context, "|");
	}

	public void setUsageStrings(String mobileUsage, String mobileUsageExtra)
	{
		this.mobileUsage = mobileUsage;
		this.mobileUsageExtra = mobileUsageExtra;
	}

	public void setAllUsageStrings(String mobileUsage, String mobileUsageExtra, String wlanUsage, String wlanUsageExtra)
	{
		this.mobileUsage = mobileUsage;
		this.mobileUsageExtra = mobileUsageExtra;
		this.wlanUsage = wlanUsage;
		this.wlanUsageExtra = wlanUsageExtra;
	}

	public void setShowSpeed(boolean showSpeed)
	{
		NetworkChangeCallBack.this.showSpeed = showSpeed;
	}

	// builds "name:app,rx,tx,sim1,sim0 " entries of the traffic since the previous call
	public String buildTrafficReport(Context context, Map<Integer, String> trafficArray)
	{
		// The SIM columns start at zero, and the legacy branch never assigns them, so there they
		// stay zero.
		Long rBytes = 0L;
		Long tBytes = 0L;
		Long sim1Bytes = 0L;
		Long sim0Bytes = 0L;
		String report = "";
		if (trafficArray != null)
		{
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			int i;
			if (NWM_Utils.getAndroidSupportXtQtaguid())
			{
				for (Map.Entry<Integer, String> entry : trafficArray.entrySet())
				{
					i = entry.getKey();
					int ind1 = entry.getValue().indexOf(" ");
					int ind2 = entry.getValue().indexOf(" ", ind1 + 1);
					int ind3 = entry.getValue().indexOf(" ", ind2 + 1);
					rBytes = Long.parseLong(entry.getValue().substring(0, ind1));
					tBytes = Long.parseLong(entry.getValue().substring(ind1 + 1, ind2));
					sim1Bytes = Long.parseLong(entry.getValue().substring(ind2 + 1, ind3));
					sim0Bytes = Long.parseLong(entry.getValue().substring(ind3 + 1));
					// Growth is the current total minus the previous snapshot for that uid; a uid
					// not seen before reports its whole total.
					String lastOne = this.lastTotals.get(i);
					if (lastOne != null)
					{
						int[] lastind = new int[3];
						Long[] lastVal = new Long[4];
						lastind[0] = lastOne.indexOf(" ");
						lastind[1] = lastOne.indexOf(" ", lastind[0] + 1);
						lastind[2] = lastOne.indexOf(" ", lastind[1] + 1);
						lastVal[0] = Long.parseLong(lastOne.substring(0, lastind[0]));
						lastVal[1] = Long.parseLong(lastOne.substring(lastind[0] + 1, lastind[1]));
						lastVal[2] = Long.parseLong(lastOne.substring(lastind[1] + 1, lastind[2]));
						lastVal[3] = Long.parseLong(lastOne.substring(lastind[2] + 1));
						rBytes -= lastVal[0];
						tBytes -= lastVal[1];
						sim1Bytes -= lastVal[2];
						sim0Bytes -= lastVal[3];
						// Any negative delta, such as counters that dropped, ends the report at
						// once. The baseline is replaced by the current snapshot, so apps not yet
						// handled this round are not reported.
						if (rBytes < 0 || tBytes < 0 || sim1Bytes < 0 || sim0Bytes < 0)
						{
							this.lastTotals.clear();
							this.lastTotals.putAll(trafficArray);
							return report;
						}
					}

					// Unchanged apps are skipped. Example: last "100 50 0 150" and current "130 60
					// 0 190" add "name:X,30,10,0,40 ".
					if (rBytes == 0L && tBytes == 0L && sim1Bytes == 0L && sim0Bytes == 0L)
					{
						continue;

					}


					String name = NetworkUtils.getAppName(context, Integer.toString(i), packages);
					report += "name:" + name + "," + String.valueOf((rBytes)) + "," + String.valueOf((tBytes)) + "," + String.valueOf((sim1Bytes)) + "," + String.valueOf((sim0Bytes)) + " ";

				}

				// The current snapshot becomes the baseline, so the next report counts only later
				// growth.
				this.lastTotals.clear();
				this.lastTotals.putAll(trafficArray);
				return report;
			}
			else
			{
				// The legacy map carries only rx and tx, so only those are differenced, and zero
				// SIM columns are written.
				for (Map.Entry<Integer, String> entry : trafficArray.entrySet())
				{
					i = entry.getKey();
					int ind1 = entry.getValue().indexOf(" ");
					int ind2 = entry.getValue().indexOf(" ", ind1 + 1);
					rBytes = Long.parseLong(entry.getValue().substring(0, ind1));
					tBytes = Long.parseLong(entry.getValue().substring(ind1 + 1, ind2));
					String last = this.lastTotals.get(i);
					if (last != null)
					{
						int[] lastind1 = new int[3];
						Long[] lastVal1 = new Long[2];
						lastind1[0] = last.indexOf(" ");
						lastind1[1] = last.indexOf(" ", lastind1[0] + 1);
						lastVal1[0] = Long.parseLong(last.substring(0, lastind1[0]));
						lastVal1[1] = Long.parseLong(last.substring(lastind1[0] + 1, lastind1[1]));
						rBytes -= lastVal1[0];
						tBytes -= lastVal1[1];
						if (rBytes < 0 || tBytes < 0)
						{
							this.lastTotals.clear();
							this.lastTotals.putAll(trafficArray);
							return report;
						}
					}

					if (rBytes == 0L && tBytes == 0L && sim1Bytes == 0L && sim0Bytes == 0L)
					{
						continue;
					}

					String name = NetworkUtils.getAppName(context, Integer.toString(i), packages);
					report += "name:" + name + "," + String.valueOf((rBytes)) + "," + String.valueOf((tBytes)) + "," + String.valueOf((sim1Bytes)) + "," + String.valueOf((sim0Bytes)) + " ";

				}

				this.lastTotals.clear();
				this.lastTotals.putAll(trafficArray);
				return report;
			}
		}
		return report;
	}

	/**
	 * Refreshes the cached month and day from the clock without checking for a rollover.
	 */
	public void refreshDate()
	{
		Calendar calendar = Calendar.getInstance();
		this.currentMonth = calendar.get(Calendar.MONTH) + 1;
		this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the type and, when the icon is attached, shows the SIM1 or SIM2 icon on mobile or the
	 * WLAN icon on type 1. An unknown slot leaves the icon unchanged.
	 */
	public void setNetworkType(int type)
	{
		networkType = type;
		if (this.trafficIcon != null)
		{
			if (networkType == 0)
			{
				if (simId == 0)
				{
					this.trafficIcon.setBackgroundResource(Drawable2.traffic_sim1);
				}
				else if (simId == 1)
				{
					this.trafficIcon.setBackgroundResource(Drawable2.traffic_sim2);
				}
			}
			else
			{
				if (networkType == 1)
				{
					this.trafficIcon.setBackgroundResource(Drawable2.traffic_wlan);
				}
			}
		}
	}

	/**
	 * Rolls WLAN totals over for a new month: day goes into before-used and month into old-month,
	 * then both are zeroed and both WLAN uid details are cleared. Example: before 10, day 5, old
	 * 100, month 40 become 15, 0, 140, 0.
	 */
	public void clearUsageRecords(String records)
	{
		long todayBeforeUsed = NetworkUtils.readLong(records, "wlan_today_before_used:");
		long dayUsed = NetworkUtils.readLong(records, "wlan_day_used:");
		long oldMonthUsed = NetworkUtils.readLong(records, "wlan_old_month_used:");
		long monthUsed = NetworkUtils.readLong(records, "wlan_month_used:");
		records = NetworkUtils.writeLong(records, "wlan_today_before_used:", todayBeforeUsed + dayUsed);
		records = NetworkUtils.writeLong(records, "wlan_day_used:", 0L);
		records = NetworkUtils.writeLong(records, "wlan_old_month_used:", oldMonthUsed + monthUsed);
		records = NetworkUtils.writeLong(records, "wlan_month_used:", 0L);
		NWM_Utils.setWlanInfo(this.context, records);
		NWM_Utils.setWlanUidTodayDetail(this.context, "");
		NWM_Utils.setWlanUidMonthDetail(this.context, "");
	}

	public void setViewsReady(boolean ready)
	{
		this.viewsReady = ready;
	}

	/**
	 * Moves today's mobile usage into before-used, zeroes today and resets the uid today detail to
	 * "|". It returns the result without persisting, so the caller must store it.
	 */
	public String clearMobileToday(String usage)
	{
		long mobileBytes1 = NetworkUtils.readLong(usage, "mobile_today_before_used:");
		long mobileBytes2 = NetworkUtils.readLong(usage, "mobile_day_used:");
		usage = NetworkUtils.writeLong(usage, "mobile_today_before_used:", mobileBytes1 + mobileBytes2);
		usage = NetworkUtils.writeLong(usage, "mobile_day_used:", 0L);
		usage = NWM_Utils.setValueByKey(usage, "uid_today_detail:", "|");
		return usage;
	}

	/**
	 * Sends what=4 to mainHandler; nothing is sent while the handler is still null.
	 */
	public void sendUpdateMessage()
	{
		Message msg = new Message();
		if (this.mainHandler != null)
		{
			msg.what = 4;
			this.mainHandler.sendMessage(msg);
		}
	}

	/**
	 * Sets the new slot first, so the pending mobile bytes and the uid growth are saved to the SIM
	 * being switched to. The uid stats are re-read before that save.
	 */
	public void switchSim(int simid)
	{
		Log.d("NetworkChangeCallBack", "debug switchSimRunningData mRunningId:" + simId + ",id:" + simid);
		simId = simid;
		simConfig = NetworkUtils.readUidStats(this.context);
		this.saveMobileData(simId);
		this.saveUidDetails(simId);
	}

	public void setPaused(boolean paused)
	{
		NetworkChangeCallBack.this.paused = paused;
	}

	/**
	 * Rolls one SIM's totals into the old-month fields and zeroes the notification flags. With
	 * close_frequency and warn_frequency back at 0, updateViews' notification checks can fire
	 * again in the new month.
	 */
	public String rollMonthlyUsage(String usage)
	{
		long mobileBytes1 = NetworkUtils.readLong(usage, "mobile_today_before_used:");
		long mobileBytes2 = NetworkUtils.readLong(usage, "mobile_day_used:");
		long mobileBytes3 = NetworkUtils.readLong(usage, "mobile_old_month_used:");
		long mobileBytes4 = NetworkUtils.readLong(usage, "mobile_month_used:");
		usage = NetworkUtils.writeLong(usage, "mobile_today_before_used:", mobileBytes1 + mobileBytes2);
		usage = NetworkUtils.writeLong(usage, "mobile_day_used:", 0L);
		usage = NetworkUtils.writeLong(usage, "mobile_old_month_used:", mobileBytes3 + mobileBytes4);
		usage = NetworkUtils.writeLong(usage, "mobile_month_used:", 0L);

		usage = NetworkUtils.writeLong(usage, "close_frequency:", 0L);
		usage = NetworkUtils.writeLong(usage, "warn_frequency:", 0L);
		usage = NetworkUtils.writeLong(usage, "need_auto_close:", 0L);
		usage = NetworkUtils.writeLong(usage, "need_warn:", 0L);
		usage = NWM_Utils.setValueByKey(usage, "uid_today_detail:", "|");
		usage = NWM_Utils.setValueByKey(usage, "uid_month_detail:", "|");
		return usage;
	}

	/**
	 * Acts only when today's month or day differs from the stored one. Pending mobile or WLAN uid
	 * usage is saved first, so it counts in the closing period. A month change rolls over both
	 * SIMs and WLAN, stores the month and the current uid snapshot, and clears the month detail. A
	 * day change clears today on both SIMs and WLAN. Both parts run when the month and day change
	 * together.
	 */
	public void onDayChanged()
	{
		Calendar now = Calendar.getInstance();
		this.currentMonth = now.get(Calendar.MONTH) + 1;
		this.currentDay = now.get(Calendar.DAY_OF_MONTH);
		String sim0Data;
		Log.d("NetworkChangeCallBack", "debug onDayChanged" + simId + "," + networkType);
		if ((this.currentMonth != NWM_Utils.getCurrentMonth(this.context)) || (this.currentDay != NWM_Utils.getCurrentDay(this.context)))
		{
			if (simId == 0 || simId == 1)
			{
				if (networkType == 0)
				{
					this.saveMobileData(simId);
				}
			}
			if (networkType == 1)
			{
				this.saveSimUidData();
			}
			if (this.currentMonth != NWM_Utils.getCurrentMonth(this.context))
			{
				Log.d("NetworkChangeCallBack", "debug onDayChanged month");
				String sim0Data_ = NWM_Utils.getSim1ConfigInfo(this.context);
				sim0Data = this.rollMonthlyUsage(sim0Data_);
				NWM_Utils.setSim1ConfigInfo(this.context, sim0Data);
				String sim1Data_ = NWM_Utils.getSim2ConfigInfo(this.context);
				String sim1Data = this.rollMonthlyUsage(sim1Data_);
				NWM_Utils.setSim2ConfigInfo(this.context, sim1Data);
				String wlanData_ = NWM_Utils.getWlanInfo(this.context);
				this.clearUsageRecords(wlanData_);
				NWM_Utils.setCurrentMonth(this.context, this.currentMonth);
				NWM_Utils.setCurrentUidValue(this.context, simConfig);
				NetworkUtils.saveMonthDetail(this.context, "");
				this.reloadUsageData();
			}
			if (this.currentDay != NWM_Utils.getCurrentDay(this.context))
			{
				Log.d("NetworkChangeCallBack", "debug onDayChanged day");
				String sim0Data_ = NWM_Utils.getSim1ConfigInfo(this.context);
				sim0Data_ = clearMobileToday(sim0Data_);
				// Overwrites the before-used sum that clearMobileToday just wrote with the current
				// mobile counter.
				sim0Data = NetworkUtils.writeLong(sim0Data_, "mobile_today_before_used:", this.mobileBytes);
				NWM_Utils.setSim1ConfigInfo(this.context, sim0Data);
				String sim1Data_ = NWM_Utils.getSim2ConfigInfo(this.context);
				sim1Data_ = clearMobileToday(sim1Data_);
				String sim1Data = NetworkUtils.writeLong(sim1Data_, "mobile_today_before_used:", this.mobileBytes);
				NWM_Utils.setSim2ConfigInfo(this.context, sim1Data);
				String wlanData_ = NWM_Utils.getWlanInfo(this.context);
				this.clearWlanToday(wlanData_);
				NWM_Utils.setCurrentDay(this.context, this.currentDay);
				this.reloadUsageData();
			}
			this.reloadWlanData();
		}
	}

	public void updateViews()
	{
		if (!paused)
		{
			// The mobile section needs all four mobile views, viewsReady, and a wave view set
			// through setWaveView, which is used below without a null check.
			if ((this.mobileTodayValue != null) && (this.mobileMonthValue != null) && (this.mobileTodayUnit != null) && (this.mobileMonthUnit != null) && this.viewsReady)
			{
				long mobileDayUsed = NetworkUtils.readLong(this.mobileUsage, "mobile_day_used:");
				long mobileMonthUsed = NetworkUtils.readLong(this.mobileUsage, "mobile_month_used:");

				String[] mdisplay = NetworkUtils.formatSize(mobileDayUsed);
				String[] mmDisplay = NetworkUtils.formatSize(mobileMonthUsed);
				this.mobileTodayValue.setText(mdisplay[0]);
				this.mobileMonthValue.setText(mmDisplay[0]);
				this.mobileTodayUnit.setText(mdisplay[1]);
				this.mobileMonthUnit.setText(mmDisplay[1]);
				long simValue = NetworkUtils.readLong(this.mobileUsage, "suite_month:");
				int warnValue = (int)NetworkUtils.readLong(this.mobileUsage, "sim_remind_percent:");
				int limitValue = (int)NetworkUtils.readLong(this.mobileUsage, "sim_limit_percent:");
				// With no quota (suite_month 0) the status is SUITE_NOT_SETTED. Otherwise the used
				// percent is compared to the limit and then to the warning level. Example: quota
				// 1000, used 850, warn 80, limit 90 gives 85, which is MONTHLY_WARN.
				NetworkStatus mm = simValue == 0L ? NetworkStatus.SUITE_NOT_SETTED : (100L * mobileMonthUsed / simValue >= limitValue ? NetworkStatus.MONTHLY_LITTLE : (100L * mobileMonthUsed / simValue >= warnValue ? NetworkStatus.MONTHLY_WARN : NetworkStatus.MONTHLY_ENOUGH));
				int offset;
				if (simValue == 0)
				{
					offset = 0;
					percentAvailable.setText(Strings.usage_none);
					remainDesc.setText(Strings.remain_label);
					percentAvailable.setVisibility(View.INVISIBLE);
					remainDesc.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (mobileMonthUsed >= simValue)
					{
						offset = 100;
						String[] display = NetworkUtils.formatSize(mobileMonthUsed - simValue);
						// When the formatted number is wider than the allowed width, the text
						// switches to the smaller size before it is set.
						if (percentAvailable.getPaint().measureText(display[0]) > this.context.getResources().getDimensionPixelSize(Dimen.remain_text_max_width))
						{
							percentAvailable.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(Dimen.remain_text_small_size));
						}
						percentAvailable.setText(display[0]);
						this.remainSize.setText(display[1]);
						remainDesc.setText(Strings.exceeded_label);
					}
					else
					{
						// Integer percent of the quota used; a non-zero usage that rounds to 0
						// shows as 1. Example: 5 of 1000 gives 0, which becomes 1.
						offset = (int)(100L * mobileMonthUsed / simValue);
						if (offset == 0 && mobileMonthUsed != 0L)
						{
							offset = 1;
						}
						String[] display = NetworkUtils.formatSize(simValue - mobileMonthUsed);
						if (percentAvailable.getPaint().measureText(display[0]) > this.context.getResources().getDimensionPixelSize(Dimen.remain_text_max_width))
						{
							percentAvailable.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(Dimen.remain_text_small_size));
						}
						percentAvailable.setText(display[0]);
						this.remainSize.setText(display[1]);
						remainDesc.setText(Strings.remain_label);
					}
					percentAvailable.setVisibility(View.VISIBLE);
					remainDesc.setVisibility(View.VISIBLE);
				}
				networkWaveView.setNetworkStatusValue(offset);
				this.updateSuiteState(mm);
			}

			if ((this.wlanTodayValue != null) && (this.wlanMonthValue != null) && (this.wlanTodayUnit != null) && (this.wlanMonthUnit != null) && this.viewsReady)
			{
				long wlanDayUsed = NetworkUtils.readLong(this.wlanUsage, "wlan_day_used:");
				long wlanMonthUsed = NetworkUtils.readLong(this.wlanUsage, "wlan_month_used:");
				// The shown WLAN figures are the stored totals minus the summed uid detail
				// entries.
				long day_before_used = NetworkUtils.sumUidDetail(NWM_Utils.getWlanUidTodayDetail(this.context));
				long month_before_used = NetworkUtils.sumUidDetail(NWM_Utils.getWlanUidMonthDetail(this.context));
				wlanDayUsed -= day_before_used;
				wlanMonthUsed -= month_before_used;
				String[] mdisplay = NetworkUtils.formatSize(wlanDayUsed);
				String[] mmDisplay = NetworkUtils.formatSize(wlanMonthUsed);
				this.wlanTodayValue.setText(mdisplay[0]);
				this.wlanMonthValue.setText(mmDisplay[0]);
				this.wlanTodayUnit.setText(mdisplay[1]);
				this.wlanMonthUnit.setText(mmDisplay[1]);
			}

			if (networkType == 0)
			{
				this.wlanUsageExtra = NetworkUtils.getUsageExtra(this.context);
				long mobileMonthUsed = NetworkUtils.readLong(this.mobileDataCache, "mobile_month_used:");
				long simValue = NetworkUtils.readLong(this.mobileDataCache, "suite_month:");
				long subId = NetworkUtils.getDataSubId(this.context);
				int warnValue = (int)NetworkUtils.readLong(this.mobileDataCache, "sim_remind_percent:");
				int limitValue = (int)NetworkUtils.readLong(this.mobileDataCache, "sim_limit_percent:");
				// Notifications are sent only when a quota is set, the slot is known, and it
				// matches the current data subscription's slot. Over quota wins when
				// close_frequency is 0 or 1. Otherwise the limit notice needs close_frequency 0,
				// and the warning needs usage between warn and limit with warn_frequency 0.
				if (simValue != 0 && simId >= 0 && simId == NetworkUtils.getSlotId(this.context, subId))
				{
					if (mobileMonthUsed > simValue && (NetworkUtils.readLong(this.mobileDataCache, "close_frequency:") == 0L || NetworkUtils.readLong(this.mobileDataCache, "close_frequency:") == 1L))
					{
						NWM_MonitorNotication.sendOverSuitNotification(this.context, simId);
					}
					else
					{
						if (100L * mobileMonthUsed / simValue >= limitValue && NetworkUtils.readLong(this.mobileDataCache, "close_frequency:") == 0L)
						{
							NWM_MonitorNotication.sendLimitNotification(this.context, simId);
						}
						else
						{
							if (100L * mobileMonthUsed / simValue >= warnValue && mobileMonthUsed * 100L / simValue < limitValue && NetworkUtils.readLong(this.mobileDataCache, "warn_frequency:") == 0L)
							{
								NWM_MonitorNotication.sendWaringNotification(this.context, simId);
							}
						}
					}
				}
			}

			if (this.speedDetails != null)
			{
				if (networkType == 0)
				{
					--refreshCountdown;
					if (refreshCountdown < 0)
					{
						refreshCountdown = 9;
					}
					if (showSpeed)
					{
						long mobileMonthUsed = NetworkUtils.readLong(this.mobileDataCache, "mobile_month_used:");
						long simValue = NetworkUtils.readLong(this.mobileDataCache, "suite_month:");
						// Shows the mobile growth above the stored baseline, divided by 3, as the
						// rate.
						long rt = (mobileBytes - this.getBaseBytes()) / 3L;
						String speedStr = NetworkUtils.formatAmount(NetworkUtils.formatSize(rt));
						String val4String = this.context.getString(Strings.speed_label) + speedStr + "/s";
						speedDetails.setText(val4String);
						speedDetails.setVisibility(View.VISIBLE);
						String avail = "";
						if (simValue == 0L)
						{
							avail = context.getString(Strings.suite_not_set);
						}
						else
						{
							if (mobileMonthUsed != 0L)
							{
								if (mobileMonthUsed >= simValue)
								{
									avail = "0%";
								}
								else
								{
									// Example: 250 used of 1000 gives 25, shown as "75%"; usage at
									// or above the quota shows "0%".
									int percentUsed = (int)(mobileMonthUsed * 100L / simValue);
									avail = 100 - percentUsed + "%";
								}
							}
							else
							{
								avail = context.getString(Strings.usage_none);
							}
						}

						String val5String = context.getString(Strings.remain_label) + avail;
						networkSpeed.setText(val5String);
					}
				}
				else
				{
					if (networkType == 1)
					{
						ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
						if (connectivityManager != null)
						{
							// Type 1 is ConnectivityManager.TYPE_WIFI; if the service or info is
							// missing, the state stays DISCONNECTED.
							NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
							if (networkInfo != null)
							{
								state = networkInfo.getState();
							}
						}

						if (showSpeed)
						{
							String speed = "";
							if (state == NetworkInfo.State.CONNECTED)
							{
								// The rate is the WLAN growth since the last connected update,
								// divided by 3. The reference moves forward only here, so growth
								// while disconnected shows up at the next connected pass.
								long tVal = (this.wlanBytes - this.lastWlanBytes) / 3L;
								String speedStr = NetworkUtils.formatAmount(NetworkUtils.formatSize(tVal));
								speed = context.getString(Strings.speed_label) + speedStr + "/s";
								this.lastWlanBytes = this.wlanBytes;
							}
							else
							{
								speed = context.getString(Strings.speed_label) + "0K/s";
							}
							speedDetails.setText(speed);
							speedDetails.setVisibility(View.VISIBLE);
							String useDetail = NetworkUtils.formatAmount(NetworkUtils.formatSize(this.wlanBytes));
							useDetail = context.getString(Strings.used_label) + useDetail;
							networkSpeed.setText(useDetail);
						}
					}
				}
			}
		}
	}

	/**
	 * Exact, case-sensitive match against the fixed interface list.
	 */
	public boolean isMobileInterface(String name)
	{
		boolean val = false;
		for (int i = 0; i < mobileInterfaceNames.length; ++i)
		{
			if (name.equals(mobileInterfaceNames[i]))
			{
				val = true;
				break;
			}
		}
		return val;
	}

	/**
	 * Cancels the countdown without restarting it; resetCountdown or startCountdown must run to
	 * resume it.
	 */
	public void stopCountdown()
	{
		if (mobileCountdown != null)
		{
			mobileCountdown.cancel();
		}
	}

	public void startCountdown()
	{
		if (mobileCountdown != null)
		{
			mobileCountdown.start();
		}
	}
}
