/*
 * Runs as a background Android service that combines an app-lock overlay, mobile-data monitoring
 * hooks and task killing. onCreate prepares the network-monitor state, registers receivers and a
 * settings observer, and loads the locked-app list. If the lock switch is on and the list is
 * non-empty, it starts CheckSoftLockTask, which polls the foreground package every 300 ms and
 * posts messages to the main-thread handler to show a full-screen password overlay. Keypad clicks
 * and a text watcher compare the entry with the stored password and post an unlock message. Screen
 * off cancels polling and removes the overlay; screen on restarts polling. Other commands arrive
 * as intents with an int "operation" extra and are dispatched in handleOperation.
 */
package com.obtezo.security.lite;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.sc.clean.task.utils.CT_InstallNewCleanTaskUtils;
import com.tallalix.sc.clean.task.utils.CT_Utils;
import com.tallalix.sc.common.db.cleantask.CT_SaveUtils;
import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.common.logs.SC_Log;
import com.tallalix.sc.common.logs.SL_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.intercept.receiver.HI_MyPhoneStateListener;
import com.tallalix.sc.network.monitor.core.NWM_MonitorCallBack;
import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import com.tallalix.sc.network.monitor.utils.NWM_FireWallUtil;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_TrafficUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.soft.lock.SL_LockSoftInfo;
import com.tallalix.sc.soft.lock.SL_WatcherHomeKey;
import com.tallalix.sc.soft.lock.util.SL_Util;
import com.tallalix.sc.soft.lock.view.SL_FloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the service itself receives the overlay keypad clicks that
 * bindListeners wires up.
 */
public class SC_SecurityService extends Service implements View.OnClickListener
{
	/** 上下文 */
	private Context context						= null;
	/** 初始化执行状态(防止多次重复执行初始化操作) */
	private boolean inited						= false;
	/** 带时间戳的记录列表 */
	private ArrayList<String> timedEntries		= null;
	/**
	 * Kept so unregisterDataUsageObserver can remove exactly the instance that was registered; it
	 * stays null until registerDataUsageObserver runs, and the unregister step checks for that.
	 */
	private DataUsageObserver dataUsageObserver	= null;
	
	/** 处理加锁程序任务 */
	private CheckSoftLockTask checkTask			= null;
	/** 正在被加锁的程序包名 */
	private String lockedPackageName			= "";
	/** 加锁程序列表 */
	private ArrayList<SL_LockSoftInfo> lockSoftInfos	= new ArrayList<SL_LockSoftInfo>();
	
	/**
	 * Both window fields are created in createFloatView and stay null until the first
	 * MSG_SHOW_PASSWORD with needPassword set.
	 */
	WindowManager windowManager; // WindowManager
	WindowManager.LayoutParams layoutParams; // WindowManager.LayoutParams
	LayoutInflater layoutInflater = null;
	/** 加锁程序浮窗显示布局 */
	SL_FloatView floatView;
	/** Home键监听 */
	SL_WatcherHomeKey homeKeyWatcher		= null;
	/** 标识是否需要重新创建密码输入浮窗，默认true，显示一次后设置为false，语言切换时设置为true */
	private boolean needPassword			= true;

	//各view
	private EditText passwordEdit;
	private TextView confirmButton;
	private ImageButton num1Button;
	private ImageButton num2Button;
	private ImageButton num3Button;
	private ImageButton num4Button;
	private ImageButton num5Button;
	private ImageButton num6Button;
	private ImageButton num7Button;
	private ImageButton num8Button;
	private ImageButton num9Button;
	private ImageButton num0Button;
	private ImageButton backButton;
	private ImageButton reinputButton;
	private LinearLayout fingerLayout;
	private TextView fingerPrintText;
	
	/**
	 * Only loaded in createFloatView, so passwordWatcher and checkPassword depend on the overlay
	 * having been created; they are reachable only through that overlay's views.
	 */
	private SharedPreferences lockPrefs;
	private TelephonyManager telephonyManager;
	
	private PendingIntent alarmIntent = null;
	private AlarmManager alarmManager = null;
	/**
	 * Custom action that registerReceivers binds to cleanTaskAlarmReceiver; the receiver checks
	 * the action again before killing tasks.
	 */
	private final String screenOffAlarmAction = "com.cleantask.screen_off_alarm";
	private final int requestCode = 9854;
	
	/**
	 * Set to the wall-clock time of each ACTION_TIME_TICK received by timeTickReceiver.
	 */
	private long lastTimeTickMillis = 0;
	/** 标识清理程序是否已经在屏幕关闭后执行了 */
	private boolean cleanTaskScreenOff = false;
	private int defaultLevel = 5;
	/** 内存低，强制杀进程 */
	private final int MSG_KILL_LOW_MEMORY = 92000;
	/** 默认杀进程 */
	private final int MSG_KILL_DEFAULT = 92001;
	/** 加锁软件输入框显示 */
	private final int MSG_SHOW_PASSWORD = 92002;
	/** 加锁软件解锁 */
	private final int MSG_UNLOCK = 92003;
	/** 隐藏加锁输入框 */
	private final int MSG_HIDE_LOCK = 92004;
	
	/**
	 * Created without an explicit Looper, so it binds to the thread constructing the service, the
	 * main thread; background code posts messages here instead of touching views directly.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG_KILL_LOW_MEMORY:
					CT_Utils.killLowMemoryDefaultTaskList(context, null);
					break;
				case MSG_KILL_DEFAULT:
					CT_Utils.killDefaultTaskList(context, null, true, false);
					break;
				case MSG_SHOW_PASSWORD:
					// needPassword is true on the first show and after a locale change, so the
					// overlay is inflated again; otherwise the existing view is reused with its
					// entry cleared.
					if(needPassword)
					{
						createFloatView();
					} else
					{
						SL_Util.reInputEditText(passwordEdit);
					}
					// fingerLayout and homeKeyWatcher are dereferenced unconditionally; this works
					// because needPassword starts true, so the first show always runs
					// createFloatView, and onCreate creates homeKeyWatcher first.
					fingerLayout.setVisibility(View.GONE);
					homeKeyWatcher.startWatch();
					setFloatViewVisible(true);
					needPassword = false;
					break;
				case MSG_UNLOCK:
					// Builds an intent for code 5101 carrying the locked package under
					// "slPkgName", the same extra that handleOperation's 5101 branch reads to
					// clear the app's needLock flag.
					Intent intent = C_SC_Service_Communication.getServiceIntent(5101);
					intent.putExtra("slPkgName", lockedPackageName);
					C_SC_Service_Communication.startServiceForIntent(context, intent);
					setFloatViewVisible(false);
					homeKeyWatcher.stopWatch();
					// Stores, for example, "com.example.app,true"; the polling loop reads this
					// record and will not prompt again for that package while it stays in front.
					SL_LocksoftDatabaseHelp.setLastPackName(context, lockedPackageName + "," + true);
					break;
				case MSG_HIDE_LOCK:
					setFloatViewVisible(false);
					homeKeyWatcher.stopWatch();
					break;
			}
		}
	};
	
	/**
	 * Each entry is space-separated, with the third token a millisecond timestamp; an entry is
	 * expired once it is 60000 ms old, which also triggers a code 6103 request with fail=3.
	 * Example: [now-10000, now-70000] gives lastExpiredIndex 1, and index 0 is removed.
	 */
	Runnable expiredEntryPurger = new Runnable()
	{
		/**
		 * 找到第一个过期的条目，然后把此条目之前的所有条目删掉
		 */
		@Override
		public void run()
		{
			long now = System.currentTimeMillis();
			int lastExpiredIndex = -1;
			for(int i = 0; i < timedEntries.size(); i++)
			{
				// A null entry is treated as the end of the valid data in both loops.
				if(timedEntries.get(i) == null)
				{
					// NO more entries
					break;
				}
				String[] keyAndTime = timedEntries.get(i).split(" ");
				// Entries with fewer than three tokens are skipped; a non-numeric third token
				// makes Long.parseLong throw out of run.
				if(keyAndTime != null && keyAndTime.length >= 3 && keyAndTime[2] != null 
					&& now - Long.parseLong(keyAndTime[2]) >= 60000L)
				{
					Intent serviceIntent = C_SC_Service_Communication.getServiceIntent(6103);
					serviceIntent.putExtra("fail", 3);
					C_SC_Service_Communication.startServiceForIntent(context, serviceIntent);
					lastExpiredIndex = i;
					break;
				}
			}
			// Iterating from the end keeps the indices still to visit unchanged after each remove.
			for(int j = timedEntries.size() - 1; j >= 0; j--)
			{
				if(timedEntries.get(j) != null)
				{
					if(j < lastExpiredIndex)
					{
						timedEntries.remove(j);
					}
				} else
				{
					break;
				}
			}
		}
	};
	
	/**
	 * Refreshed from preferences in onCreate and updateCheckTask(1); showPasswordInput checks it,
	 * so turning the switch off stops new prompts.
	 */
	boolean lockEnabled = false;
	
	public SC_SecurityService()
	{
		super();
	}
	
	/**
	 * Rapid repeats are ignored. Otherwise MSG_HIDE_LOCK is posted 500 ms later, and
	 * setFloatViewVisible(true) removes that pending message, so showing the overlay again within
	 * the window cancels the hide.
	 */
	SL_WatcherHomeKey.OnHomePressedListener homePressedListener = new SL_WatcherHomeKey.OnHomePressedListener()
	{
		@Override
		public void onHomePressed()
		{
			if(C_C_Util.isFastMultipleClick())
			{
				return;
			}
			if(handler != null)
			{
				handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 500);
			}
		}
		
		@Override
		public void onHomeLongPressed()
		{
		}
	};
	
	/**
	 * Linear scan by package name that returns null when nothing matches. A null packageName
	 * throws inside the try, which is caught and logged, so the result is also null.
	 */
	private synchronized SL_LockSoftInfo findLockSoftInfo(String packageName)
	{
		try
		{
			
			for(SL_LockSoftInfo sliInfo : lockSoftInfos)
			{
				if(packageName.equals(sliInfo.getPackageName()))
				{
					return sliInfo;
				}
			}
		} catch(Exception e)
		{
			SC_Log.logE("SL_LockSoftInfo err:" + e.toString());
		}
		return null;
	}
	/**
	 * Raw AsyncTask whose background loop runs until cancel, polling the foreground app and
	 * deciding whether to prompt for the password.
	 */
	class CheckSoftLockTask extends AsyncTask
	{
		/**
		 * Per task instance, so a task recreated after screen-on starts at null and re-evaluates
		 * the current app.
		 */
		private String lastPackage	= null;
		private String topActivity	= null;
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			return doCheckInBackground(params);
		}
		
		/**
		 * A pass acts only when the top package is non-empty, differs from the last one this task
		 * handled, and is not the package marked unlocked in the "pkg,flag" record. Example: with
		 * record "com.a,true", com.a on top is skipped; com.b on top proceeds and writes
		 * "com.b,false".
		 */
		protected String doCheckInBackground(Object... params)
		{
			while(!isCancelled())
			{
				String topPackageName = CT_SaveUtils.getTopPackageName(context);
				String topActivity = getTopActivityClassName();
				this.topActivity = topActivity;
				
				String lasts = SL_LocksoftDatabaseHelp.getLastPackName(context);
				String[] split = lasts.split(",");
				if(!TextUtils.isEmpty(topPackageName) && (lastPackage == null || !topPackageName.equals(lastPackage))
						&& (split.length < 2 || !"true".equals(split[1]) || !topPackageName.equals(split[0])))
				{
					lastPackage = topPackageName;
					// Writing false here means a package becomes lockable again once another
					// package has come to the front.
					SL_LocksoftDatabaseHelp.setLastPackName(context, lastPackage + "," + false);
					
					// 若用户查看显示锁屏软件的列表或锁屏程序的设置界面时则不进行锁屏
					if(!topActivity.equals("com.tencent.security.locksoft.UnLocksoftListActivity")
							&& !topActivity.equals("com.tencent.security.locksoft.LockSettingActivity"))
					{
						SL_LockSoftInfo sliInfo = findLockSoftInfo(topPackageName);
						
						if(sliInfo != null && !TextUtils.isEmpty(sliInfo.getNeedLock()) && sliInfo.getNeedLock().equals("true"))
						{
							String pkgName = sliInfo.getPackageName();
							
							// 视频播放界面不弹出加锁输入框
							if(!topActivity.equals("com.android.gallery3d.app.MovieActivity"))
							{
								// 显示加锁输入框
								lockedPackageName = pkgName;
								showPasswordInput(pkgName);
							}
						} else if(sliInfo == null && !SL_FloatView.addViewState
								&& !topActivity.equals("com.tallalix.sc.soft.lock.SL_EnterPassWord"))
						{
							markAllNeedLock();
						}
					}
					// Both branches sleep 300 ms between polls. cancel(true) interrupts the sleep,
					// the exception is logged, and the while condition then sees isCancelled and
					// the loop exits.
					try
					{
						Thread.sleep(300);
					} catch(InterruptedException ie)
					{
						SC_Log.logE("CheckSoftLockTast doInBackground err:" + ie.toString());
					}
				} else
				{
					try
					{
						Thread.sleep(300);
					} catch(InterruptedException ie)
					{
						SL_Log.logII("CheckSoftLockTast doInBackground() InterruptedException: " + ie.getMessage());
					}
				}
			}
			return "";
		}
	}
	
	/**
	 * 设置流量监控环境
	 */
	private void setupNetworkMonitorEnv()
	{
		boolean isBoot = NWM_Utils.isBoot(context);
		timedEntries = new ArrayList<String>();
		NWM_Utils.initMobileState(context, isBoot);
		NWM_LogUtil.Logd("NWM_MonitorService", "setupNetworkMonitorEnv isBoot = " + isBoot);
		if(!isBoot)
		{
			NWM_SimInfoUtils.initSimInfo(context);
			NWM_FireWallUtil.initFireWallRule(context);
		}
		new MobileDataReadThread().start();
	}
	
	/**
	 * 通知CheckTask更新
	 * 
	 * @param userPresent
	 */
	private void updateCheckTask(int userPresent)
	{
		if(userPresent == 0)
		{
			if((checkTask != null) && (checkTask.getStatus() != AsyncTask.Status.FINISHED))
			{
				checkTask.cancel(true);
				checkTask = null;
			}
		} else
		{
			lockEnabled = isLockSwitchOn(context);
			if(lockEnabled && lockSoftInfos.size() > 0)
			{
				if(checkTask == null)
				{
					checkTask = new CheckSoftLockTask();
					checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else
			{
				if((checkTask != null) && (checkTask.getStatus() != AsyncTask.Status.FINISHED))
				{
					checkTask.cancel(true);
					checkTask = null;
				}
			}
		}
	}
	
	/**
	 * 绑定加锁浮窗中的控件
	 */
	private void bindFloatViews(View lockView)
	{
		passwordEdit = (EditText) lockView.findViewById(AppResources.IdRes.sl_et_lockview_pwd);
		confirmButton = (TextView) lockView.findViewById(AppResources.IdRes.sl_button_sure);
		
		reinputButton = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num_reinput);
		backButton = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num_back);
		
		num0Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num0);
		num1Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num1);
		num2Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num2);
		num3Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num3);
		num4Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num4);
		num5Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num5);
		num6Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num6);
		num7Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num7);
		num8Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num8);
		num9Button = (ImageButton) lockView.findViewById(AppResources.IdRes.sl_num9);
		
		fingerPrintText = (TextView) lockView.findViewById(AppResources.IdRes.sl_finger_print_tv);
		fingerLayout = (LinearLayout) lockView.findViewById(AppResources.IdRes.sl_finger_lay);
	}
	
	/**
	 * Its Handler is created when the observer is constructed, in onCreate, so onChange runs on
	 * the main thread.
	 */
	private class DataUsageObserver extends ContentObserver
	{
		
		public DataUsageObserver()
		{
			super(new Handler());
		}
		
		@Override
		public void onChange(boolean selfChange)
		{
			NWM_MonitorNotication.networkSendBroadcast(context);
			// A value of 255 (also the default when the key is missing) or 0 turns the network
			// broadcast off; any other value turns it on.
			int state = Settings.System.getInt(context.getContentResolver(), "show_statusbar_data_usage", 255);
			if(state == 255)
			{
				if(monitorCallBack != null)
				{
					monitorCallBack.setNetworkBroadCast(false);
				}
			} else if(Settings.System.getInt(context.getContentResolver(), "show_statusbar_data_usage", 255) == 0)
			{
				if(monitorCallBack != null)
				{
					monitorCallBack.setNetworkBroadCast(false);
				}
			} else
			{
				if(monitorCallBack != null)
				{
					monitorCallBack.setNetworkBroadCast(true);
				}
			}
		}
	}
	
	// 注册状态栏数据监听
	private void registerDataUsageObserver()
	{
		dataUsageObserver = new DataUsageObserver();
		// notifyForDescendants is false, so only this exact setting URI triggers onChange.
		this.getContentResolver().registerContentObserver(Settings.System.getUriFor(
				Settings.System.CONTENT_URI, "show_statusbar_data_usage"), false, dataUsageObserver);
	}
	
	// 显示密码输入框
	private void showPasswordInput(String pkgName)
	{
		// Called from the polling thread; posting MSG_SHOW_PASSWORD moves all window work to the
		// handler's thread.
		if(lockEnabled)
		{
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHOW_PASSWORD;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}
	
	private void unregisterDataUsageObserver()
	{
		if(dataUsageObserver != null)
		{
			this.getContentResolver().unregisterContentObserver(dataUsageObserver);
		}
	}
	
	/**
	 * Without a callback, a code 6105 request is sent instead; 6105 is the code that
	 * handleOperation maps to startMonitorCallBack.
	 */
	private void saveDataSwitchState(final Context context)
	{
		if(monitorCallBack != null)
		{
			monitorCallBack.saveDataSwithcConectState(context);
		} else
		{
			Log.e("NWM_MonitorService", "saveDataswitchConetctState mFloatCallBack null");
			Intent intent = C_SC_Service_Communication.getServiceIntent(6105);
			C_SC_Service_Communication.startServiceForIntent(SC_SecurityService.this.context, intent);
		}
	}
	
	private void markAllNeedLock()
	{
		for(SL_LockSoftInfo sliInfo : lockSoftInfos)
		{
			sliInfo.setNeedLock("true");// 锁定
		}
	}
	
	/**
	 * Returns "" when no task is reported, so the equals checks in the polling loop never see
	 * null.
	 */
	private synchronized String getTopActivityClassName()
	{
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTask = manager.getRunningTasks(1);
		if(runningTask != null && runningTask.size() > 0)
		{
			return runningTask.get(0).topActivity.getClassName();
		}
		return "";
	}
	
	private void createFloatView()
	{
		
		// FLAG_NOT_FOCUSABLE is not set, so the full-screen overlay takes touch and key focus over
		// the app it covers.
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		//     设置LayoutParams(全局变量）相关参数      
		layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 透明状态栏，窗口不受屏幕边界限制      
		// On API 26 and above the overlay uses TYPE_APPLICATION_OVERLAY, on API 23 to 25 TYPE_TOAST,
		// and on older versions TYPE_PHONE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if(C_C_Util.isAndroidSdk_api_23_plus())
		{
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else
		{
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.x = 0; // 构造一个显示在窗口左上角的浮动窗口        
		layoutParams.y = 0;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//固定竖屏
		
		// 获取布局     
		layoutInflater = LayoutInflater.from(context);
		floatView = (SL_FloatView) layoutInflater.inflate(AppResources.LayoutRes.sl_layout_privacy_digital_psw_enter, null);
		floatView.setPadding(0, 0, 0, 0);
		// Passes the handler to the view.
		floatView.setWM(handler);
		
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;      
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;      
		  
		// Order matters: views are bound, then listeners attached to them, then lockPrefs loaded
		// for the password comparisons.
		bindFloatViews(floatView);
		bindListeners();
		loadPrefs();
		floatView.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				
				// Returning false leaves key events unconsumed by this listener.
				return false;
			}
		});
	}
	
	/**
	 * The static SL_FloatView.addViewState flag tracks whether the view is attached, so add and
	 * remove each happen once; the flag is updated even when addView or removeView throws.
	 */
	public void setFloatViewVisible(boolean isVisible)
	{
		if(isVisible)
		{
			handler.removeMessages(MSG_HIDE_LOCK);
			if((!SL_FloatView.addViewState) && (floatView != null))
			{
				try
				{
					windowManager.addView(floatView, layoutParams);
				} catch(Exception e)
				{
					SL_Log.logD("mWindowManager.addView err=" + e.getMessage());
				}
				SL_FloatView.addViewState = true;
			}
		} else
		{
			if(SL_FloatView.addViewState && (floatView != null))
			{
				try
				{
					windowManager.removeView(floatView);
				} catch(Exception e)
				{
					SL_Log.logD("WindowManager.removeView err=" + e.getMessage());
				}
				SL_FloatView.addViewState = false;
			}
		}
	}
	
	/**
	 * Unlocks as soon as the typed text equals the stored password, without pressing confirm.
	 * Example: with stored "1234", typing the fourth digit posts MSG_UNLOCK. An empty entry never
	 * unlocks, even against an empty stored value.
	 */
	private TextWatcher passwordWatcher = new TextWatcher()
	{
		
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{
		}
		
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{
		}
		
		@Override
		public void afterTextChanged(Editable editable)
		{
			String inputPassword = passwordEdit.getText().toString();
			String stordPassword = lockPrefs.getString("Pass_Word", "");
			if(!TextUtils.isEmpty(inputPassword))
			{
				if(stordPassword.equals(inputPassword))
				{
					handler.sendEmptyMessageDelayed(MSG_UNLOCK, 0);
				}
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	//重写onClick事件
	@Override
	public void onClick(View view)
	{
		// Resetting the hint first clears any earlier error or empty-entry hint on each key press.
		passwordEdit.setHint(AppResources.StringRes.sl_enter_psw_16);
		int id = view.getId();
		if(id == AppResources.IdRes.sl_num0)
		{
			SL_Util.setEditText(passwordEdit, "0");
		} else if(id == AppResources.IdRes.sl_num1)
		{
			SL_Util.setEditText(passwordEdit, "1");
		} else if(id == AppResources.IdRes.sl_num2)
		{
			SL_Util.setEditText(passwordEdit, "2");
		} else if(id == AppResources.IdRes.sl_num3)
		{
			SL_Util.setEditText(passwordEdit, "3");
		} else if(id == AppResources.IdRes.sl_num4)
		{
			SL_Util.setEditText(passwordEdit, "4");
		} else if(id == AppResources.IdRes.sl_num5)
		{
			SL_Util.setEditText(passwordEdit, "5");
		} else if(id == AppResources.IdRes.sl_num6)
		{
			SL_Util.setEditText(passwordEdit, "6");
		} else if(id == AppResources.IdRes.sl_num7)
		{
			SL_Util.setEditText(passwordEdit, "7");
		} else if(id == AppResources.IdRes.sl_num8)
		{
			SL_Util.setEditText(passwordEdit, "8");
		} else if(id == AppResources.IdRes.sl_num9)
		{
			SL_Util.setEditText(passwordEdit, "9");
		} else if(id == AppResources.IdRes.sl_button_sure)
		{
			checkPassword();
		} else if(id == AppResources.IdRes.sl_num_reinput)
		{
			SL_Util.reInputEditText(passwordEdit);
		} else if(id == AppResources.IdRes.sl_num_back)
		{
			SL_Util.backEditText(passwordEdit);
		}
	}
	
	private void bindListeners()
	{
		passwordEdit.addTextChangedListener(passwordWatcher);
		num0Button.setOnClickListener(this);
		num1Button.setOnClickListener(this);
		num2Button.setOnClickListener(this);
		num3Button.setOnClickListener(this);
		num4Button.setOnClickListener(this);
		num5Button.setOnClickListener(this);
		num6Button.setOnClickListener(this);
		num7Button.setOnClickListener(this);
		num8Button.setOnClickListener(this);
		num9Button.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reinputButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	private void loadPrefs()
	{
		// MODE_MULTI_PROCESS makes the preferences re-read values written by another process, such
		// as a password change.
		lockPrefs = context.getSharedPreferences("LOCK_SOFT", Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * A wrong entry is cleared and gets an error hint; an empty entry only gets the empty hint; a
	 * match posts MSG_UNLOCK.
	 */
	private void checkPassword()
	{
		String inputStringPwd = passwordEdit.getText().toString();
		String storedStringPwd = lockPrefs.getString("Pass_Word", "");// 存储的密码
		if(!TextUtils.isEmpty(inputStringPwd))
		{
			if(storedStringPwd.equals(inputStringPwd))
			{
				// 密码正确
				handler.sendEmptyMessageDelayed(MSG_UNLOCK, 0);
			} else
			{
				//　密码错误
				passwordEdit.setText("");
				passwordEdit.setHint(AppResources.StringRes.sl_enter_psw_16_error);
			}
		} else
		{
			passwordEdit.setHint(AppResources.StringRes.sl_enter_psw_16_empty);
		}
	}
	
	private void registerReceivers()
	{
		// ACTION_TIME_TICK is delivered only to receivers registered at runtime, so it is
		// registered here.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, intentFilter);
		
		intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, intentFilter);
		
		intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnReceiver, intentFilter);
		
		intentFilter = new IntentFilter(screenOffAlarmAction);
		registerReceiver(cleanTaskAlarmReceiver, intentFilter);
		
		telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(new HI_MyPhoneStateListener(context), PhoneStateListener.LISTEN_CALL_STATE);
		
		intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(localeChangedReceiver, intentFilter);
	}
	
	/**
	 * The receivers are field initialisers and so are non-null; unregisterReceiver throws for one
	 * that was never registered, so this must follow registerReceivers.
	 */
	private void unregisterReceivers()
	{
		if(null != timeTickReceiver)
		{
			unregisterReceiver(timeTickReceiver);
		}
		
		if(null != screenOffReceiver)
		{
			unregisterReceiver(screenOffReceiver);
		}
		
		if(null != screenOnReceiver)
		{
			unregisterReceiver(screenOnReceiver);
		}
		
		if(null != cleanTaskAlarmReceiver)
		{
			unregisterReceiver(cleanTaskAlarmReceiver);
		}
		if(null != localeChangedReceiver)
		{
			unregisterReceiver(localeChangedReceiver);
		}
	}
	
	private BroadcastReceiver screenOnReceiver = new BroadcastReceiver()
	{
		// 屏幕开启时，重新标记前台加锁程序并更新检测任务
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 屏幕开启，清空上次记录的应用，使前台应用重新被检测
			SL_LocksoftDatabaseHelp.setLastPackName(SC_SecurityService.this.context, "");
			// 若前台应用为加锁程序，则重新标记为需要加锁
			String topPackageName = CT_SaveUtils.getTopPackageName(context);
			// Clearing the record above lets the polling loop handle the current app again;
			// re-flagging it means it will prompt for the app.
			SL_LockSoftInfo findLockSoftInfo = findLockSoftInfo(topPackageName);
			if(findLockSoftInfo != null)
				findLockSoftInfo.setNeedLock("true");
			// Restarts polling, which screenOffReceiver stopped.
			updateCheckTask(1);
		}
	};
	
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
	{
		// 屏幕关闭时，停止锁屏检测任务并移除浮窗
		@Override
		public void onReceive(Context context, Intent intent)
		{
			updateCheckTask(0);
			
			if(floatView != null)
			{
				try
				{
					// Removes the view directly without checking addViewState; removing an
					// unattached view throws, and the error is logged.
					windowManager.removeView(floatView);
				} catch(Exception e)
				{
					SL_Log.logD("WindowManager.removeView err=" + e.getMessage());
				}
				SL_FloatView.addViewState = false;
			}
		}
	};
	
	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Once a minute, while the monitor callback is missing, a code 6105 request is sent
			// again.
			if(monitorCallBack == null)
			{
				Log.e("NWM_MonitorService", "mTimeChangeReceiver mFloatCallBack null");
				Intent serviceIntent = C_SC_Service_Communication
						.getServiceIntent(6105);
				C_SC_Service_Communication.startServiceForIntent(SC_SecurityService.this.context, serviceIntent);
			}
			lastTimeTickMillis = System.currentTimeMillis();
		}
	};
	
	/** 清理程序屏幕关闭广播接收器 */
	private BroadcastReceiver cleanTaskAlarmReceiver = new BroadcastReceiver()
	{
		public void onReceive(android.content.Context context, final Intent intent)
		{
			if(intent != null && screenOffAlarmAction.equals(intent.getAction()))
			{
				// Set whenever this alarm action arrives, then the default task list is killed.
				cleanTaskScreenOff = true;
				CT_Utils.killDefaultTaskList(SC_SecurityService.this.context, null, true, false);
				SC_Log.logII("mCleanTaskScreenOffReceiver");
			}
		}
	};
	
	/** 语言切换后需要重新创建加锁浮窗 */
	private BroadcastReceiver localeChangedReceiver = new BroadcastReceiver()
	{

		public void onReceive(Context context, final Intent intent)
		{
			// Forces the next MSG_SHOW_PASSWORD to inflate the overlay again so it uses strings
			// for the new locale.
			needPassword = true;
		}
	};
	
	class MobileDataReadThread extends Thread
	{
		@Override
		public void run()
		{
			// Reads both traffic counters off the main thread and stores them. The first run also
			// sends a code 6105 request and sets inited so that request is not repeated.
			long curMobileValue = NWM_Utils.readCurMobileData();
			long curWlanValue = NWM_Utils.readCurWlanData(context);
			NWM_TrafficUtils.setCurrentMobileValue(context, curMobileValue);
			NWM_TrafficUtils.setCurrentWlanValue(context, curWlanValue);
			
			Log.d("NWM_MonitorService", "ReadMobileDataThread mInited:" + inited + ",isboot:"
					+ NWM_Utils.isBoot(context) + ",curMobileValue:" + curMobileValue + ",curWlanValue:"
					+ curWlanValue);
			if(!inited)
			{
				Intent serviceIntent = C_SC_Service_Communication
						.getServiceIntent(6105);
				C_SC_Service_Communication.startServiceForIntent(SC_SecurityService.this.context, serviceIntent);
				inited = true;
			}
		}
	}
	
	public boolean isLockSwitchOn(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("LOCK_SOFT",
				Context.MODE_MULTI_PROCESS);
		// Defaults to true, so locking is on until the switch is explicitly saved as off.
		return pref.getBoolean("LockSwitch_button", true);
	}
	
	private NWM_MonitorCallBack monitorCallBack = null;
	/**
	 * Obtains the callback lazily, then applies the same settings mapping as DataUsageObserver:
	 * 255 or 0 disables the network broadcast, and other values enable it.
	 */
	public void startMonitorCallBack(Context context)
	{
		if(monitorCallBack == null)
		{
			monitorCallBack = NWM_MonitorCallBack.getInstance(context);
		}
		if(monitorCallBack != null)
		{
			Log.d("NWM_MonitorService", "startMonitorCallBack :" + monitorCallBack.getFloatType());
		} else
		{
			Log.e("NWM_MonitorService", "startMonitorCallBack null");
		}
		if((Settings.System.getInt(this.context.getContentResolver(), "show_statusbar_data_usage", 255)) == 255)
		{
			if(monitorCallBack != null)
			{
				monitorCallBack.setNetworkBroadCast(false);
			}
		} else if(Settings.System.getInt(this.context.getContentResolver(), "show_statusbar_data_usage", 255) == 0)
		{
			if(monitorCallBack != null)
			{
				monitorCallBack.setNetworkBroadCast(false);
			}
		} else
		{
			if(monitorCallBack != null)
			{
				monitorCallBack.setNetworkBroadCast(true);
			}
		}
	}
	
	/**
	 * Synchronized with findLockSoftInfo so list replacement and lookups don't interleave. A null
	 * intent returns at once; a missing "operation" reads as 0, which matches no case.
	 */
	synchronized void handleOperation(Intent intent)
	{
		if(intent == null)
			return;
		int operation = intent.getIntExtra("operation", 0);
		switch(operation)
		{
			case 5100:// 更新加锁列表
				// The old list is cleared before the reference is replaced, then polling is
				// re-evaluated against the new list.
				lockSoftInfos.clear();
				lockSoftInfos = SL_Util.getLockList(context);
				updateCheckTask(1);
				break;
			case 5101:// 标记应用已解锁
				String slPkgName = intent.getStringExtra("slPkgName");
				if(!TextUtils.isEmpty(slPkgName))
				{
					for(SL_LockSoftInfo sliInfo : lockSoftInfos)
					{
						if (slPkgName.equals(sliInfo.getPackageName()))
						{
							sliInfo.setNeedLock("false");// 未锁定
							break;
						}
					}
				}
				break;
			case 5102:// 开始加锁更新进程检测
				updateCheckTask(1);
				break;
			case 6105:
				startMonitorCallBack(context);
				break;
			case 6104:
				saveDataSwitchState(context);
				break;
			case 6100:
				// Each of the simid branches uses -1 to mean the extra is absent and then does
				// nothing.
				int slotId = intent.getIntExtra("simid", -1);
				if(slotId != -1)
				{
					NWM_SimInfoUtils.initAlertAndCloseCount(context, slotId);
				}
				break;
			case 6107:
				int mSlotId = intent.getIntExtra("simid", -1);
				if(mSlotId != -1)
				{
					NWM_MonitorNotication.sendWaringNotification(context, mSlotId);
				}
				break;
			case 6106:
				int slId = intent.getIntExtra("simid", -1);
				if(slId != -1)
				{
					// When network-change permission is available, the over-month notice is shown;
					// otherwise a prompt-to-close notice is shown instead.
					if(C_C_Util.isJudgeChangeNetWorkPermission(context))
					{
						NWM_MonitorNotication.showOverMonthSuit(context, slId);
					} else
					{
						NWM_MonitorNotication.showPromtClose(context, slId, true);
					}
				}
				break;
			case 6108:
				int slotid = intent.getIntExtra("simid", -1);
				if(slotid != -1)
				{
					if(C_C_Util.isJudgeChangeNetWorkPermission(context))
					{
						NWM_MonitorNotication.showAutoClose(context, slotid);
					} else
					{
						NWM_MonitorNotication.showPromtClose(context, slotid, false);
					}
				}
				break;
			case 6101:
				SC_Log.T(context, getString(AppResources.StringRes.nwm_sim_send_adjusttraffic_sms_text));
				break;
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned first because every later step reads this field.
		context = this;
		setupNetworkMonitorEnv();
		registerDataUsageObserver();
		
		registerReceivers();
		
		// Created before the check task starts, because MSG_SHOW_PASSWORD calls
		// homeKeyWatcher.startWatch.
		homeKeyWatcher = new SL_WatcherHomeKey(context.getApplicationContext());
		homeKeyWatcher.setOnHomePressedListener(homePressedListener);
		
		//添加软件锁
		lockSoftInfos = SL_Util.getLockList(context);
		lockEnabled = isLockSwitchOn(context);
		if(lockEnabled && lockSoftInfos.size() > 0)
		{
			checkTask = new CheckSoftLockTask();
			checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		CT_InstallNewCleanTaskUtils mCT_InstallNewSoftLockUtils = new CT_InstallNewCleanTaskUtils();
		mCT_InstallNewSoftLockUtils.checkCleanTaskServiceVersion(context);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The superclass result is START_STICKY, so the system may restart the service with a null
		// intent, which handleOperation ignores.
		handleOperation(intent);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Polling is cancelled and pending messages are dropped first, so no show or unlock runs
		// after teardown; the overlay is then removed if attached.
		updateCheckTask(0);
		handler.removeCallbacksAndMessages(null);
		if(SL_FloatView.addViewState)
		{
			setFloatViewVisible(false);
			homeKeyWatcher.stopWatch();
		}
		NWM_MonitorCallBack.destroyThreadExecutor();
		unregisterDataUsageObserver();
		unregisterReceivers();
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);
	}
	
	@Override
	public void onRebind(Intent intent)
	{
		super.onRebind(intent);
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
	
}
