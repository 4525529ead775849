/*
 * Static helpers for the network monitor: one SharedPreferences file named by NETWORK_SETTING,
 * opened private and multi-process, stores counters, SIM identities, per-SIM config strings and
 * switches through typed private get/set helpers. Mobile byte totals come from TrafficStats on SDK
 * above 9, or else from per-platform sysfs counter files whose chosen set is cached in
 * mMobilePath. Per-app totals come from the xt_qtaguid stats file or from the /proc/uid_stat
 * directories, picked by a static flag that initMobileState sets. Config strings are
 * space-separated "key:value" tokens read and rewritten by getValueByKey and setValueByKey, and
 * formatting helpers turn byte counts into GB/MB/KB text.
 */
package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.tallalix.sc.network.monitor.R;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficAppModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Every member is static, so callers use the class directly and its static fields (mMobilePath,
 * SupportXtQtaguid, mSimCount) are shared by the whole process rather than stored per object.
 */
public class NWM_Utils {
	public static final String TAG = "NWM_Utils";
	
	/**
	 * Preference key names. The stored strings differ from the constant names, so renaming a
	 * constant keeps saved data, but changing its string makes values already saved on a device
	 * unreachable.
	 */
	private static final String KEY_FIRSTBOOT = "firstboot";
	private static final String KEY_PHONE_MULT_SIM = "phonemultsim";
	private static final String KEY_READPERMISSION = "readpermmision";
	private static final String KEY_STARTTIME = "controldate";
	private static final String KEY_VERSION = "version";
	private static final String KEY_SINGLEPROJECT = "singleproject";
	private static final String KEY_BOOTTIME = "boottime";
	public static final String KEY_PHONE_SETTING = "phone_setting";
	public static final String KEY_SIM_ID = "sim_data_connect_id";
	public static final String KEY_SIM1_OPERATOR = "sim1_operator_name";
	public static final String KEY_SIM2_OPERATOR = "sim2_operator_name";
	public static final String KEY_SIM1_INSERT = "sim1_insert";
	public static final String KEY_SIM2_INSERT = "sim2_insert";
	public static final String KEY_SIM1_NUMBER = "sim1_serial_number";
	public static final String KEY_SIM2_NUMBER = "sim2_serial_number";
	public static final String KEY_SIM1_INFO = "sim1_info";
	public static final String KEY_SIM2_INFO = "sim2_info";
	public static final String KEY_EXIST_NUMBER = "sim_exist_number";
	public static final String KEY_WLAN_INFO = "wlan_info";
	public static final String KEY_WLAN_UID_MONTH_DETAIL = "wlan_uid_month_detail";
	public static final String KEY_WLAN_UID_TODAY_DETAIL = "wlan_uid_day_detail";
	public static final String KEY_AUTO_ADJUST_ACTIVE_DATA = "auto_adjust_active_data";
	public static final String KEY_CURRENT_MONTH = "current_month";
	public static final String KEY_CURRENT_DAY = "current_day";
	public static final String KEY_REAL_TIME = "real_time";
	public static final String KEY_BOOT_COMPLETED_TIME ="boot_completed_time";
	public static final String KEY_CURRENT_UID_VALUE = "current_uid_value";
	/**
	 * Unlike the other KEY_ values, this one ends in a colon, like the INIT_ token prefixes below.
	 */
	public static final String KEY_PHONE_SOFTWARE_PLATFORM = "phone_sw_platform:";
	//sharePreference
	public static final String NETWORK_SETTING = "Traffice_SETTING";
	//private | multi process
	private static final int NETWORK_SETTING_MODE = Context.MODE_PRIVATE
			| Context.MODE_MULTI_PROCESS;
	
	/**
	 * Token prefixes inside space-separated config strings: getValueByKey finds the prefix and
	 * reads up to the next space, so every value must be followed by a space.
	 * INIT_SETTING_AUTOCLOSE and INIT_SETTING_NOTIFICATION also serve directly as preference keys
	 * in the switch getters and setters.
	 */
	public static final String INIT_SIM_NUMBER = "number:";
	public static final String INIT_SIM_WARN_FREQUENCY = "warn_frequency:";
	public static final String INIT_SIM_CLOSE_FREQUENCY = "close_frequency:";
	public static final String INIT_SIM_SUITE_MONTH = "suite_month:";
	public static final String INIT_SIM_REMIND_PERCENT = "sim_remind_percent:";
	public static final String INIT_SIM_LIMIT_PERCENT  = "sim_limit_percent:";
	public static final String INIT_SETTING_AUTOCLOSE = "mobile_autoclose:";
	public static final String INIT_SETTING_NOTIFICATION = "mobile_notification:";
	public static final String INIT_WLAN_MONTH_USED = "wlan_month_used:";
	public static final String INIT_WLAN_DAY_USED = "wlan_day_used:";
	public static final String INIT_WLAN_OLD_MONTH_USED = "wlan_old_month_used:";
	public static final String INIT_WLAN_OLD_DAY_USED = "wlan_today_before_used:";
	
	/**
	 * The trailing space makes the last token readable: getValueByKey(DEFAULT_PHONE_SETTING,
	 * INIT_SETTING_AUTOCLOSE) starts right after "mobile_autoclose:", finds the space one
	 * character later and returns 1. Without that space no end is found and the result is 0.
	 */
	public static final String DEFAULT_PHONE_SETTING = "mobile_notification:1 mobile_autoclose:1 ";
	public static final String DEFAULT_SIM1_INFO = "";
	public static final String DEFAULT_SIM2_INFO = "";
	public static final String DEFAULT_SIM_NUMBER = "";
	public static final String DEFAULT_WLAN_INFO = "";
	public static final String DEFAULT_APP_DETAIL = " ";
	/**
	 * Default for the WLAN per-uid detail strings; getWlanUidTodayDetail uses the same "|" literal
	 * as its default.
	 */
	public static final String DEFAULT_WLAN_UID_DETAIL  = "|";
	public static final String DEFAULT_UID_DETAIL  = "";
	public static final String DEFAULT_UID_MOBILE_DETAIL  = "|";
	public static final String DEFAULT_SIM_INFO  = "";
	/**
	 * Baselines used by getIsSimSuitChange: a SIM whose remind or limit percent differs from 75 or
	 * 90 counts as changed.
	 */
	public static final int DEFAULT_REMIND_VALUE = 75;
	public static final int DEFAULT_AUTOCLOSE_VALUE = 90;
	public static final long DEFAULT_BOOT_COMPLETED_TIME = 0l;
	/**
	 * Returned by getRunningSimId until a SIM id has been saved.
	 */
	public static final int DEFAULT_SIM_ID = -1;
	public static final int DEFAULT_CURRENT_MONTH = 1;
	public static final int DEFAULT_CURRENT_DAY = 1;
	public static final int DEFAULT_SETTING_NOTIFICATION = 1;
	public static final int DEFAULT_SETTING_AUTOCLOSE = 1;
	
	/**
	 * Default for getStartControlTime when nothing is stored under "controldate".
	 */
	public static final int START_CONTROL_TIME = 10;
	
	/**
	 * Per-uid directory read by readCurUidMobileData. initMobileState checks that it exists to
	 * decide whether the xt_qtaguid file is used instead.
	 */
	private static final String MOBILE_UID_PATH = "/proc/uid_stat/";
	
	/**
	 * Process-wide and not persisted. It stays false until initMobileState sets it, so until then
	 * readCurUidDataFile falls back to the /proc/uid_stat reader.
	 */
	private static boolean SupportXtQtaguid = false;
	public static boolean getAndroidSupportXtQtaguid() {
		return SupportXtQtaguid;
	}
	public static void setAndroidSupportXtQtaguid(boolean isSupport) {
		SupportXtQtaguid = isSupport;
	}
	
	public static final String SHAREDP_TABLE = "network_shared";
	public static final String SHAREDP_UPDATE_TIME = "network_updatetime";
	public static final String SHAREDP_RATE = "network_rate";
	public static final String SHAREDP_FIRST = "float_first";
	public static final String SHAREDP_VERSION = "network_version";
	
   //按KB字节换算比例
	private static final long KB_BYTES = 1024l;
	//按MB字节换算比例
	private static final long MB_BYTES = 1048576l;
	//按GB字节换算比例
	private static final long GB_BYTES = 1073741824l;
	
	/**
	 * Caches isSingleSIMProject's verdict for the process. While it is 0, the next call that finds
	 * no stored match reads the asset list, after which it is 1 or 2 and the asset is not read
	 * again.
	 */
	private static int mSimCount = 0;//1:singleProject; 2:MultiProject;0:unknow
	
    private static final int TIME_MILLI_SECOND = 1000;
    //a minutes
    private static final int ONE_MINITE = 1000*60;

	/**
	 * Interface names counted as mobile when xt_qtaguid rows are classified. Matching is exact and
	 * case-sensitive through isContainIfaceString, so an unlisted name such as rmnet8 is dropped
	 * unless it contains "wlan".
	 */
	private static final String[] MOBILE_NETWORK_INTERFACES = { "ccmni0",
			"ccmni1", "ccmni2", "ccemni0", "ccemni1", "ccemni2", "veth0", "veth1",
			"seth_td0", "seth_td1", "seth_td2", "rmnet0", "rmnet1", "rmnet2",
			"rmnet3", "rmnet4", "rmnet5", "rmnet6", "rmnet7", "rmnet_data0",
			"rmnet_data1", "rmnet_data2", "rmnet_data3", "rmnet_data4",
			"rmnet_data5", "rmnet_data6", "rmnet_data7", "cc3mni0", "cc3mni1",
			"cc3mni2" };
	
	/**
	 * Null until the first fallback read of readCurMobileData picks a counter set. After that,
	 * every later call on SDK 9 or below re-reads only this set, and nothing resets it.
	 */
	private static String[] mMobilePath = null;
	/**
	 * Counter files listed as rx then tx for each interface. readCurMobileData adds every readable
	 * file in a set, so the result is rx plus tx across all listed interfaces.
	 */
	private static final String[] MOBILE_PATH = new String[]{
		"/sys/class/net/ccmni0/statistics/rx_bytes",
		"/sys/class/net/ccmni0/statistics/tx_bytes",
		
		"/sys/class/net/ccmni1/statistics/rx_bytes",
		"/sys/class/net/ccmni1/statistics/tx_bytes",
		
		"/sys/class/net/ccmni2/statistics/rx_bytes",
		"/sys/class/net/ccmni2/statistics/tx_bytes"
	};
	/**
	 * Second MTK set, tried only when a file in MOBILE_PATH cannot be opened.
	 */
	private static final String[] MOBILE_PATH_2 = new String[]{
		"/sys/class/net/ccemni0/statistics/rx_bytes",
		"/sys/class/net/ccemni0/statistics/tx_bytes",
		
		"/sys/class/net/ccemni1/statistics/rx_bytes",
		"/sys/class/net/ccemni1/statistics/tx_bytes",
		
		"/sys/class/net/ccemni2/statistics/rx_bytes",
		"/sys/class/net/ccemni2/statistics/tx_bytes"
	};
	/**
	 * Third MTK set, tried only when both MOBILE_PATH and MOBILE_PATH_2 fail.
	 */
	private static final String[] MOBILE_BACKUP_PATH = new String[]{
		"/sys/class/net/cc2mni0/statistics/rx_bytes",
		"/sys/class/net/cc2mni0/statistics/tx_bytes",
		
		"/sys/class/net/cc2mni1/statistics/rx_bytes",
		"/sys/class/net/cc2mni1/statistics/tx_bytes",
		
		"/sys/class/net/cc2mni2/statistics/rx_bytes",
		"/sys/class/net/cc2mni2/statistics/tx_bytes"
	};
	
	/**
	 * Fallback for PHONE_TYPE_SC devices when a file in SC_MOBILE_PATH cannot be opened.
	 */
	private static final String[] MOBILE_BACKUP2_PATH = new String[]{
		"/sys/class/net/seth_td0/statistics/rx_bytes",
		"/sys/class/net/seth_td0/statistics/tx_bytes",
		
		"/sys/class/net/seth_td1/statistics/rx_bytes",
		"/sys/class/net/seth_td1/statistics/tx_bytes",
		
		"/sys/class/net/seth_td2/statistics/rx_bytes",
		"/sys/class/net/seth_td2/statistics/tx_bytes"
	};
	
	/**
	 * First set tried on PHONE_TYPE_SC devices.
	 */
	private static final String[] SC_MOBILE_PATH = new String[] {
		"/sys/class/net/veth0/statistics/rx_bytes",
		"/sys/class/net/veth1/statistics/tx_bytes"
	};
	
	/**
	 * Set read on PHONE_TYPE_QCOM devices.
	 */
	private static final String[] QCOM_MOBILE_PATH = new String[]{
		"/sys/class/net/rmnet0/statistics/rx_bytes",
		"/sys/class/net/rmnet0/statistics/tx_bytes",
		
		"/sys/class/net/rmnet1/statistics/rx_bytes",
		"/sys/class/net/rmnet1/statistics/tx_bytes",
		
		"/sys/class/net/rmnet2/statistics/rx_bytes",
		"/sys/class/net/rmnet2/statistics/tx_bytes",
		
		"/sys/class/net/rmnet3/statistics/rx_bytes",
		"/sys/class/net/rmnet3/statistics/tx_bytes",
		
		"/sys/class/net/rmnet4/statistics/rx_bytes",
		"/sys/class/net/rmnet4/statistics/tx_bytes",
		
		"/sys/class/net/rmnet5/statistics/rx_bytes",
		"/sys/class/net/rmnet5/statistics/tx_bytes",
		
		"/sys/class/net/rmnet6/statistics/rx_bytes",
		"/sys/class/net/rmnet6/statistics/tx_bytes",
		
		"/sys/class/net/rmnet7/statistics/rx_bytes",
		"/sys/class/net/rmnet7/statistics/tx_bytes",
	};
	
	/**
	 * Order of sets probed for any other platform. A set is used only if its first file exists,
	 * and every such set is added to the total, since the loop does not stop after a match.
	 */
	private static final String[][] FILE_MOBILE_PATH = new String[][] {MOBILE_PATH,MOBILE_PATH_2,MOBILE_BACKUP_PATH,MOBILE_BACKUP2_PATH,SC_MOBILE_PATH,QCOM_MOBILE_PATH};
	
	private static final String[] WLAN_PATH = new String[]{
		"/sys/class/net/wlan0/statistics/rx_bytes",
		"/sys/class/net/wlan0/statistics/tx_bytes",
	};
	
	/**
	 * Per-uid stats file read when the xt_qtaguid flag is on. Each row is split on single spaces,
	 * and the INDEX_ constants give the column positions.
	 */
	private static final String UID_STATS_FILE = "/proc/net/xt_qtaguid/stats";
	/**
	 * File names under each /proc/uid_stat/<uid>/ directory, appended to the uid path by
	 * readCurUidMobileData.
	 */
	private static final String RX_BYTES = "/tcp_rcv";
	private static final String TX_BYTES = "/tcp_snd";
	private static final String SYMBOL_SPACE = " ";
	private static final String SYMBOL_COMMA = ",";
		
	/**
	 * Column order of an xt_qtaguid stats row: idx, iface, acct tag, uid, set, rx bytes, rx
	 * packets, tx bytes, tx packets.
	 */
	private static final int INDEX_IDX = 0;
	private static final int INDEX_IFACE = 1;
	private static final int INDEX_ACCT = 2;
	private static final int INDEX_UID = 3;
	private static final int INDEX_SET = 4;
	private static final int INDEX_RXBYTES = 5;
	private static final int INDEX_RXPACKETS = 6;
	private static final int INDEX_TXBYTES = 7;
	private static final int INDEX_TXPACKETS = 8;
    
    private static final int TIME_SCALE = 60;

    /**
     * Returns DEFAULT_CURRENT_MONTH (1) until setCurrentMonth has stored a value. getCurrentDay
     * works the same way with its own key.
     */
    public static int getCurrentMonth(Context context) {
        return getSharedPreferencesInt(context, KEY_CURRENT_MONTH, DEFAULT_CURRENT_MONTH);
    }

    public static void setCurrentMonth(Context context, int currentMonth) {
        setSharedPreferences(context, KEY_CURRENT_MONTH, currentMonth);
    }

    public static int getCurrentDay(Context context) {
        return getSharedPreferencesInt(context, KEY_CURRENT_DAY, DEFAULT_CURRENT_DAY);
    }

    public static void setCurrentDay(Context context, int currentDay) {
        setSharedPreferences(context, KEY_CURRENT_DAY, currentDay);
    }

    /**
     * Falls back to START_CONTROL_TIME (10) when no value is stored.
     */
    public static int getStartControlTime(Context context) {
        return getSharedPreferencesInt(context, KEY_STARTTIME, START_CONTROL_TIME);
    }
	
	public static void setStartControlTime(Context context,int starttime) {
		setSharedPreferences(context, KEY_STARTTIME, starttime);
	}
	
	/*get current mobile value, return mobile value */
	public static long readCurMobileData() {
        // Sum of the digit-only contents of each counter file read on the sysfs paths.
        long lMobileValue = 0;
        String content = "";
        // On SDK above 9 the sysfs files are never touched. TrafficStats returns UNSUPPORTED (-1)
        // for a counter it cannot read, so when both are unavailable the sum is -2.
        if (Build.VERSION.SDK_INT > 9) {
            long rx = TrafficStats.getMobileRxBytes();
            long tx = TrafficStats.getMobileTxBytes();
            long traffic = rx + tx;
            NWM_LogUtil.Logd(TAG,"readCurMobileData totle:"+traffic);
            return traffic;
        }else if(mMobilePath == null){
        	if (NWM_PhoneInfoUtils.judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_SC) {
				// Becomes false when any SC file fails to open. The loop then stops, but bytes
				// already added from earlier SC files stay in the total before the backup set is
				// added.
				boolean success = true;
				for (int i = 0; i < SC_MOBILE_PATH.length; i++) {
					content = "";
					try {
						FileReader fstr = new FileReader(SC_MOBILE_PATH[i]);
						while (true) {
							int tempch = fstr.read();
							if (-1 == tempch) {
								break;
							}
							// Keeps only ASCII digits '0' to '9', so a file holding "12345\n"
							// yields "12345". Any sign or other text is dropped.
							if (tempch >= 0x30 && tempch < 0x3A) {
								tempch = tempch - 0x30;
								content += tempch;
							}
						}
						fstr.close();
					} catch (Exception e) {
						success = false;
						break;
					}
					if (content.length() > 0) {
						lMobileValue += Long.parseLong(content);
					}
				}
				// Cached before success is known. It is replaced by MOBILE_BACKUP2_PATH inside the
				// backup loop when the SC read failed.
				mMobilePath = SC_MOBILE_PATH;
				if (!success) {
					// An error here just ends the loop. mMobilePath stays MOBILE_BACKUP2_PATH even
					// if none of its files could be read.
					for (int i = 0; i < MOBILE_BACKUP2_PATH.length; i++) {
						mMobilePath = MOBILE_BACKUP2_PATH;
						content = "";
						try {
							FileReader fstr = new FileReader(MOBILE_BACKUP2_PATH[i]);
							while (true) {
								int tempch = fstr.read();
								if (-1 == tempch) {
									break;
								}
								if (tempch >= 0x30 && tempch < 0x3A) {
									tempch = tempch - 0x30;
									content += tempch;
								}
							}
							fstr.close();
						} catch (Exception e) {
							break;
						}
						if (content.length() > 0) {
							lMobileValue += Long.parseLong(content);
						}
					}
				}
			}else if(NWM_PhoneInfoUtils.judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_QCOM){
				// Stops at the first file that cannot be opened and keeps the partial sum. If only
				// rmnet0 exists, its rx and tx are added and the open of rmnet1 ends the loop.
				for(int i=0;i<QCOM_MOBILE_PATH.length;i++){
					content = "";
					try{
						FileReader fstr = new FileReader(QCOM_MOBILE_PATH[i]);
						while (true) {
							int tempch = fstr.read();
							if (-1 == tempch) {
								break;
							}
							if (tempch >= 0x30 && tempch < 0x3A) {
								tempch = tempch - 0x30;
								content += tempch;
							}
						}
						fstr.close();
					}catch(Exception e){
						break;
					}
					if (content.length() > 0) {
						lMobileValue += Long.parseLong(content);
					}
				}
				// Cached however many files were read. Later calls skip missing files through the
				// exists() check in the cached branch.
				mMobilePath = QCOM_MOBILE_PATH;
	        }else if(NWM_PhoneInfoUtils.judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_MTK){
	        	// MTK order: MOBILE_PATH, then MOBILE_PATH_2, then MOBILE_BACKUP_PATH, each tried
	        	// only when the one before had a file that failed to open.
	        	boolean success = true;
	            for(int i=0;i<MOBILE_PATH.length;i++){
	            	mMobilePath = MOBILE_PATH;
					content = "";
					try{
						FileReader fstr = new FileReader(MOBILE_PATH[i]);
						while (true) {
							int tempch = fstr.read();
							if (-1 == tempch) {
								break;
							}
							if (tempch >= 0x30 && tempch < 0x3A) {
								tempch = tempch - 0x30;
								content += tempch;
							}
						}
						fstr.close();
					}catch(Exception e){
						success = false;
						break;
					}
					if (content.length() > 0) {
						lMobileValue += Long.parseLong(content);
					}
					
				}
	            if(success){
	            	mMobilePath = MOBILE_PATH;
	            }else{
	            	// Reset so that success now reflects only the MOBILE_PATH_2 attempt, which
	            	// decides whether the backup set is tried.
	            	success = true;
	            	for(int i=0;i<MOBILE_PATH_2.length;i++){
	            		mMobilePath = MOBILE_PATH_2;
	                	content = "";
	    				try{
	    					FileReader fstr = new FileReader(MOBILE_PATH_2[i]);
	    					while (true) {
	    						int tempch = fstr.read();
	    						if (-1 == tempch) {
	    							break;
	    						}
	    						if (tempch >= 0x30 && tempch < 0x3A) {
	    							tempch = tempch - 0x30;
	    							content += tempch;
	    						}
	    					}
	    					fstr.close();
	    				}catch(Exception e){
	    					success = false;
	    					break;
	    				}
	    				if (content.length() > 0) {
	    					lMobileValue += Long.parseLong(content);
						}
	            	}
	            }
	            // Reached only when both MOBILE_PATH and MOBILE_PATH_2 failed. Partial sums from
	            // those attempts are still in lMobileValue.
	            if(!success){
	            	for(int i=0;i<MOBILE_BACKUP_PATH.length;i++){
	            		mMobilePath = MOBILE_BACKUP_PATH;
	                	content = "";
	    				try{
	    					FileReader fstr = new FileReader(MOBILE_BACKUP_PATH[i]);
	    					while (true) {
	    						int tempch = fstr.read();
	    						if (-1 == tempch) {
	    							break;
	    						}
	    						if (tempch >= 0x30 && tempch < 0x3A) {
	    							tempch = tempch - 0x30;
	    							content += tempch;
	    						}
	    					}
	    					fstr.close();
	    				}catch(Exception e){
	    					break;
	    				}
	    				if (content.length() > 0) {
	    					lMobileValue += Long.parseLong(content);
						}
	            	}
	            	
	            }
	        } else{
            	for(int j=0;j<FILE_MOBILE_PATH.length;j++){
            		// A set qualifies only if its first rx file exists. The remaining files are
            		// each checked with exists(), so a missing tx file adds nothing.
            		if(new File(FILE_MOBILE_PATH[j][0]).exists()){
            			// Overwritten by each qualifying set, so the cache ends up holding the
            			// last set in FILE_MOBILE_PATH whose first file exists.
            			mMobilePath = FILE_MOBILE_PATH[j];
            			for(int i=0;i<FILE_MOBILE_PATH[j].length;i++){
            				content = "";
            				if(new File(FILE_MOBILE_PATH[j][i]).exists()){
            					try{
                					FileReader fstr = new FileReader(FILE_MOBILE_PATH[j][i]);
                					while (true) {
										int tempch = fstr.read();
										if (-1 == tempch) {
											break;
										}
										if (tempch >= 0x30 && tempch < 0x3A) {
											tempch = tempch - 0x30;
											content += tempch;
										}
									}
									fstr.close();
                				} catch (Exception e) {
									// Only the inner loop ends, so the next set in
									// FILE_MOBILE_PATH is still probed.
									break;
								}
								if (content.length() > 0) {
									lMobileValue += Long.parseLong(content);
								}
            				}
            			}
            		}
            	}
            }
        }else{
        	// Cached path: missing files are skipped, but an exception while reading a present
        	// file stops the summing of the files after it.
        	for(int i=0;i<mMobilePath.length;i++){
        		content = "";
        		if(new File(mMobilePath[i]).exists()){
	        		try{
	    				FileReader fstr = new FileReader(mMobilePath[i]);
	    				while (true) {
							int tempch = fstr.read();
							if (-1 == tempch) {
								break;
							}
							if (tempch >= 0x30 && tempch < 0x3A) {
								tempch = tempch - 0x30;
								content += tempch;
							}
						}
						fstr.close();
	    			}catch(Exception e){
	    				break;
	    			}
	    			if (content.length() > 0) {
						lMobileValue += Long.parseLong(content);
					}
        		}
        	}
        }
        // Zero when no counter file could be read.
        return lMobileValue;
    }

	/* get current wlan value: all traffic that did not go over mobile data */
	public static long readCurWlanData(Context context) {
		// Device-wide rx plus tx from TrafficStats.
		long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
		long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
		// A negative total means the counters are unavailable, for example -2 when both are
		// UNSUPPORTED. It is returned unchanged so callers see a negative value.
		if (total < 0) {
			return total;
		}
		// A zero or negative mobile sum leaves the total as it is. Otherwise a total of 5,000,000
		// with mobile 2,000,000 gives 3,000,000.
		return mobile > 0 ? total - mobile : total;
	}
	
	
	/**
	 * get current uids mobile value, return mobile value 
	 */
	
	public static List<NWM_TrafficAppModel> readCurUidDataFile(Context context)
    {
		// Holds one model per pair of app name and type ("mobile" or "wifi").
		List<NWM_TrafficAppModel> appsList = new ArrayList<NWM_TrafficAppModel>();
        // The flag set by initMobileState picks the xt_qtaguid file or the /proc/uid_stat reader.
        if (getAndroidSupportXtQtaguid()){
        	
           BufferedReader fstr = null; 
           try {
               File f = new File(UID_STATS_FILE);
               if (f != null && f.exists()) {
            	   fstr = new BufferedReader(new FileReader(f));
                   int ptr = 0;
                   String str = "";
                   while ((str = fstr.readLine()) != null) {
                       // The first line of the stats file is a column header.
                       if (ptr == 0) {//first line skip
                           ptr++;
                           continue;
                       }
                       // Assumes single spaces between columns. A row that fails to parse throws,
                       // and the outer catch ends the read, returning the models built so far.
                       String[] word = str.split(SYMBOL_SPACE);

                       int uid = Integer.parseInt(word[INDEX_UID]);
                       long rxBytes = Long.parseLong(word[INDEX_RXBYTES]);
                       long txBytes = Long.parseLong(word[INDEX_TXBYTES]);
                       String type = "";
                       // Listed mobile interfaces give "mobile", and any interface containing
                       // "wlan" gives "wifi". Otherwise type stays empty and the row is ignored
                       // below.
                       if(isContainIfaceString(word[INDEX_IFACE])){
                    	   type = "mobile";
                       }else if(word[INDEX_IFACE].contains("wlan")){
                    	   type = "wifi";
                       }
                       
                       String acct = word[INDEX_ACCT];
                	   NWM_LogUtil.Logd(TAG,"pengk str:" + str);
                       // Only untagged rows (acct tag 0x0) are counted, so tagged rows, which
                       // repeat bytes already in those totals, are not added twice.
                       if("0x0".equals(acct) && !TextUtils.isEmpty(type)){
                    	   // Rows whose uid has no name are dropped. Different uids that map to
                    	   // the same name merge into one model.
                    	   String name = NWM_PhoneInfoUtils.getNameByUid(context, uid);
                    	   if(!TextUtils.isEmpty(name)){
                    		   boolean isExist = false;
                    		   // Linear search for an existing model with the same name and type.
                    		   // Rows for one app on rmnet0 with set 0 (rx 100) and set 1 (rx 50)
                    		   // merge into rx 150.
                    		   for(int i=0;i<appsList.size();i++){
                    			   NWM_TrafficAppModel model = appsList.get(i);
                    			   if(model != null && model.getAppName().equals(name) && model.getType().equals(type)){
                    				   long tempRX = model.getRX();
                    				   long tempTX = model.getTX();
                    				   long totalRX = rxBytes + tempRX;//叠加应用访问流量
                    				   long totalTX = txBytes + tempTX;
                    				   model.setRX(totalRX);
                    				   model.setTX(totalTX);
                    				   isExist = true;
                    				   break;
                    			   }
                    		   }
                    		   if(!isExist){
                    			   	NWM_TrafficAppModel model = new NWM_TrafficAppModel();
           						    model.setAppName(name);
           						    model.setRX(rxBytes);
           						    model.setTX(txBytes);
           						    model.setType(type);
           						    appsList.add(model);
                    		   }
                    	   }
                       }
                       ptr++;
                   }
               }

           } catch (Exception e) {
        	   
           } finally {
        	   // The reader is closed on every path, including after a parse error; close failures
        	   // are ignored.
        	   if (fstr != null) {
				try {
					fstr.close();
				} catch (Exception e) {
				}
			   }
           }
        }else{
        	// The fallback result carries no type and does not merge models by name.
        	appsList = readCurUidMobileData(context);
        }
        return appsList;
    }
	
	
	/**
	 * Each entry under /proc/uid_stat is named by its uid. Its tcp_rcv and tcp_snd totals are read
	 * with readFileData, which gives 0 for a missing file.
	 */
	public static List<NWM_TrafficAppModel> readCurUidMobileData(Context context) {
		List<NWM_TrafficAppModel> appsList = new ArrayList<NWM_TrafficAppModel>();
		File mDirectory = new File(MOBILE_UID_PATH);
		if (mDirectory != null && mDirectory.exists() && mDirectory.isDirectory()) {
			File[] firstLevelFiles = mDirectory.listFiles();
			if (firstLevelFiles != null) {
				try {
					for (int index = 0; index < firstLevelFiles.length; index++) {
						long rxValue = readFileData(MOBILE_UID_PATH + firstLevelFiles[index].getName() + RX_BYTES);//get mobile data
						long txValue = readFileData(MOBILE_UID_PATH + firstLevelFiles[index].getName() + TX_BYTES);//get mobile data
						
						// A non-numeric entry name makes Integer.valueOf throw. The outer catch
						// then ends the scan and returns the models gathered so far.
						String name = NWM_PhoneInfoUtils.getNameByUid(context, Integer.valueOf(firstLevelFiles[index].getName()));
						if(!TextUtils.isEmpty(name)){
							// Models here get no type, and two uids that share a name produce two
							// separate models.
							NWM_TrafficAppModel model = new NWM_TrafficAppModel();
							model.setAppName(name);
							model.setRX(rxValue);
							model.setTX(txValue);
							appsList.add(model);
							NWM_LogUtil.Logd(TAG,"name:"+name+","+"rxValue:"+rxValue+","+"txValue:"+txValue);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return appsList;
	}
	
	/**
	 * Exact, case-sensitive match against MOBILE_NETWORK_INTERFACES.
	 */
	private static boolean isContainIfaceString(String iface) {
		boolean isTrue = false;
		for (int i = 0; i < MOBILE_NETWORK_INTERFACES.length; i++) {
			if (iface.equals(MOBILE_NETWORK_INTERFACES[i]) ) {
				isTrue = true;
				break;
			}
		}
		return isTrue;
	}
	
    public static String getReadPermission(Context context) {
        return getSharedPreferencesString(context, KEY_READPERMISSION, "");
    }
    public static void setReadPermission(Context context,String permission) {
    	setSharedPreferences(context, KEY_READPERMISSION, permission);
    }
    
    public static long getBootTime(Context context) {
        return getSharedPreferencesLong(context, KEY_BOOTTIME, 0l);
    }

    public static void setBootTime(Context context,long bootTime) {
        setSharedPreferences(context, KEY_BOOTTIME, bootTime);
    }
    
    public static int getNetworkVersion(Context context) {
    	return getSharedPreferencesInt(context, KEY_VERSION, 0);
    }

    /**
     * Stores the given int under KEY_VERSION ("version"), whatever the parameter name says.
     */
    public static void setNetworkVersion(Context context,int bootTime) {
        setSharedPreferences(context, KEY_VERSION, bootTime);
    }
    
    public static int getFirstBoot(Context context) {
    	return getSharedPreferencesInt(context, KEY_FIRSTBOOT, 0);
    }

    public static void setFirstBoot(Context context,int BootTime) {
        setSharedPreferences(context, KEY_FIRSTBOOT, BootTime);
    }
	
    /**
     * Reads as multi-SIM (true) until a value is stored.
     */
    public static boolean getPhoneMultSim(Context context) {
    	return getSharedPreferencesBoolean(context, KEY_PHONE_MULT_SIM, true);
    }
    public static void setPhoneMultSim(Context context,boolean multisim) {
    	setSharedPreferences(context, KEY_PHONE_MULT_SIM, multisim);
    }
    /**
     * Comma-separated list of MANUFACTURER-PRODUCT strings that isSingleSIMProject compares with
     * the device, ignoring case.
     */
    public static String getSingleProject(Context context) {
    	return getSharedPreferencesString(context, KEY_SINGLEPROJECT, "");
    }
    public static void setSingleProject(Context context,String project) {
    	setSharedPreferences(context, KEY_SINGLEPROJECT, project);
    }
    
    /**
     * Falls back to DEFAULT_PHONE_SETTING, whose tokens parse as notification 1 and autoclose 1.
     */
    public static String getPhoneSetting(Context context) {
        return getSharedPreferencesString(context, KEY_PHONE_SETTING, DEFAULT_PHONE_SETTING);
    }

    public static void setPhoneSetting(Context context,String setting) {
        setSharedPreferences(context, KEY_PHONE_SETTING, setting);
    }
    
    public static int getRunningSimId(Context context) {
    	return getSharedPreferencesInt(context, KEY_SIM_ID, DEFAULT_SIM_ID);
    }

    public static void setRunningSimId(Context context,int simId) {
        setSharedPreferences(context, KEY_SIM_ID, simId);
    }
    
    public static String getWlanInfo(Context context) {
        return getSharedPreferencesString(context, KEY_WLAN_INFO, DEFAULT_WLAN_INFO);
    }

    public static void setWlanInfo(Context context,String wlaninfo) {
        setSharedPreferences(context, KEY_WLAN_INFO, wlaninfo);
    }
    
    public static String getWlanUidMonthDetail(Context context) {
        return getSharedPreferencesString(context, KEY_WLAN_UID_MONTH_DETAIL, DEFAULT_WLAN_UID_DETAIL);
    }

    public static void setWlanUidMonthDetail(Context context,String wlanuiddetail) {
        setSharedPreferences(context, KEY_WLAN_UID_MONTH_DETAIL, wlanuiddetail);
    }
    
    /**
     * The literal "|" is the same value as DEFAULT_WLAN_UID_DETAIL.
     */
    public static String getWlanUidTodayDetail(Context context) {
        return getSharedPreferencesString(context, KEY_WLAN_UID_TODAY_DETAIL, "|");
    }

    public static void setWlanUidTodayDetail(Context context,String wlanuiddetail) {
        setSharedPreferences(context, KEY_WLAN_UID_TODAY_DETAIL, wlanuiddetail);
    }
	
	/**
	 * The serial number itself is the preference key, so each card's info string sits in the same
	 * file as the fixed keys and stays under its own serial.
	 */
	public static String getSimInfoBySerialNumber(Context context,String serialNumber) {
		return getSharedPreferencesString(context, serialNumber, "");
	}
	
	public static void setSimInfoBySerialNumber(Context context,String serialNumber,String info) {
		setSharedPreferences(context, serialNumber, info);
	}
    
    /**
     * Reads as inserted (true) until a value is stored; the same holds for SIM2.
     */
    public static boolean getSim1Insert(Context context){
    	return getSharedPreferencesBoolean(context, KEY_SIM1_INSERT, true);
    }
    public static void setSim1Insert(Context context,boolean isinsert) {
        setSharedPreferences(context, KEY_SIM1_INSERT, isinsert);
    }
    
    /**
     * The default label depends on isSingleSIMProject, which may read the asset list on its first
     * call in the process.
     */
    public static String getSim1Operator(Context context) {
        if(isSingleSIMProject(context)){
        	return getSharedPreferencesString(context, KEY_SIM1_OPERATOR, context.getString(R.string.nwm_sim_single_text));
        }
        return getSharedPreferencesString(context, KEY_SIM1_OPERATOR, context.getString(R.string.nwm_sim1_text));
    }

    public static void setSim1Operator(Context context,String SIM1Operator) {
        setSharedPreferences(context, KEY_SIM1_OPERATOR, SIM1Operator);
    }
    
    /**
     * SIM1 卡串号
     * @param context
     * @return
     */
    public static String getSim1SerialNumber(Context context) {
        return getSharedPreferencesString(context, KEY_SIM1_NUMBER, "");
    }

    public static void setSim1SerialNumber(Context context,String simnumber) {
        setSharedPreferences(context, KEY_SIM1_NUMBER, simnumber);
    }

    public static boolean getSim2Insert(Context context){
    	return getSharedPreferencesBoolean(context, KEY_SIM2_INSERT, true);
    }
    public static void setSim2Insert(Context context,boolean isinsert) {
        setSharedPreferences(context, KEY_SIM2_INSERT, isinsert);
    }
    
    public static String getSim2Operator(Context context) {
        return getSharedPreferencesString(context, KEY_SIM2_OPERATOR, context.getString(R.string.nwm_sim2_text));
    }

    public static void setSim2Operator(Context context,String SIM2Operator) {
        setSharedPreferences(context, KEY_SIM2_OPERATOR, SIM2Operator);
    }
    
    /**
     * SIM2 卡串号
     * @param context
     * @return
     */
    public static String getSim2SerialNumber(Context context) {
        return getSharedPreferencesString(context, KEY_SIM2_NUMBER, "");
    }

    public static void setSim2SerialNumber(Context context,String simnumber) {
        setSharedPreferences(context, KEY_SIM2_NUMBER, simnumber);
    }
    
    public static String getSimNumberInfo(Context context,String simNumber) {
        return getSharedPreferencesString(context, simNumber, "");
    }

    public static void setSimNumberInfo(Context context,String key,String info) {
        setSharedPreferences(context, key, info);
    }
    
    /**
     * Two reads: the stored SIM1 serial, then the config string saved under that serial. An empty
     * result is only logged, and callers get "".
     */
    public static String getSim1ConfigInfo(Context context) {
        String sim1Number = getSim1SerialNumber(context);
        String result = getSharedPreferencesString(context, sim1Number, "");
        
        if(TextUtils.isEmpty(result)){
        	NWM_LogUtil.Logd(TAG,"error getSim1Info");
        }
        return result;
    }

    /**
     * Writes under the current SIM1 serial even when info is empty; the log line is the only
     * reaction.
     */
    public static void setSim1ConfigInfo(Context context,String info) {
        String sim1Number = getSim1SerialNumber(context);
        if(TextUtils.isEmpty(info)){
        	NWM_LogUtil.Logd(TAG,"error setSim1ConfigInfo");
        }
        setSharedPreferences(context, sim1Number, info);
    }

    public static String getSim2ConfigInfo(Context context) {
        String sim2Number = getSim2SerialNumber(context);
        String result = getSharedPreferencesString(context, sim2Number, "");
        
        if(TextUtils.isEmpty(result)){
        	NWM_LogUtil.Logd(TAG,"error getSim2Info");
        }
        
        return result;
    }

    public static void setSim2ConfigInfo(Context context,String info) {
        String sim2Number = getSim2SerialNumber(context);
        
        if(TextUtils.isEmpty(info)){
        	NWM_LogUtil.Logd(TAG,"error setSim2Info");
        }
        setSharedPreferences(context, sim2Number, info);
    }
    
    //自动平滑调整流量
    public static String getAutoAdjustActiveData(Context context) {
    	return getSharedPreferencesString(context, KEY_AUTO_ADJUST_ACTIVE_DATA, "");
    }
    public static void setAutoAdjustActiveData(Context context,String simnumber) {
    	setSharedPreferences(context, KEY_AUTO_ADJUST_ACTIVE_DATA, simnumber);
    }
    
    /**
     * The INIT_SETTING_AUTOCLOSE token is used here as a standalone int key, separate from the
     * "mobile_autoclose:" token inside the KEY_PHONE_SETTING string. The notification switch works
     * the same way.
     */
    public static void setAutoCloseSwitch(Context context,int autoclose) {
    	setSharedPreferences(context, INIT_SETTING_AUTOCLOSE, autoclose);
    }
    
    public static int getAutoCloseSwitch(Context context) {
    	return getSharedPreferencesInt(context, INIT_SETTING_AUTOCLOSE, DEFAULT_SETTING_AUTOCLOSE);
    }
    
    public static void setNotificationSwitch(Context context,int notification) {
    	setSharedPreferences(context, INIT_SETTING_NOTIFICATION, notification);
    }
    
    public static int getNotificationSwitch(Context context) {
    	return getSharedPreferencesInt(context, INIT_SETTING_NOTIFICATION, DEFAULT_SETTING_NOTIFICATION);
    }
    
    public static String getCurrentUidValue(Context context) {
    	return getSharedPreferencesString(context, KEY_CURRENT_UID_VALUE, "");
    }
    public static void setCurrentUidValue(Context context,String value) {
    	setSharedPreferences(context, KEY_CURRENT_UID_VALUE, value);
    }
    
    //两张卡中sim_remind_percent  sim_limit_percent  、suite_month、修改情况
    public static int getIsSimSuitChange(Context context) {
    	boolean sim1Insert = getSim1Insert(context);
    	boolean sim2Insert = getSim2Insert(context);
    	
    	if(sim1Insert && sim2Insert){
    		String sim1ConfigInfo = NWM_Utils.getSim1ConfigInfo(context);
			// A non-numeric token value makes getValueByKey throw NumberFormatException, and that
			// exception passes out of this method.
			long suite1 = getValueByKey(sim1ConfigInfo, NWM_Utils.INIT_SIM_SUITE_MONTH);
			int remindpercent1 = (int)getValueByKey(sim1ConfigInfo, NWM_Utils.INIT_SIM_REMIND_PERCENT);
			int limitpercent1 = (int)getValueByKey(sim1ConfigInfo,NWM_Utils.INIT_SIM_LIMIT_PERCENT );
			
			String sim2ConfigInfo = NWM_Utils.getSim2ConfigInfo(context);
			long suite2 = getValueByKey(sim2ConfigInfo, NWM_Utils.INIT_SIM_SUITE_MONTH);
			int remindpercent2 = (int)getValueByKey(sim2ConfigInfo, NWM_Utils.INIT_SIM_REMIND_PERCENT);
			int limitpercent2 = (int)getValueByKey(sim2ConfigInfo,NWM_Utils.INIT_SIM_LIMIT_PERCENT );
			
			boolean sim1Change = false;
			boolean sim2Chang = false;
    		if(suite1 != 0 || remindpercent1 != DEFAULT_REMIND_VALUE || limitpercent1 !=DEFAULT_AUTOCLOSE_VALUE){
    			sim1Change = true;
    		}
    		if(suite2 != 0 || remindpercent2 != DEFAULT_REMIND_VALUE || limitpercent2 !=DEFAULT_AUTOCLOSE_VALUE){
    			sim2Chang = true;
    		}
    		
    		// Two changed SIMs give 2 and none gives 0. One of each gives 1, for example SIM2 at
    		// suite_month:500 with SIM1 at its defaults.
    		if(sim1Change && sim2Chang){
    			return 2;
    		}else if(!sim1Change && !sim2Chang){
    			return 0;
    		}else{
    			return 1;
    		}
    	}else if(sim2Insert){
    		String sim2ConfigInfo = NWM_Utils.getSim2ConfigInfo(context);
			long suite2 = getValueByKey(sim2ConfigInfo, NWM_Utils.INIT_SIM_SUITE_MONTH);
			int remindpercent2 = (int)getValueByKey(sim2ConfigInfo, NWM_Utils.INIT_SIM_REMIND_PERCENT);
			int limitpercent2 = (int)getValueByKey(sim2ConfigInfo,NWM_Utils.INIT_SIM_LIMIT_PERCENT );
			
			boolean sim2Change = false;
			if(suite2 != 0 || remindpercent2 != DEFAULT_REMIND_VALUE || limitpercent2 !=DEFAULT_AUTOCLOSE_VALUE){
				sim2Change = true;
    		}
    		
    		if(sim2Change){
    			return 1;
    		}else{
    			return 0;
    		}
    	}else if(sim1Insert){
    		String sim1ConfigInfo = NWM_Utils.getSim1ConfigInfo(context);
			long suite1 = getValueByKey(sim1ConfigInfo, NWM_Utils.INIT_SIM_SUITE_MONTH);
			int remindpercent1 = (int)getValueByKey(sim1ConfigInfo, NWM_Utils.INIT_SIM_REMIND_PERCENT);
			int limitpercent1 = (int)getValueByKey(sim1ConfigInfo,NWM_Utils.INIT_SIM_LIMIT_PERCENT );
			
			boolean sim1Change = false;
			if(suite1 != 0 || remindpercent1 != DEFAULT_REMIND_VALUE || limitpercent1 !=DEFAULT_AUTOCLOSE_VALUE){
				sim1Change = true;
    		}
    		
    		if(sim1Change){
    			return 1;
    		}else{
    			return 0;
    		}
    	}else{
    		return 0;
    	}
    }
    
    /**
     * Sums rx plus tx of this month's "mobile" rows for the app's name, counting only rows whose
     * identify equals either stored SIM serial. With no rows the result is 0.
     */
    public static Long getMobileUidFlowValue(Context context,int uid){
    	String sim1Number = getSim1SerialNumber(context);
    	String sim2Number = getSim2SerialNumber(context);
    	
    	String appName = NWM_PhoneInfoUtils.getNameByUid(context,uid);
		long value = 0;
		String current_month = NWM_DBUtils.getCurrentDate();
		List<NWM_TrafficAppModel> appmodel = NWM_DBTableDAO.getDao(context).getTrafficAppDetailMonth(appName, "mobile",current_month);
    	if(appmodel != null){
    		for (int i = 0; i < appmodel.size(); i++) {
    			if(sim1Number.equals(appmodel.get(i).getIdentify()) || sim2Number.equals(appmodel.get(i).getIdentify())){
    				long rxvalue = appmodel.get(i).getRX();
    				long txvalue = appmodel.get(i).getTX();
    				value = value + rxvalue +txvalue;
    			}
    		}
    	}
    	return value;
    }
	
	/***************************************************************************
	 * Shared Preferences *
	 **************************************************************************/
	private static synchronized String getSharedPreferencesString(Context context, String key,String defValue) {
		// Each call fetches the file through the application context. MODE_MULTI_PROCESS asks
		// Android to reload it if another process changed it, and synchronized serializes these
		// helpers within this process.
		return context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE)
				.getString(key, defValue);
	}
	/**
	 * commit writes to disk before returning, so a value is saved by the time the setter returns.
	 */
	private static synchronized void setSharedPreferences(Context context, String key,String value) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Reading a key saved with another type throws ClassCastException, so each key must keep one
	 * value type across all its getters and setters.
	 */
	private static synchronized int getSharedPreferencesInt(Context context, String key,int defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE)
				.getInt(key, defValue);
	}
	
	private static synchronized void setSharedPreferences(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * Long values such as boot times go through this pair.
	 */
	private static synchronized long getSharedPreferencesLong(Context context, String key,long defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE)
				.getLong(key, defValue);
	}
	
	private static synchronized void setSharedPreferences(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE).edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Booleans here cover the multi-SIM and SIM insert flags.
	 */
	private static synchronized boolean getSharedPreferencesBoolean(Context context, String key,boolean defValue) {
		return context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE)
				.getBoolean(key, defValue);
	}
	private static synchronized void setSharedPreferences(Context context, String key,boolean value) {
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences(NETWORK_SETTING, NETWORK_SETTING_MODE).edit();
		editor.putBoolean(key, value);
		editor.commit();
		editor.apply();
	}
	
    /**
     * Returns the number between the first occurrence of setting_key and the next space. For
     * "number:123 warn_frequency:2 " and "number:" it reads "123", giving 123. A missing key, an
     * empty value or no following space gives 0, and non-digits throw NumberFormatException.
     */
    public static long getValueByKey(String phoneInfoKey,String setting_key){
		long tempvalue = 0;
		if(phoneInfoKey != null){
			// Plain substring search, so the key text is also found at the end of a longer key
			// that appears earlier in the string.
			if(phoneInfoKey.indexOf(setting_key) >= 0){
				int startvalue = phoneInfoKey.indexOf(setting_key)+setting_key.length();
				int endvalue = phoneInfoKey.indexOf(" ", startvalue);
				if(endvalue > startvalue){
					String valueKey = phoneInfoKey.substring(startvalue, endvalue);
					if (null != valueKey) {
						tempvalue = Long.parseLong(valueKey);
					}
				}
			}
		}
		return tempvalue;
	}
	
    /**
     * Same search as getValueByKey but returns text. For "mobile_notification:1 " it gives "1",
     * and a missing key gives "".
     */
    public static String getStringValueByKey(String phoneInfoKey,String setting_key){
		String tempvalue = "";
		if(phoneInfoKey != null){
			if(phoneInfoKey.indexOf(setting_key) >= 0){
				int startvalue = phoneInfoKey.indexOf(setting_key)+setting_key.length();
				int endvalue = phoneInfoKey.indexOf(" ", startvalue);
				if(endvalue >= startvalue){
					String valueKey = phoneInfoKey.substring(startvalue, endvalue);
					if (null != valueKey) {
						tempvalue = valueKey;
					}
				}
			}
		}
		return tempvalue;
	}

    //替换配置串中key对应的值
    public static String setValueByKey(String phoneInfoKey,String setting_key,long value){
		if(phoneInfoKey == null){
			phoneInfoKey = "";
		}else{
			int startvalue = phoneInfoKey.indexOf(setting_key)+setting_key.length();
			int endvalue = phoneInfoKey.indexOf(" ", startvalue);
			if(endvalue > startvalue){
				String head = "" + phoneInfoKey.substring(0, startvalue);
				String withValue = head + value;
				phoneInfoKey = withValue + phoneInfoKey.substring(endvalue);
			}
		}
		return phoneInfoKey;
	}

    /**
     * Text version of the replace. Because it uses >=, an empty value such as "number: " becomes
     * "number:abc ".
     */
    public static String setValueByKey(String phoneInfoKey,String setting_key,String value){
		if(phoneInfoKey == null){
			phoneInfoKey = "";
		}else{
			int startvalue = phoneInfoKey.indexOf(setting_key)+setting_key.length();
			int endvalue = phoneInfoKey.indexOf(" ", startvalue);
			if(endvalue >= startvalue){
				String head = "" + phoneInfoKey.substring(0, startvalue);
				String withValue = head + value;
				phoneInfoKey = withValue + phoneInfoKey.substring(endvalue);
			}
		}
		return phoneInfoKey;
	}

    //转换字节为C\B换算.eg.KB、M、G
	public static String[] getFlowStringArrayByLong(long used){
    	String[] result = new String[]{"",""};
        if(used >= GB_BYTES){
			result[0] = getUsefulStringG(used, GB_BYTES);
			result[1] = "GB";
        } else if(used >= 1000){
        	result[0] = getUsefulStringM(used, MB_BYTES);
        	result[1] = "MB";
		} else if(used > 500){
			result[0] = "0.01";
			result[1] = "MB";
		} else {
			result[0] = "0";
			result[1] = "MB";
		}
        return result;
    }
	
	//极精确计算转换字节为C\B换算.eg.KB、M、G
	public static String getFlowStringByLong(long used){
    	String str = "";
    	if(used >= GB_BYTES){
    		str = getUsefulStringG(used, GB_BYTES);
    		str += "GB";
    	} else if(used >= 1000){
    		str = getUsefulStringM(used, MB_BYTES);
    		str += "MB";
    	} else if(used > 500){
    		str = "0.01";
			str +="MB";
    	} else {
    		str = "0";
    		str += "MB";
    	}
    
        return str;
    }
	
	//精确计算转换字节为C\B换算.eg.KB、M、G
	public static String getPreciseFlowStringByLong(long used){
		String str = "";
		if(used >= GB_BYTES){
			str = getPrecise1UsefulString(used, GB_BYTES);
			str += " GB";
		}else if(used >= 102400){
			str = getPrecise2UsefulString(used, MB_BYTES);
			str += " MB";
		} else if(used > 100){
			str = getPrecise2UsefulString(used, KB_BYTES);
			str += " KB";
		} else if(used > 0){
			str = getPrecise1UsefulString(used, KB_BYTES);
			str += " KB";
		} else {
			str = "0";
			str += " MB";
		}

		return str;
	}
    
    /**
     * Exact multiples use integer division, so 2048 by 1024 gives "2". Otherwise one decimal is
     * formatted and dropped if it is 0: 1075/1024 formats as "1.0" and becomes "1", while
     * 1536/1024 stays "1.5". A zero input gives "0K".
     */
    public static String getUsefulString(long position1, long position2) {
    	double pos1 = position1;
        String str = "";
        DecimalFormat mFormat1 = new DecimalFormat("0.0");
        if(0 != position1 && 0 != position2){
        	if (position1 % position2 > 0) {
        		str = mFormat1.format(pos1 / position2);
                int index = str.indexOf(mFormat1.getDecimalFormatSymbols().getDecimalSeparator());
                if (str.indexOf("0", index) != -1) {
                	str = str.substring(0, index);
                } else if (str.indexOf("0", (str.length() - 1)) != -1) {
                	str = str.substring(0, str.length() - 1);
                }
            } else {
            	str = (position1 / position2) + "";
            }
        } else {
        	str = "0K";
        }
        return str;
    }
    
    /**
     * Formats to two decimals and drops the fraction when it is "00": 2 GiB gives "2", and 1.5 GiB
     * gives "1.50".
     */
    public static String getUsefulStringG(long position1, long position2) {
    	double pos1 = position1;
    	String str = "";
		DecimalFormat mFormat1 = new DecimalFormat("0.00");
		if (0 != position1 && 0 != position2) {
			str = mFormat1.format(pos1 / position2);
			int index = str.indexOf(".");
			if (index != -1 && str.indexOf("00", index) != -1) {
				str = str.substring(0, index);
			}
		} else {
			str = "0";
		}
    	return str;
    }
    
    /**
     * Thresholds test position1 in bytes whatever the divisor: 500 or less gives "0", and up to
     * 102400 gives "0.1". Larger values are formatted to one decimal, which is dropped when it is
     * 0, so 5 MiB gives "5" and 1.5 MiB gives "1.5".
     */
    public static String getUsefulStringM(long position1, long position2) {
    	double pos1 = position1;
    	String str = "";
		DecimalFormat mFormat1 = new DecimalFormat("0.0");
    	 if(0 != position1 && 0 != position2){
         	if(position1 <= 500){
         		str = "0";
         	}else if(position1 <= KB_BYTES*100)  {
         		str = "0.1";
         	} else{
         		str = mFormat1.format(pos1 / position2);
                int index = str.indexOf(".");
                if (index != -1 && str.indexOf("0", index) != -1) {
                	str = str.substring(0, index);
                } 
            }
         } else {
         	str = "0";
         }
    	 return str;
    }
    
    /**
     * Always two decimals, rounded with DecimalFormat's default half-even mode, and "0" for a zero
     * input.
     */
    public static String getPrecise1UsefulString(long position1, long position2) {
    	DecimalFormat mFormat1 = new DecimalFormat("0.00");
    	
        if (position1 == 0 || position2 == 0) {//特殊情况特殊处理
        	return "0";
        }
        return mFormat1.format(position1 / ((double) position2));
    }
    
    /**
     * Same as getPrecise1UsefulString with one decimal instead of two.
     */
    public static String getPrecise2UsefulString(long position1, long position2) {
    	DecimalFormat mFormat1 = new DecimalFormat("0.0");
    	
        if (position1 == 0 || position2 == 0) {//特殊情况特殊处理
        	return "0";
        }
        return mFormat1.format(position1 / ((double) position2));
    }
    
	/**
	 * Gives 0 for a missing file. Read errors are swallowed, and digits gathered before the error
	 * are still parsed. Only digits are kept, so "-1" reads as 1.
	 */
	public static long readFileData(String fileName) {
		String content = "";
		try {
			File file = new File(fileName);
			if (file == null || !file.exists()) {
				return 0;
			}
			FileReader fstr = new FileReader(file);
			while (true) {
				int tempch = fstr.read();
				// keep only the digit characters
				if (-1 == tempch) {
					break;
				}
				if (tempch >= 0x30 && tempch < 0x3A) {
					tempch = tempch - 0x30;
					content += tempch;
				}
			}
			fstr.close();
		} catch (Exception e) {
		}
		if (content.length() > 0) {
			return Long.parseLong(content);
		}
		return 0;
	}
	
	/**
	 * Reads the asset named by KEY_SINGLEPROJECT in one read sized by available() and decodes it
	 * as UTF-8. Any failure, such as a missing asset, gives null.
	 */
	private static String readSinglePorjectConfigFromAsset(Context context){
		String result = null;
 		try {  
            InputStream in = context.getResources().getAssets().open(KEY_SINGLEPROJECT);    
            int length = in.available(); 
            
            byte[]  buffer = new byte[length]; 
              
            in.read(buffer); 
                
            result = EncodingUtils.getString(buffer, "UTF-8");   
            
            in.close();
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
 		
 		return result;
	}
 		
	/* 判断是否为单卡机 */
	public static boolean isSingleSIMProject(Context mContext) {
		boolean isSingle = false;
		
		String readNumber = getSingleProject(mContext);//从sharepreference读取配置
		String projectInfo = Build.MANUFACTURER + "-" + Build.PRODUCT;
		
		if (readNumber != null) {
			if (readNumber != null) {
				String[] Numbers = readNumber.split(",");
				for (String s: Numbers) {
					if (s.equalsIgnoreCase(projectInfo)){
						 isSingle = true;
						 mSimCount = 1;
						 break;
					 }
				}
			} 
		}
		if (isSingle){
		} else if (1 == mSimCount) {
			isSingle = true;
		} else if (mSimCount == 0) {
			// Set to 2 before the asset is read, so a missing or non-matching asset is read only
			// once per process.
			mSimCount = 2;
			String assetProjectNumber = readSinglePorjectConfigFromAsset(mContext);//从assert读取配置
			if (assetProjectNumber != null) {
				String[] numbers = assetProjectNumber.split(",");
				for (String s:numbers) {
					if (s.equalsIgnoreCase(projectInfo)) {
						isSingle = true;
						mSimCount = 1;
						break;
					}
				}
			}
		}
		
		// Applies whatever the lists say: a PHONE_TYPE_OTHER platform below API 21 is always
		// treated as single-SIM.
		if(NWM_PhoneInfoUtils.judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_OTHER && Build.VERSION.SDK_INT < 21){
			isSingle = true;
		}
		return isSingle;
	}
	
	/**
	 * True when no more than 60,000 ms have passed since the stored boot-completed time. With the
	 * default 0 this is false, while a stored time later than now makes the difference negative
	 * and gives true.
	 */
	public static boolean isBoot(Context context) {
		long curTime = System.currentTimeMillis();
		if (curTime - getBootCompletedTime(context) <= ONE_MINITE) {
			return true;
		} else {
			return false;
		}
	}
	
	public static long getBootCompletedTime(Context context) {
		return getSharedPreferencesLong(context, KEY_BOOT_COMPLETED_TIME, DEFAULT_BOOT_COMPLETED_TIME);
	}
	
	public static void setBootCompletedTime(Context context,long bootCompletedTime) {
		setSharedPreferences(context, KEY_BOOT_COMPLETED_TIME, bootCompletedTime);
	}
	
	
	/**
	 * Syncs the stored running SIM id with the SIM that carries mobile data, and calls the
	 * notification class's toastSimNeedAutoClose when isSim1Insert is true. It also sets the
	 * per-uid source flag, which is not persisted, so it must run in each process before
	 * readCurUidDataFile.
	 */
	public static void initMobileState(Context context,boolean isSim1Insert){
		int simId = NWM_Utils.getRunningSimId(context);
		int getCLCoonectSimId = NWM_PhoneInfoUtils.getSimIdMobileDataConnect(context);//当前连接数据卡的id
		// Writes only when the id changed, which avoids a blocking commit on every call.
		if(simId != getCLCoonectSimId){
			NWM_Utils.setRunningSimId(context, getCLCoonectSimId);
		}

		if(isSim1Insert){
			NWM_MonitorNotication.toastSimNeedAutoClose(context);//重新启动toast值
		}
		File mDirectory = new File(MOBILE_UID_PATH);
		// With no /proc/uid_stat directory, SDK 17 or above switches to the xt_qtaguid file. When
		// the directory exists it is always used.
		if(!mDirectory.exists()){
			int android_ver = 0;
	        try {
	        	// Build.VERSION.SDK is a string. If it does not parse, the version is taken as 0,
	        	// which leaves the flag false.
	        	android_ver = Integer.valueOf(Build.VERSION.SDK);
	        } catch (NumberFormatException e) {
	        	android_ver = 0;
	        }
	        if(android_ver >= 17){
	        	NWM_Utils.setAndroidSupportXtQtaguid(true);
	        }else{
	        	NWM_Utils.setAndroidSupportXtQtaguid(false);
	        }
	        
		}else{
			NWM_Utils.setAndroidSupportXtQtaguid(false);
		}
	}

}
