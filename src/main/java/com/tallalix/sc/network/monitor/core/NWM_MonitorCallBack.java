/*
 * Tracks cumulative mobile and Wi-Fi traffic counters and records their growth in a database, both
 * per SIM and per app. The constructor reads baseline totals, works out the active network type,
 * and starts a single-thread executor task. Every five seconds that task samples the counter for
 * the current type and posts a message to a background HandlerThread. The handler then does one of
 * two things. For a regular tick it checks quota thresholds and turns the samples into deltas
 * against stored baselines. When the stored calendar day or month no longer matches today, it
 * flushes the pending deltas and resets daily or monthly totals. The static network type and SIM
 * index are shared by the sampler thread, the handler thread and callers of
 * saveDataSwithcConectState.
 */
package com.tallalix.sc.network.monitor.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficAppModel;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_TrafficUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reached through getInstance. Instance fields hold the latest samples and the active SIM's
 * config. Static fields hold the network type, SIM index, handler and per-app baseline.
 */
public final class NWM_MonitorCallBack {
	private static final String TAG = "NWM_MonitorCallBack";
	private static final String SYMBOL_COMMA = ",";
	private static final String SYMBOL_COLON = ":";
	private static final String SYMBOL_SPACE = " ";
	
	/**
	 * Message codes posted by the sampler: 3 for a regular sample, 4 when the calendar day or
	 * month differs from the stored one.
	 */
	private static final int NORMAL_UPDATE_ACTIVE_DATA = 3;
	private static final int TIMECHANGE_UPDATE_ACTIVE_DATA = 4;
	private static final String SPACE = " ";
	
	/**
	 * Config string of the active SIM, parsed with NWM_Utils.getValueByKey using keys such as
	 * "suite_month:". It is refreshed by onNormalChanged and saveMobileData.
	 */
	private String mRunningInfo;
	/**
	 * Cumulative counter readings. The cur values are written by the sampler thread and read on
	 * the handler thread, which stores them as baselines through NWM_TrafficUtils.
	 */
	private long mOldMobileValue = 0;
	private long mCurMobileValue = 0;
	private long mCurWlanValue = 0;
	private long mOldWlanValue = 0;
	/**
	 * While true, a regular message only copies the current samples into the old fields and skips
	 * onNormalChanged. The constructor clears it at its end.
	 */
	private boolean mInitFlag = true;
	private int mToday;
	private int mMonth;

	private String mSimSerial = "";
	/**
	 * Network type: 1 for Wi-Fi, 0 for mobile, -1 for none. mRunningId is compared with
	 * NWM_GlobalConfig.SIM1_INDEX and SIM2_INDEX; saveDataSwithcConectState sets it to -1 when
	 * mobile is not connected.
	 */
	private static int mFloatType = -1;
	private static int mRunningId = -1;
	
	private static Handler mUpdateMobileHandler;
	/**
	 * Per-app counters from the previous saveUidData pass. Each pass subtracts them from a fresh
	 * read to get per-app deltas.
	 */
	private static List<NWM_TrafficAppModel> mNetWorkUidOldDetail;
	private Context mContext;
	/**
	 * When true, onNormalChanged also sends the network broadcast. It is set through
	 * setNetworkBroadCast.
	 */
	private boolean mSendBoradCaset = false;

	public NWM_MonitorCallBack(Context context) {
		super();
		mContext = context;

		// Calendar.MONTH is zero-based, so one is added: January becomes 1, the same form later
		// stored with NWM_Utils.setCurrentMonth.
		final Calendar c = Calendar.getInstance();
        mMonth = c.get(Calendar.MONTH) + 1;
        mToday = c.get(Calendar.DAY_OF_MONTH);

		// Readings at construction become the stored baselines, so the first save counts only
		// traffic after this point.
		mOldWlanValue = NWM_Utils.readCurWlanData(context);
		mOldMobileValue = NWM_Utils.readCurMobileData();

        NWM_TrafficUtils.setCurrentMobileValue(mContext, mOldMobileValue);
        NWM_TrafficUtils.setCurrentWlanValue(mContext, mOldWlanValue);
        mNetWorkUidOldDetail = NWM_Utils.readCurUidDataFile(mContext);

		NWM_LogUtil.Logd(TAG, "NWM_MonitorCallBack");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		// devices without a mobile or wifi radio report no network info
		NetworkInfo.State mobileState = mobileInfo != null
				? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.State wifiState = wifiInfo != null
				? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
		NWM_LogUtil.Logd(TAG, "startMonitorCallBack wifi:" + wifiState + ","
				+ "mobile:" + mobileState);
		// Wi-Fi takes precedence: if both report CONNECTED, the type is 1 and the SIM index is not
		// looked up.
		if (wifiState == NetworkInfo.State.CONNECTED) {
			setFloatType(1);
		} else if (mobileState == NetworkInfo.State.CONNECTED) {
			setFloatType(0);

			int simId = NWM_PhoneInfoUtils.getSimIdMobileDataConnect(context);
			if (simId != mRunningId) {
				mRunningId = simId;
				NWM_Utils.setRunningSimId(context, mRunningId);
			}
		}
		
		// Starts the endless sampling loop on the shared single-thread executor, which is normally
		// already created at class initialisation.
		if(mSingleThreadExecutor == null) {
			mSingleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		mSingleThreadExecutor.execute(new UpdateMobileDataRunnable());
		// The field is static, so the handler and its looper thread are created only when it is
		// still null. The anonymous handler reads the fields of the instance that created it.
		if (mUpdateMobileHandler == null) {
			HandlerThread updateThread = new HandlerThread("updateMobileDataThread");
			updateThread.start();
			mUpdateMobileHandler = new Handler(updateThread.getLooper()) {
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// A regular tick saves the delta only for the active type. Mobile data is
					// saved only when the SIM index is SIM1 or SIM2.
					if (msg.what == NORMAL_UPDATE_ACTIVE_DATA) {
							if (mInitFlag) {
			        			mOldWlanValue = mCurWlanValue;
			        			mOldMobileValue = mCurMobileValue;
			        		} else {
			        			onNormalChanged();
			        		}
							if (mFloatType == 0) {
								if (mRunningId == NWM_GlobalConfig.SIM1_INDEX || mRunningId == NWM_GlobalConfig.SIM2_INDEX) {
									saveMobileData(mRunningId);
									if (mFloatType == 0) {
										saveUidData(mFloatType, mRunningId);
									}
								}
							}
							
							if (mFloatType == 1) {
								saveWlanData();
								saveUidData(mFloatType, -1);
							}
					} else if (msg.what == TIMECHANGE_UPDATE_ACTIVE_DATA) {
						onDayChanged();
					}
				}
			};
		}
		// Cleared last so every later regular message goes through onNormalChanged.
		mInitFlag = false;
	}
	
	/**
	 * Created when the class initialises. destroyThreadExecutor shuts it down.
	 */
	private static ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
	private static NWM_MonitorCallBack mInstance;

	public static void destroyThreadExecutor() {
		if(mSingleThreadExecutor != null ) {
			mSingleThreadExecutor.shutdown();
		}
	}
	/**
	 * Matches this process's pid against the running app processes and returns that entry's name.
	 * Returns null when no entry matches.
	 */
	static String getCurProcessName(Context context) {
		 
        int pid = android.os.Process.myPid();
 
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
 
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
 
            if (appProcess.pid == pid) {
 
                return appProcess.processName;
            }
        }
        return null;
    }

	/**
	 * Creates the instance on first call and keeps the first caller's context for the instance's
	 * lifetime.
	 */
	public static NWM_MonitorCallBack getInstance(Context context) {
		if (mInstance == null) {

			Log.e(TAG, "---------debug NWM_MonitorCallBack null:-----"
					+ "mSingleThreadExecutor is " + mSingleThreadExecutor);
			mInstance = new NWM_MonitorCallBack(context);
			
		}
		return mInstance;
	}

	/**
	 * Loops forever. Each pass sleeps 5 s, then reads only the active type's counter. With type -1
	 * neither value is refreshed, yet a message is still posted with the previous samples. An
	 * interrupt is printed and the loop goes on.
	 */
	class UpdateMobileDataRunnable implements Runnable{
		@Override
		public void run() {
			do {
				try {
					Log.e("zrzr", "22222---" + Thread.currentThread().getName());
					Thread.sleep(5000);
					if(mFloatType == 0) {
						mCurMobileValue = NWM_Utils.readCurMobileData();
					} else if(mFloatType == 1) {
						mCurWlanValue = NWM_Utils.readCurWlanData(mContext);
					}

					NWM_LogUtil.Logd(TAG, "mCurWlanValue:" + mCurWlanValue
							+ "," + "mCurMobileValue:" + mCurMobileValue);

					// A new Message is built each pass, because a sent message belongs to the
					// handler's queue.
					Message message = new Message();
					if(mUpdateMobileHandler != null ) {
						if(isDayChanged()) {
							message.what = TIMECHANGE_UPDATE_ACTIVE_DATA;
						} else {
							message.what = NORMAL_UPDATE_ACTIVE_DATA;
						}

							mUpdateMobileHandler.sendMessage(message);
					}

				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			} while (true);
		}
		
	}
	/**
	 * Overwrites mMonth and mToday with today's values, then compares them with the stored ones.
	 * For example, stored day 14 and today 15 returns true, as does any month mismatch.
	 */
	private boolean isDayChanged() {
		final Calendar c = Calendar.getInstance();
		mMonth = c.get(Calendar.MONTH) + 1;
		mToday = c.get(Calendar.DAY_OF_MONTH);

		if (mMonth != NWM_Utils.getCurrentMonth(mContext) || mToday != NWM_Utils.getCurrentDay(mContext)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the growth since the stored baseline. It is zero when the baseline is 0, the reading
	 * is not positive, or the counter went down. Example: old 1000, cur 1500 gives 500; cur 800
	 * gives 0.
	 */
	private long offsetMobileData(Context context, long curValue) {
		long offsetValue = 0;
		long oldValue = NWM_TrafficUtils.getCurrentMobileValue(context);
		NWM_LogUtil.Logd(TAG, "offsetMobileData curValue:" + curValue + "," + "oldValue:" + oldValue);
		if (oldValue != 0 && curValue > 0) {
			if (curValue >= oldValue) {
				offsetValue = curValue - oldValue;
			}
		}
		return offsetValue;
	}
	
	/**
	 * Same rule as offsetMobileData, against the stored Wi-Fi baseline.
	 */
	private long offsetWlanData(Context context, long curValue) {
		long offsetValue = 0;
		long oldValue = NWM_TrafficUtils.getCurrentWlanValue(context);
		NWM_LogUtil.Logd(TAG, "offsetWlanData curValue:" + curValue + "," + "oldValue:" + oldValue);
		if (oldValue != 0 && curValue > 0) {
			if (curValue >= oldValue) {
				offsetValue = curValue - oldValue;
			}
		}
		return offsetValue;
	}
	
	/**
	 * In the first three minutes after boot (elapsedRealtime below 180000 ms) nothing is saved and
	 * the stored date stays unchanged. The sampler therefore keeps posting day-change messages
	 * until that window passes. A month change is tested first and also stores the day, so a month
	 * rollover runs only the monthly reset.
	 */
	private void onDayChanged() {
		final Calendar c = Calendar.getInstance();
		mMonth = c.get(Calendar.MONTH) + 1;
		mToday = c.get(Calendar.DAY_OF_MONTH);
		NWM_LogUtil.Logd(TAG, "onDayChanged mRunningId:" + mRunningId + "," + "mFloatType:" + mFloatType);
		if(SystemClock.elapsedRealtime() < 3 * 60 * 1000) {
			NWM_LogUtil.Logw(TAG, "onDayChanged elapsedRealtime < 3");
		} else {
			if(mMonth != NWM_Utils.getCurrentMonth(mContext)) {
				NWM_LogUtil.Logd(TAG, "onDayChanged month");
				if (mRunningId == NWM_GlobalConfig.SIM1_INDEX || mRunningId == NWM_GlobalConfig.SIM2_INDEX) {
					saveMobileData(mRunningId);
					if (mFloatType == 0) {
						saveUidData(mFloatType, mRunningId);
					}
				}
				if (mFloatType == 1) {
					saveUidData(mFloatType, -1);
					saveWlanData();
				}
				
				// The reset runs after the deltas above are flushed, so traffic read up to now is
				// written before totals are reset.
				NWM_SimInfoUtils.resetTrafficInfoByMonth(mContext);
				NWM_Utils.setCurrentMonth(mContext, mMonth);
				NWM_Utils.setCurrentDay(mContext, mToday);
			} else if(mToday != NWM_Utils.getCurrentDay(mContext)) {
				NWM_LogUtil.Logd(TAG, "onDayChanged day");
				if (mRunningId == NWM_GlobalConfig.SIM1_INDEX || mRunningId == NWM_GlobalConfig.SIM2_INDEX) {
					saveMobileData(mRunningId);
					if (mFloatType == 0) {
						saveUidData(mFloatType, mRunningId);
					}
				}
				if (mFloatType == 1) {
					saveUidData(mFloatType, -1);
					saveWlanData();
				}
				
				NWM_SimInfoUtils.resetTrafficInfoByDay(mContext);
				NWM_Utils.setCurrentDay(mContext, mToday);
			}
		}
	}
	
	/**
	 * For mobile, this loads the active SIM's used total and config, then starts at most one
	 * service request. It sends 6106 when use exceeds the monthly quota and close_frequency is 0
	 * or 1. Otherwise it sends 6108 when the used percentage reaches sim_limit_percent and
	 * close_frequency is 0. Otherwise it sends 6107 when the percentage is between
	 * sim_remind_percent and the limit and warn_frequency is 0.
	 */
	private void onNormalChanged() {
		if (mFloatType == 0) {
			mRunningId = NWM_Utils.getRunningSimId(mContext);
			if (mRunningId == NWM_GlobalConfig.SIM1_INDEX) {
				mSimSerial = NWM_Utils.getSim1SerialNumber(mContext);
	    		mRunningInfo = NWM_Utils.getSim1ConfigInfo(mContext);
			} else if (mRunningId == NWM_GlobalConfig.SIM2_INDEX) {
				mSimSerial = NWM_Utils.getSim2SerialNumber(mContext);
	    		mRunningInfo = NWM_Utils.getSim2ConfigInfo(mContext);
			}
			NWM_DBTableDAO dao = NWM_DBTableDAO.getDao(mContext);
			// With no stored row the used total stays 0, so no quota branch can fire except
			// through the percentage checks at 0%.
			NWM_TrafficModel model = dao.getTrafficTypeAndIdntify(mSimSerial, "mobile");
			long usedData = 0;
			if(model != null) {
				usedData = model.getUsed();
			}
			long mMothConfigData = NWM_Utils.getValueByKey(mRunningInfo, 
					"suite_month:");
			int model1 = NWM_Utils.getRunningSimId(mContext);
			int percentage = (int)NWM_Utils.getValueByKey(mRunningInfo, 
					"sim_remind_percent:");
			int limitpercent = (int)NWM_Utils.getValueByKey(mRunningInfo, 
					"sim_limit_percent:");
			// A nonzero quota guards the divisions below. Example: quota 1000, used 850, remind
			// 80, limit 90 gives 85%, so 6107 is sent if warn_frequency is 0.
			if (mMothConfigData != 0 && mRunningId >= 0 && mRunningId == model1) {
				if (usedData > mMothConfigData && (NWM_Utils.getValueByKey(mRunningInfo, 
					 "close_frequency:") == 0
				 ||(NWM_Utils.getValueByKey(mRunningInfo, 
	 					 "close_frequency:") == 1))) {

					final Intent intent = C_SC_Service_Communication.getServiceIntent(6106);
					intent.putExtra("simid", model1);
					C_SC_Service_Communication.startServiceForIntent(mContext, intent);
					
				} else if (usedData * 100 / mMothConfigData >= limitpercent 
						&& NWM_Utils.getValueByKey(mRunningInfo, "close_frequency:") == 0) {
					
					final Intent intent = C_SC_Service_Communication.getServiceIntent(6108);
					intent.putExtra("simid", model1);
					C_SC_Service_Communication.startServiceForIntent(mContext, intent);
					
				} else if (usedData * 100 / mMothConfigData >= percentage 
						&& usedData * 100 / mMothConfigData < limitpercent
						&& (NWM_Utils.getValueByKey(mRunningInfo, "warn_frequency:") == 0)) {
					
					final Intent intent = C_SC_Service_Communication.getServiceIntent(6107);
					intent.putExtra("simid", model1);
					C_SC_Service_Communication.startServiceForIntent(mContext, intent);
				}
			}
		} else if (mFloatType == 1) {
			
		}
		
		if(mSendBoradCaset) {
			NWM_MonitorNotication.networkSendBroadcast(mContext);
		}
	}
	
	/**
	 * Refreshes serial and config for the given index; any other index keeps the previous values.
	 * A positive delta is written under that serial for today's date. The baseline is then set to
	 * the current reading even if nothing was written, so a counter drop simply rebases.
	 */
	private void saveMobileData(int runningId) {
		if (runningId == NWM_GlobalConfig.SIM1_INDEX) {
			mSimSerial = NWM_Utils.getSim1SerialNumber(mContext);
			mRunningInfo = NWM_Utils.getSim1ConfigInfo(mContext);
		} else if (runningId == NWM_GlobalConfig.SIM2_INDEX) {
			mSimSerial = NWM_Utils.getSim2SerialNumber(mContext);
			mRunningInfo = NWM_Utils.getSim2ConfigInfo(mContext);
		}

		long offsetMobileValue = offsetMobileData(mContext, mCurMobileValue);
		if(offsetMobileValue > 0) {
			NWM_DBTableDAO.getDao(mContext).updateTraffic(mSimSerial, offsetMobileValue, 
				"mobile", NWM_DBUtils.getCurrentDate());
		}
		NWM_TrafficUtils.setCurrentMobileValue(mContext, mCurMobileValue);
	}
	
	/**
	 * Synchronized on the instance so overlapping calls cannot interleave their edits of the
	 * snapshot. When no snapshot exists, the first call only loads one and records nothing.
	 */
	private synchronized void saveUidData(int type, int simId) {
		if (mNetWorkUidOldDetail == null) {
			mNetWorkUidOldDetail = NWM_Utils.readCurUidDataFile(mContext);
		} else {
			List<NWM_TrafficAppModel> netWorkUidCurDetail = NWM_Utils
					.readCurUidDataFile(mContext);
			String today = NWM_DBUtils.getCurrentDate();
			String appName = "";
			for (int i = 0; i < netWorkUidCurDetail.size(); i++) {
				boolean isExist = false;
				NWM_TrafficAppModel model = netWorkUidCurDetail.get(i);
				appName = model.getAppName();
				long rx = model.getRX();
				long tx = model.getTX();
				String getType = model.getType();

				// When NWM_Utils.getAndroidSupportXtQtaguid() is true, entries match on name and
				// type, and each entry's own type picks wifi or mobile. Otherwise they match on
				// name only and the type argument decides. An entry with no match keeps its full
				// counters as the delta. Example: old rx 100, new rx 250 gives 150.
				if(NWM_Utils.getAndroidSupportXtQtaguid()) {
					for (int j = 0; j < mNetWorkUidOldDetail.size(); j++) {
						NWM_TrafficAppModel oldmodel = mNetWorkUidOldDetail.get(j);
						if (appName != null && oldmodel.getAppName() != null
								&& appName.equals(oldmodel.getAppName())
								&& getType.equals(oldmodel.getType())) {
							rx = model.getRX() - oldmodel.getRX();
							tx = model.getTX() - oldmodel.getTX();
							isExist = true;
							break;
						}
					}
					// Only entries with some positive growth are written. Wi-Fi rows use an empty
					// serial; mobile rows use the serial of simId, or empty for any other index.
					if (rx > 0 || tx > 0) {
						NWM_LogUtil.Logd(TAG, "Qtaguid saveUidData name:"
								+ appName + "," + "isexist:" + isExist + ","
								+ "rx:" + model.getRX() + "," + "tx:"
								+ model.getTX());
						if (getType
								.equals("wifi")) {
							NWM_DBTableDAO.getDao(mContext)
									.updateTrafficApp("", appName, rx, tx, today,
											"wifi");
						} else if (getType
								.equals("mobile")) {
							String simsn = "";
							if (simId == NWM_GlobalConfig.SIM1_INDEX) {
								simsn = NWM_Utils.getSim1SerialNumber(mContext);
							} else if (simId == NWM_GlobalConfig.SIM2_INDEX) {
								simsn = NWM_Utils.getSim2SerialNumber(mContext);
							}
							NWM_DBTableDAO.getDao(mContext)
									.updateTrafficApp(simsn, appName, rx, tx,
											today, "mobile");
						}
					}

				} else {
					for (int j = 0; j < mNetWorkUidOldDetail.size(); j++) {
						NWM_TrafficAppModel oldmodel = mNetWorkUidOldDetail.get(j);
						if (appName != null && oldmodel.getAppName() != null
								&& appName.equals(oldmodel.getAppName())) {
							rx = model.getRX() - oldmodel.getRX();
							tx = model.getTX() - oldmodel.getTX();
							if ( rx > 0 || tx > 0) {
								isExist = true;
								NWM_LogUtil.Logd(TAG, "name:" + appName + ","
									+ "isexist:" + isExist + "," + "rx:"
									+ model.getRX() + "," + "tx:" + model.getTX()
									+ "," + "oldrx:" + oldmodel.getRX() + ","
									+ "oldtx:" + oldmodel.getTX());
							}
							break;
						}
					}
					if (rx > 0 || tx > 0) {
						NWM_LogUtil.Logd(TAG, "saveUidData name:"
								+ appName + "," + "isexist:" + isExist + ","
								+ "rx:" + model.getRX() + "," + "tx:"
								+ model.getTX());
						if (type == 1) {
							NWM_DBTableDAO.getDao(mContext)
									.updateTrafficApp("", appName, rx, tx, today,
											"wifi");
						} else if (type == 0) {
							String simsn = "";
							if (simId == NWM_GlobalConfig.SIM1_INDEX) {
								simsn = NWM_Utils.getSim1SerialNumber(mContext);
							} else if (simId == NWM_GlobalConfig.SIM2_INDEX) {
								simsn = NWM_Utils.getSim2SerialNumber(mContext);
							}
							NWM_DBTableDAO.getDao(mContext)
									.updateTrafficApp(simsn, appName, rx, tx,
											today, "mobile");
						}
					}
				}
			}
			// The snapshot is replaced in place after all entries are processed, so the next call
			// diffs against this read.
			mNetWorkUidOldDetail.clear();
			mNetWorkUidOldDetail.addAll(netWorkUidCurDetail);
			NWM_LogUtil.Logd(TAG, "saveUidData clear name:" + appName + ","
					+ "mNetWorkUidOldDetail" + mNetWorkUidOldDetail.toString());
		}
	}
	

	/**
	 * Records Wi-Fi growth under an empty serial for today, then rebases the stored Wi-Fi baseline
	 * on the current reading.
	 */
	private void saveWlanData() {
		long offsetWlanValue = offsetWlanData(mContext, mCurWlanValue);
		if(offsetWlanValue > 0) {
			NWM_DBTableDAO.getDao(mContext).updateTraffic("", 
					offsetWlanValue, "wifi", NWM_DBUtils.getCurrentDate());
		}
		NWM_TrafficUtils.setCurrentWlanValue(mContext, mCurWlanValue);
	}

	public int getFloatType() {
		return mFloatType;
	}

	/**
	 * Flushes mobile and Wi-Fi deltas and the per-app delta for the type in effect before the
	 * switch, then re-reads connectivity to set the new type and SIM index. Flushing first credits
	 * pending traffic to the previous network. Without a ConnectivityManager the type and index
	 * stay as they were.
	 */
	public void saveDataSwithcConectState(Context context) {
		mRunningId = NWM_Utils.getRunningSimId(context);
		NWM_LogUtil.Logd(TAG, "saveDataSwithcConectState start mRunningId:" + mRunningId + "," + "floattype:" + getFloatType());
		saveMobileData(mRunningId);
		saveWlanData();
		if (getFloatType() == 1) {
			saveUidData(1, -1);
		} else if (getFloatType() == 0) {
			saveUidData(0, mRunningId);
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = NetworkInfo.State.DISCONNECTED;
		NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;
			if(connectivityManager != null) {
		        NetworkInfo networkInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null) {
					wifiState = networkInfo.getState();
			}
			networkInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null) {
				mobileState = networkInfo.getState();
			}
				if (wifiState == NetworkInfo.State.CONNECTED) {
					setFloatType(1);
				} else if (mobileState == NetworkInfo.State.CONNECTED) {
					setFloatType(0);
				} else {
					setFloatType(-1);
				}
				// The SIM index follows the mobile CONNECTED state even when Wi-Fi sets the type;
				// otherwise -1 is stored.
				if (mobileState == NetworkInfo.State.CONNECTED) {
					int simId = NWM_PhoneInfoUtils.getSimIdMobileDataConnect(context);
					if (simId != mRunningId) {
						mRunningId = simId;
						NWM_Utils.setRunningSimId(context, mRunningId);
					}
				} else {
					mRunningId = -1;
					NWM_Utils.setRunningSimId(context, mRunningId);
				}
			}
		
		NWM_LogUtil.Logd(TAG, "saveDataSwithcConectState end mRunningId:" + mRunningId + "," + "floattype:" + getFloatType());
	}
	
	/**
	 * Only logs the old and new values and stores the new type; the branches below carry no
	 * statements.
	 */
	public void setFloatType(int type) {
		NWM_LogUtil.Logd(TAG, "setFloatType mFloatType:" + mFloatType + "," + "type:" + type);
		mFloatType = type;
		if (mFloatType == 0) {
			if (mRunningId == NWM_GlobalConfig.SIM1_INDEX || mRunningId == NWM_GlobalConfig.SIM2_INDEX) {
			}
		} else if (mFloatType == 1) {
		}
			}
			
	public void setNetworkBroadCast(boolean send) {
		mSendBoradCaset = send;
	}
		
	/**
	 * Refreshes the cached month and day from the clock. Stored values are left alone and nothing
	 * is flushed.
	 */
	public void updateByDayChanged() {
		final Calendar c = Calendar.getInstance();
		mMonth = c.get(Calendar.MONTH) + 1;
		mToday = c.get(Calendar.DAY_OF_MONTH);
	}

}
