/*
 * Runs a memory and cache scan screen. On start, a gauge pointer swings to the used-memory share
 * while a background task lists installed apps and picks the processes that can be stopped. When
 * the clean-task level is 3, the task also asks the package manager for each app's cache size.
 * Three flags mark the cache scan, the pointer animation and the counting text as each finishes,
 * and whichever finishes last builds the two checkable lists inside a sliding panel. Checkbox
 * handlers keep the selected package names and running totals in step. The clean button hands the
 * comma-joined names to one of three clean paths, chosen by level, then opens the result screen
 * and finishes.
 */
package com.tallalix.sc.clean.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.clean.task.utils.CT_ClearTaskCilentUtil;
import com.tallalix.sc.clean.task.utils.CT_Utils;
import com.tallalix.sc.clean.task.view.CT_RiseNumberTextView;
import com.tallalix.sc.clean.task.view.CT_StretchedListView;
import com.tallalix.sc.common.db.cleantask.CT_SaveUtils;
import com.tallalix.sc.common.logs.CT_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.view.C_SlidingUpPanelLayout;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.common.view.C_Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Handlers, animations and list building run on the main thread. Only doInBackground and the
 * package-size callbacks run elsewhere, and they reach the views through mHandler.
 */
public class CT_MainActivity extends Activity {
	public static String TAG = "CT_MainActivity";
	private Context mContext;
	private CT_StretchedListView mAppLv, mAppTr;
	private AppListAdapter mAdapter, mTrAdapter;
	/**
	 * Processes offered for stopping, derived from mAppPkgList by CT_Utils.getKillProName. Each
	 * row's check mark follows getmProState.
	 */
	private List<CT_AppInfo> mAppProList = new ArrayList<CT_AppInfo>();
	/**
	 * Apps whose cache passed the size test in getPkgSize. These are the same objects held in
	 * mAppPkgList, so a state set through either list shows in both.
	 */
	private List<CT_AppInfo> mAppTrList = new ArrayList<CT_AppInfo>();
	/**
	 * Every app from CT_Utils.getAppInfo. Its size is the number of answers markPkgSizeDone waits
	 * for.
	 */
	private List<CT_AppInfo> mAppPkgList = new ArrayList<CT_AppInfo>();

	private CT_ClearTaskCilentUtil ctUtil;

	/**
	 * Message codes for mHandler. REFRESH_TEXT carries the running cache total as a Long,
	 * DATA_SUCCESS follows the background load, and LOAD_COM re-checks the animation flags before
	 * the lists are built.
	 */
	private final int REFRESH_TEXT = 1, REFRESH_PRO_LIST = 2, LOAD_COM = 3, DATA_SUCCESS = 4;

	private TextView mInstallNum, mTrCache, mScanning, mTrCacheText;
	private View mLineV;
	private CheckBox selAll, trSelAll;
	private RelativeLayout mProLay, mTrLay, appLay, mPlaneLay;
	private TextView mProNum, mCacheSize, mCacheTv;
	private Button mCleanBtn;
	private ImageView mPointer, mMeterBg, memNum1, memNum2;
	private ImageView ivPro, ivTr;

	private CT_RiseNumberTextView mScannNum, mFreeMem;

	private C_TitleBar titleBar;

	private String memoryNum, randomNum;
	private Bitmap meterBgBitmap, pointerBitmap, memNum1Bitmap, memNum2Bitmap;
	/**
	 * Readiness flags, each 1 when done: cache scan, pointer animation, counting text. Each
	 * finisher checks the other two, so the last one to end calls initListData, which sets all
	 * three back to 0.
	 */
	private volatile int load_trList = 0, load_ani = 0, ani_text = 0;
	/**
	 * Counts size answers and failed requests. It changes only under the activity's lock in
	 * markPkgSizeDone.
	 */
	private int pkgSizeDone = 0;
	private boolean proCheckAll = true;

	/**
	 * Running cache total of the listed apps. It is static, so onCreate zeroes it before a new
	 * scan adds to it.
	 */
	private static long cachesize = 0;
	private C_SlidingUpPanelLayout mZ_SlidingUpPanelLayout = null;
	/**
	 * Package names currently checked in the process list and in the cache list. Row binding and
	 * the checkbox handlers fill them, and the clean button joins them.
	 */
	private List<String> proPkg, trPkg = null;
	/**
	 * Checked process count and checked cache bytes. When both are 0, the clean button shows its
	 * disabled background.
	 */
	private int checkProSize = 0;
	private long checkCacheSize = 0;
	/**
	 * Pointer angle, 2.25 degrees per percent of memory, so 100 percent gives 225. It also sets
	 * the timing of the pointer sweep and both number animations.
	 */
	private float degrees = 0; // 度数
	/**
	 * Clean-task level from CT_Utils. Level 3 enables the cache scan and the cleaner client, level
	 * 2 uses the kill broadcast, and any other value uses the local process kill.
	 */
	private int isNewCleanTaskVersion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ct_cleantask_main);

		mContext = this.getApplicationContext();
		// cachesize is static and would otherwise keep the previous screen's total.
		cachesize = 0;

		ctUtil = CT_ClearTaskCilentUtil.getInstance(mContext);
		// The level is read before initView, because initView shows or hides the cache row by it.
		isNewCleanTaskVersion = CT_Utils.isNewCleanTaskVersion("com.sc.cleantask", mContext);
		initView();
		// initView must come first, because initData starts animations on the views it finds.
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * Created on the main thread, so messages sent from the size callbacks are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TEXT:
				// Shows the total as it grows, formatted by Formatter into a short size string.
				// Zero shows a bare 0.
				long totalCache = (Long) msg.obj;

				if (totalCache == 0) {

					mTrCache.setText("0");
				} else {
					String sizeStr = Formatter.formatFileSize(mContext, totalCache);
					mTrCache.setText(sizeStr);
				}

				break;
			case REFRESH_PRO_LIST:

				// Rebuilds the process list from a fresh copy of mAppPkgList and recounts the
				// checked rows. checkProSize and proCheckAll are reset first because the loop only
				// increments or clears them.
				checkProSize = 0;
				proCheckAll = true;

				mAppProList = new ArrayList<CT_AppInfo>(mAppPkgList);
				mAppProList = CT_Utils.getKillProName(mContext, mAppProList);
				mAdapter = new AppListAdapter(mAppProList, 0);
				mAppLv.setAdapter(mAdapter);

				int mProList = mAppProList.size();

				for (int i = 0; i < mProList; i++) {
					if (mAppProList.get(i).getmProState() == 0) {
						proCheckAll = false;
					} else {
						checkProSize++;
					}
				}

				mProNum.setText("(" + checkProSize + ")");
				if (proCheckAll) {
					selAll.setChecked(true);
				} else {
					selAll.setChecked(false);
				}

				if (checkProSize <= 0 && checkCacheSize <= 0) {
					mCleanBtn.setBackgroundResource(R.drawable.c_btn_disable_bg_state);
				} else {
					mCleanBtn.setBackgroundResource(R.drawable.c_btn_enable_bg_state);

				}

				break;
			case LOAD_COM:
				// Sent by markPkgSizeDone from a callback thread. The flags are read again here on
				// the main thread before the lists are built.
				if (load_ani == 1 && ani_text == 1) {
					initListData();
				}
				break;
			case DATA_SUCCESS:

				int appCount = mAppPkgList.size();
				mInstallNum.setText(" / " + appCount);

				// The counter rises to the app count over degrees × 10 ms, so a 90 degree sweep
				// gives 900 ms.
				aniText(mScannNum, appCount, (long) (degrees * 10));
				mScannNum.setOnEnd(new CT_RiseNumberTextView.EndListener() {

					@Override
					public void onEndFinish() {
						// If the cache scan and the pointer are already done, the lists are built
						// now; otherwise the later finisher builds them.
						ani_text = 1;
						if (load_trList == 1 && load_ani == 1) {
							initListData();
						}

					}
				});

				break;
			}
		}

	};

	/**
	 * Sets the target number and duration before start; the view then counts up on its own.
	 */
	private void aniText(CT_RiseNumberTextView textView, int number, long duration) {
		textView.withNumber(number);
		textView.setDuration(duration);
		textView.start();
	}

	/**
	 * Counts one finished size request. When every package is counted, the cache scan is marked
	 * done and the list is built if both animations have ended.
	 */
	private void markPkgSizeDone() {
		// The increment and the test share one lock with the size callback, so exactly one caller
		// sees the count reach the total. With 40 apps, only the 40th answer passes.
		synchronized (this) {
			pkgSizeDone++;
			if (pkgSizeDone != mAppPkgList.size()) {
				return;
			}
		}
		// Only the call that reached the total gets here, so this runs once per scan.
		load_trList = 1;
		if (load_ani == 1 && ani_text == 1) {
			// Posted rather than called, because this runs on the callback thread and initListData
			// touches views.
			mHandler.sendEmptyMessage(LOAD_COM);
		}
	}

	private class AsyncTask_Data extends AsyncTask<Context, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(final Context... params) {
			// Runs off the main thread. mAppPkgList is replaced here, before any size request is
			// made for its entries.
			mAppPkgList = CT_Utils.getAppInfo(mContext);
			final int len = mAppPkgList.size();

			List<CT_AppInfo> ls = new ArrayList<CT_AppInfo>(mAppPkgList);
			// getKillProName works on a copy, leaving mAppPkgList as the list that size answers
			// are counted against.
			mAppProList = CT_Utils.getKillProName(mContext, ls);

			// Only level 3 asks for cache sizes. Other levels mark the cache scan done at once,
			// and the cache list stays empty.
			if (isNewCleanTaskVersion == 3) {

				for (int i = 0; i < len; i++) {
					try {
						// Indexes start at 1. The scan ends once every package has answered or
						// failed.
						getPkgSize(mContext, mAppPkgList.get(i), i + 1);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed request must still count; otherwise the total is never reached
						// and the lists never appear.
						markPkgSizeDone();
					}

				}
				// With no packages, markPkgSizeDone is never called, so the flag is set here.
				if (len == 0) {
					load_trList = 1;
				}
			} else {
				load_trList = 1;

			}

			return null;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread once the app list is ready. Size answers may still be
			// arriving.
			mHandler.sendEmptyMessage(DATA_SUCCESS);

		}
	}

	private void getPkgSize(Context context, final CT_AppInfo appinfo, final int index)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		// getPackageSizeInfo is looked up by reflection with this exact signature. If it is
		// missing, NoSuchMethodException goes to the caller, which counts the package as done.
		Method getPackageSizeInfo = PackageManager.class
				.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

		// Each request gets its own observer, and answers may arrive off the main thread and in
		// any order.
		getPackageSizeInfo.invoke(context.getPackageManager(), appinfo.getmPkgName(),
				new IPackageStatsObserver.Stub() {

					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
						// Holds the same lock as markPkgSizeDone, so list additions and the total
						// stay consistent across concurrent answers.
						synchronized (CT_MainActivity.this) {
						// The cache size is stored on the app even when the app is not listed.
						appinfo.setmSpace(pStats.cacheSize);

						// The threshold depends on platform. When the ro.hardware property
						// contains sc, the 12 KiB rule starts at API 22; otherwise it starts at
						// API 23. At or above that level, only caches above 12 × 1024 = 12288
						// bytes are listed and counted. Below it, any nonzero cache is listed and
						// every size is added to the total.
						if (CT_SaveUtils.judge_platform("ro.hardware", "0").contains("sc")) {
							if (C_C_Util.isAndroidSdk_api_22_plus()) {
								if (pStats.cacheSize > 12 * 1024) {
									mAppTrList.add(appinfo);
									cachesize += pStats.cacheSize;
								}
							} else {
								if (pStats.cacheSize != 0) {
									mAppTrList.add(appinfo);
								}

								cachesize += pStats.cacheSize;
							}
						} else {
							if (C_C_Util.isAndroidSdk_api_23_plus()) {
								if (pStats.cacheSize > 12 * 1024) {
									mAppTrList.add(appinfo);
									cachesize += pStats.cacheSize;
								}
							} else {
								if (pStats.cacheSize != 0) {
									mAppTrList.add(appinfo);
								}

								cachesize += pStats.cacheSize;
							}
						}

						// Sends the running total so the cache row updates as answers arrive.
						if (mHandler != null) {
							Message msg = new Message();
							msg.what = REFRESH_TEXT;
							msg.obj = cachesize;
							mHandler.sendMessage(msg);
						}
						}

						// Answers may come in any order, so each one is counted. After the last
						// one, load_trList is set and the list is built if both animations are
						// already done.
						markPkgSizeDone();

					}

				});
	}

	/**
	 * Fades the view in from transparent to opaque over 2 seconds and sets it visible when the
	 * fade ends.
	 */
	private void hideImageAnimated(View iv) {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(2000); // 设置动画持续时间
		final View iv2 = iv;
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv2.setVisibility(View.VISIBLE);
			}
		});
		iv.startAnimation(animation);
	}

	private void initData() {

		// memoryNum must be a decimal integer string, because it is parsed here and again later.
		// For 40, the pointer sweeps 90 degrees over 17 × 90 = 1530 ms, and the free-memory
		// counter rises over the same time.
		memoryNum = CT_Utils.formatAvailMemory(CT_Utils.getUsedMemoryRatio(mContext));
		degrees = (float) (2.25 * Integer.parseInt(memoryNum));
		rotata(mPointer, degrees);

		aniText(mFreeMem, Integer.parseInt(memoryNum), (long) (17 * degrees));

		// On API 11 and above, the task runs on its own new cached thread pool; older versions use
		// plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyncTask_Data().executeOnExecutor(Executors.newCachedThreadPool(), getApplicationContext());
		} else {
			new AsyncTask_Data().execute(getApplicationContext());
		}

	}

	private void initListData() {
		// The flags go back to 0 first, so a later finisher sees them unset and does not build the
		// lists again.
		load_trList = 0;
		load_ani = 0;
		ani_text = 0;

		// This local handler hides the field of the same name and posts its runnables to the main
		// thread.
		Handler mHandler = new Handler();

		int proCount = 0, trCount = 0;
		if (mAppProList != null) {
			proCount = mAppProList.size();
		}
		if (mAppTrList != null) {
			trCount = mAppTrList.size();
		}

		// With nothing to stop and no cache to clear, a toast is shown and the screen closes after
		// 3 seconds.
		if (proCount <= 0 && trCount <= 0) {

			C_Toast.show(mContext, mContext.getResources().getString(R.string.ct_cleantask_text), false, 3000);

			mHandler.postDelayed(new Runnable() {
				public void run() {

					finish();
				}

			}, 3000); // 3秒后跳转

			return;
		}

		initListView(proCount, trCount);

		// The panel is expanded one second after the lists are filled.
		mHandler.postDelayed(new Runnable() {
			public void run() {

				if (mZ_SlidingUpPanelLayout != null) {
					mZ_SlidingUpPanelLayout.expandPanel();
				}
			}

		}, 1000);

	}

	private void initListView(int proCount, int trCount) {
		if (trCount > 0) {
			mTrLay.setVisibility(View.VISIBLE);

			// Every cache row starts checked, so the checked total starts as the full total.
			checkCacheSize = cachesize;
			if (cachesize == 0) {
				mCacheSize.setText("(0)");
			} else {
				String sizeStr = Formatter.formatFileSize(mContext, cachesize);
				mCacheSize.setText("(" + sizeStr + ")");
			}

			trSelAll.setChecked(true);
			// Largest cache first; equal sizes compare as 0.
			Collections.sort(mAppTrList, new Comparator<CT_AppInfo>() {

				@Override
				public int compare(CT_AppInfo lhs, CT_AppInfo rhs) {
					return rhs.getmSpace() != lhs.getmSpace() ? rhs.getmSpace() - lhs.getmSpace() : 0;
				}

			});

			mTrAdapter = new AppListAdapter(mAppTrList, 1);
			mAppTr.setAdapter(mTrAdapter);
			mAppTr.setOnItemClickListener(itemClick);
		} else {
			mTrLay.setVisibility(View.GONE);
		}

		if (proCount > 0) {
			mProLay.setVisibility(View.VISIBLE);
			// Counts the rows marked by getmProState. proCheckAll stays true only if every row is
			// marked.
			for (int i = 0; i < proCount; i++) {
				if (mAppProList.get(i).getmProState() == 0) {
					proCheckAll = false;
				} else {
					checkProSize++;
				}
			}

			if (proCheckAll) {
				selAll.setChecked(true);
			}

			mProNum.setText("(" + checkProSize + ")");
			mAdapter = new AppListAdapter(mAppProList, 0);
			mAppLv.setAdapter(mAdapter);
			mAppLv.setOnItemClickListener(itemClick);
		} else {
			mProLay.setVisibility(View.GONE);
		}

		// Level 2 hides the cache text. Level 3 shows the releasable amount, or a fallback string
		// when the total is zero.
		if (isNewCleanTaskVersion == 2) {
			mCacheTv.setVisibility(View.INVISIBLE);
		} else if (isNewCleanTaskVersion == 3) {
			mCacheTv.setVisibility(View.VISIBLE);
			if (cachesize == 0) {
				mCacheTv.setText(R.string.ct_cleantask_list_text);
			} else {

				mCacheTv.setText(mContext.getResources().getString(R.string.ct_release)
						+ Formatter.formatFileSize(mContext, cachesize)
						+ mContext.getResources().getString(R.string.ct_cache));
			}
		}
		// The random number is shown as two digit images: the first character and the rest, so 37
		// gives 3 and 7. The rest must parse as an int, and imgNum maps anything outside 0–9 to
		// the zero image.
		randomNum = "" + CT_Utils.getRandom(Integer.parseInt(memoryNum));

		memNum1Bitmap = BitmapFactory.decodeResource(this.getResources(),
				imgNum(Integer.parseInt(randomNum.substring(0, 1))));
		memNum2Bitmap = BitmapFactory.decodeResource(this.getResources(),
				imgNum(Integer.parseInt(randomNum.substring(1))));
		memNum1.setImageBitmap(memNum1Bitmap);
		memNum2.setImageBitmap(memNum2Bitmap);

		// The filled list area fades in.
		hideImageAnimated(appLay);

		if (checkCacheSize <= 0 && checkProSize <= 0) {
			mCleanBtn.setBackgroundResource(R.drawable.c_btn_disable_bg_state);
		} else {
			mCleanBtn.setBackgroundResource(R.drawable.c_btn_enable_bg_state);

		}
	}

	private void initView() {
		mZ_SlidingUpPanelLayout = (C_SlidingUpPanelLayout) findViewById(R.id.ct_sliding_layout);
		mZ_SlidingUpPanelLayout.setOnDragViewCanOnClick(false);
		mZ_SlidingUpPanelLayout.setOnShowFadeColor(false);
		mZ_SlidingUpPanelLayout.setDuplicateParentStateEnabled(false);
		mZ_SlidingUpPanelLayout.setOnHasInterceptTouchEvent(false);

		mZ_SlidingUpPanelLayout.setPanelSlideListener(new C_SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {
				// Once expanded, the panel can no longer be dragged.
				mZ_SlidingUpPanelLayout.setSlidingEnabled(false);
			}

			@Override
			public void onPanelCollapsed(View panel) {
			}

			@Override
			public void onPanelAnchored(View panel) {

			}

			@Override
			public void onPanelHidden(View panel) {

			}
		});
		titleBar = (C_TitleBar) findViewById(R.id.ct_titlebar);
		titleBar.setOnCallBack(new C_TitleBar.CallBack() {

			@Override
			public void onRightClick() {
				Intent intent = new Intent(CT_MainActivity.this, CT_Settings.class);
				startActivityForResult(intent, 0);

			}

			@Override
			public void onLeftClick() {

			}

			@Override
			public void onCenterClick() {

			}
		});
		mPointer = (ImageView) findViewById(R.id.ct_pointer);// 指针
		mMeterBg = (ImageView) findViewById(R.id.ct_meter_bg);

		mScanning = (TextView) findViewById(R.id.ct_scanning);// 正在扫描0//扫描完毕
		mInstallNum = (TextView) findViewById(R.id.ct_ins_num);

		mTrCache = (TextView) findViewById(R.id.ct_tr_cache);
		mTrCacheText = (TextView) findViewById(R.id.ct_tr_text);
		mLineV = findViewById(R.id.ct_line_2);

		// The cache total row and its divider appear only for level 3.
		if (isNewCleanTaskVersion == 3) {
			mTrCacheText.setVisibility(View.VISIBLE);
			mTrCache.setVisibility(View.VISIBLE);
			mLineV.setVisibility(View.VISIBLE);
		} else {
			mTrCacheText.setVisibility(View.GONE);
			mTrCache.setVisibility(View.GONE);
			mLineV.setVisibility(View.GONE);
		}

		mScannNum = (CT_RiseNumberTextView) findViewById(R.id.ct_scanning_num);// 正在扫描第一个括号应用数量
		mFreeMem = (CT_RiseNumberTextView) findViewById(R.id.ct_free_mem);

		proPkg = new ArrayList<String>();
		trPkg = new ArrayList<String>();

		mProNum = (TextView) findViewById(R.id.ct_pro_num);// 括号后面有几个程序pkg
		mCacheSize = (TextView) findViewById(R.id.ct_cache_size);// 可以释放
		mProLay = (RelativeLayout) findViewById(R.id.ct_appPro_lay);// 后台运行应用布局
		mTrLay = (RelativeLayout) findViewById(R.id.ct_trash_lay);

		ivPro = (ImageView) findViewById(R.id.ct_iv_proApp);
		ivTr = (ImageView) findViewById(R.id.ct_iv_trApp);

		mAppLv = (CT_StretchedListView) findViewById(R.id.ct_app_pro_list);

		mAppTr = (CT_StretchedListView) findViewById(R.id.ct_app_tr_list);

		selAll = (CheckBox) findViewById(R.id.ct_select_all);// 后台运行总的选择框
		trSelAll = (CheckBox) findViewById(R.id.ct_trash_select_all);
		// The select-all boxes use click listeners, so setChecked calls from code change only the
		// box and do not run the bulk handlers.
		selAll.setOnClickListener(proSAllOnclick);
		trSelAll.setOnClickListener(trSAllOnclick);
		mProLay.setOnClickListener(proOnclick);
		mTrLay.setOnClickListener(trOnclick);

		mCleanBtn = (Button) findViewById(R.id.ct_clean_btn);
		mCleanBtn.setOnClickListener(cleanBtn);
		appLay = (RelativeLayout) findViewById(R.id.ct_appList);
		mCacheTv = (TextView) findViewById(R.id.ct_cache_tv);
		memNum1 = (ImageView) findViewById(R.id.ct_mem_num_one);
		memNum2 = (ImageView) findViewById(R.id.ct_mem_num_two);

		mPlaneLay = (RelativeLayout) findViewById(R.id.ct_plane_lay);

		meterBgBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ct_meter_bg);
		pointerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ct_pointer);

		mPlaneLay.setBackgroundResource(R.color.ct_activity_bg);
		mPointer.setImageBitmap(pointerBitmap);
		mMeterBg.setImageBitmap(meterBgBitmap);
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggling the row's box fires the change listener set in getView, which updates the
			// counts and name lists.
			CheckBox cb = (CheckBox) view.findViewById(R.id.ct_select);
			cb.setChecked(!cb.isChecked());
		}

	};

	View.OnClickListener proOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A header click shows or hides its list and flips the arrow icon.
			if (mAppLv.getVisibility() == View.GONE) {
				ivPro.setBackgroundResource(R.drawable.c_state_bottom);
				mAppLv.setVisibility(View.VISIBLE);
			} else {
				ivPro.setBackgroundResource(R.drawable.c_state_above);
				mAppLv.setVisibility(View.GONE);
			}
		}
	};
	View.OnClickListener trOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mAppTr.getVisibility() == View.GONE) {
				ivTr.setBackgroundResource(R.drawable.c_state_bottom);
				mAppTr.setVisibility(View.VISIBLE);
			} else {
				ivTr.setBackgroundResource(R.drawable.c_state_above);
				mAppTr.setVisibility(View.GONE);
			}

		}
	};

	View.OnClickListener proSAllOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// By the time onClick runs the box has already toggled, so isChecked gives the new
			// state.
			if (mAdapter != null) {
				int len = 0;
				if (mAppProList != null) {
					len = mAppProList.size();
				}
				if (selAll.isChecked()) {
					// The button switches to enabled only when leaving the all-empty state.
					if (checkProSize == 0 && checkCacheSize == 0) {
						mCleanBtn.setBackgroundResource(R.drawable.c_btn_enable_bg_state);
					}
					checkProSize = len;
					mProNum.setText("(" + checkProSize + ")");

					for (int i = 0; i < len; i++) {
						mAppProList.get(i).setmProState(1);

						// The contains check keeps each name once in proPkg.
						if (!proPkg.contains(mAppProList.get(i).getmPkgName())) {
							proPkg.add(mAppProList.get(i).getmPkgName());
						}
					}

					mAdapter.notifyDataSetChanged();

				} else {
					checkProSize = 0;
					mProNum.setText("(" + "0" + ")");
					for (int i = 0; i < len; i++) {
						mAppProList.get(i).setmProState(0);

						if (proPkg.contains(mAppProList.get(i).getmPkgName())) {
							proPkg.remove(mAppProList.get(i).getmPkgName());
						}
					}

					mAdapter.notifyDataSetChanged();
					if (checkProSize == 0 && checkCacheSize == 0) {
						mCleanBtn.setBackgroundResource(R.drawable.c_btn_disable_bg_state);
					}
				}

			}
		}
	};

	View.OnClickListener trSAllOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mTrAdapter != null) {
				// Works over mAppPkgList, whose objects include every row of the cache list, so
				// notifyDataSetChanged redraws those rows with the new state. trPkg receives the
				// name of every scanned package.
				int pkgCount = mAppPkgList.size();

				if (trSelAll.isChecked()) {
					if (checkProSize == 0 && checkCacheSize == 0) {
						mCleanBtn.setBackgroundResource(R.drawable.c_btn_enable_bg_state);
					}

					// Checking all restores the full scan total as the checked amount.
					checkCacheSize = cachesize;
					if (cachesize == 0) {
						mCacheSize.setText("(" + "0" + ")");
					} else {
						String sizeStr = Formatter.formatFileSize(mContext, cachesize);
						mCacheSize.setText("(" + sizeStr + ")");
					}

					for (int i = 0; i < pkgCount; i++) {
						mAppPkgList.get(i).setmState(1);

						if (!trPkg.contains(mAppPkgList.get(i).getmPkgName())) {
							trPkg.add(mAppPkgList.get(i).getmPkgName());
						}
					}

					mTrAdapter.notifyDataSetChanged();

				} else {
					checkCacheSize = 0;
					mCacheSize.setText("(" + "0" + ")");
					for (int i = 0; i < pkgCount; i++) {
						mAppPkgList.get(i).setmState(0);

						if (trPkg.contains(mAppPkgList.get(i).getmPkgName())) {
							trPkg.remove(mAppPkgList.get(i).getmPkgName());
						}
					}
					mTrAdapter.notifyDataSetChanged();
					if (checkProSize == 0 && checkCacheSize == 0) {
						mCleanBtn.setBackgroundResource(R.drawable.c_btn_disable_bg_state);
					}
				}
			}
		}
	};

	View.OnClickListener cleanBtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int proList = 0, trList = 0;
			if (proPkg == null) {
				proList = 0;
			} else {
				proList = proPkg.size();
			}

			if (trPkg == null) {
				trList = 0;
			} else {
				trList = trPkg.size();
			}
			// With nothing selected, the click does nothing.
			if (proList <= 0 && trList <= 0) {
			} else {
				String appsPkg = null;

				// Names are joined with commas, so a, b and c give "a,b,c". With no names the
				// string stays null.
				for (int i = 0; i < proList; i++) {
					if (i == 0) {
						appsPkg = proPkg.get(i);
					} else {
						appsPkg = appsPkg + "," + proPkg.get(i);
					}
				}

				String appsTrPkg = null;
				for (int i = 0; i < trList; i++) {
					if (i == 0) {
						appsTrPkg = trPkg.get(i);
					} else {
						appsTrPkg = appsTrPkg + "," + trPkg.get(i);

					}
				}

				// Level 3 sends both lists to the cleaner client, level 2 broadcasts the process
				// names, and any other level kills the processes locally. Only level 3 uses the
				// cache names.
				if (isNewCleanTaskVersion == 3) {
					ctUtil.clearMemory(mContext, appsPkg, false);
					ctUtil.clearCache(mContext, appsTrPkg, false);

				} else if (isNewCleanTaskVersion == 2) {

					Intent PMCC_intent = new Intent("com.tyd.security.clean.task_ALL_KILL");
					PMCC_intent.putExtra("packageName", appsPkg);

					// A broadcast failure is only logged, and the result screen still opens.
					try {
						mContext.sendBroadcast(PMCC_intent);
					} catch (Exception e) {
						CT_Log.logI(this.getClass().getSimpleName() + "---" + "e-" + e);
					}

				} else {
					CT_Utils.killBgProcess(mContext, appsPkg);
				}
				// The result screen receives the checked cache bytes, the memory string and the
				// random number shown on the gauge.
				Intent cleanOk = new Intent(CT_MainActivity.this, CT_CleanOkActivity.class);

				cleanOk.putExtra("ct_cachesize", checkCacheSize);
				cleanOk.putExtra("ct_memory", memoryNum);
				cleanOk.putExtra("ct_randomNum", randomNum);
				startActivity(cleanOk);

				CT_Log.logI("cachesize=" + cachesize + "\t memory=" + memoryNum);

				finish();
			}

		}
	};

	/**
	 * One adapter serves both lists: type 0 is the process list and type 1 the cache list. The
	 * type picks the size text, the state field and the name list each row uses.
	 */
	private class AppListAdapter extends BaseAdapter {
		private List<CT_AppInfo> mAppList;
		private int mType;

		public AppListAdapter(List<CT_AppInfo> appList, int type) {
			this.mAppList = appList;
			mType = type;
		}

		@Override
		public int getCount() {
			return mAppList.size();
		}

		@Override
		public CT_AppInfo getItem(int position) {
			return mAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewCache mViewCache;
			// Inflates and caches the child views once per row view, then reuses them through the
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ct_cleantask_list_item, parent, false);
				mViewCache = new ViewCache();
				mViewCache.icon = (ImageView) convertView.findViewById(R.id.ct_icon);
				mViewCache.appName = (TextView) convertView.findViewById(R.id.ct_app_name);
				mViewCache.appHint = (TextView) convertView.findViewById(R.id.ct_app_hint);
				mViewCache.appSpace = (TextView) convertView.findViewById(R.id.ct_app_space);
				mViewCache.box = (CheckBox) convertView.findViewById(R.id.ct_select);
				convertView.setTag(mViewCache);
			} else {
				mViewCache = (ViewCache) convertView.getTag();
			}

			// The old listener is detached before the box is set; otherwise a recycled row's
			// previous listener would fire for another position and change the counts.
			mViewCache.box.setOnCheckedChangeListener(null);
			Drawable appIcon = mAppList.get(position).getmIcon();
			mViewCache.icon.setImageDrawable(appIcon);
			mViewCache.appName.setText(mAppList.get(position).getmAppName());
			if (mType == 0) {
				if (mAppList.get(position).getmAppHint() == null) {
					mViewCache.appHint.setVisibility(View.GONE);
				} else {
					mViewCache.appHint.setText(mAppList.get(position).getmAppHint());
				}

				mViewCache.appSpace.setText(mAppList.get(position).getmMemSpace(mContext));

				// Binding a checked row also adds its name to proPkg, so preselected rows join the
				// list as they are drawn.
				if (mAppList.get(position).getmProState() == 1) {
					mViewCache.box.setChecked(true);
					if (!proPkg.contains(mAppList.get(position).getmPkgName())) {
						proPkg.add(mAppList.get(position).getmPkgName());
					}
				} else {
					mViewCache.box.setChecked(false);
				}
			} else if (mType == 1) {

				mViewCache.appHint.setVisibility(View.GONE);
				mViewCache.appSpace.setText(mAppList.get(position).getmSpace(mContext));
				if (mAppList.get(position).getmState() == 1) {
					mViewCache.box.setChecked(true);
					// Same as for processes: checked cache rows add their names to trPkg when
					// bound.
					if (!trPkg.contains(mAppList.get(position).getmPkgName())) {
						trPkg.add(mAppList.get(position).getmPkgName());
					}
				} else {
					mViewCache.box.setChecked(false);
				}
			}
			mViewCache.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					boolean isSelAll = true;
					int len;
					if (isChecked) {
						// The button changes to enabled only when moving from nothing selected.
						if (checkProSize == 0 && checkCacheSize == 0) {
							mCleanBtn.setBackgroundResource(R.drawable.c_btn_enable_bg_state);
						}
						len = mAppList.size();

						if (mType == 0) {
							checkProSize++;
							mProNum.setText("(" + checkProSize + ")");
							mAppList.get(position).setmProState(1);
							// Select-all is checked only when every row is now marked.
							for (int i = 0; i < len; i++) {
								if (mAppList.get(i).getmProState() == 0) {
									isSelAll = false;
									break;
								}
							}

							if (!proPkg.contains(mAppList.get(position).getmPkgName())) {
								proPkg.add(mAppList.get(position).getmPkgName());
							}
							if (isSelAll) {
								selAll.setChecked(true);
							}
						} else {
							// Adds this app's cache bytes to the checked total, so 3,000,000 +
							// 500,000 gives 3,500,000.
							checkCacheSize += mAppList.get(position).getmSpace();
							if (checkCacheSize == 0) {
								mCacheSize.setText("(" + "0" + ")");
							} else {
								String sizeStr = Formatter.formatFileSize(mContext, checkCacheSize);
								mCacheSize.setText("(" + sizeStr + ")");
							}
							mAppList.get(position).setmState(1);
							for (int i = 0; i < len; i++) {
								if (mAppList.get(i).getmState() == 0) {
									isSelAll = false;
									break;
								}
							}

							if (!trPkg.contains(mAppList.get(position).getmPkgName())) {
								trPkg.add(mAppList.get(position).getmPkgName());
							}
							if (isSelAll) {
								trSelAll.setChecked(true);
							}
						}

					} else {
						if (mType == 0) {
							checkProSize--;
							mProNum.setText("(" + checkProSize + ")");
							mAppList.get(position).setmProState(0);

							if (proPkg.contains(mAppList.get(position).getmPkgName())) {
								proPkg.remove(mAppList.get(position).getmPkgName());
							}

							// Unchecking any row clears select-all. Because select-all uses a
							// click listener, its bulk handler does not run and the other rows
							// stay checked.
							selAll.setChecked(false);

						} else {
							// Subtracts the app's bytes; the text shows 0 when nothing checked
							// remains.
							checkCacheSize -= mAppList.get(position).getmSpace();
							if (checkCacheSize == 0) {
								mCacheSize.setText("(" + "0" + ")");
							} else {
								String sizeStr = Formatter.formatFileSize(mContext, checkCacheSize);
								mCacheSize.setText("(" + sizeStr + ")");
							}
							mAppList.get(position).setmState(0);

							if (trPkg.contains(mAppList.get(position).getmPkgName())) {
								trPkg.remove(mAppList.get(position).getmPkgName());
							}
							trSelAll.setChecked(false);
						}
						// The button is disabled once neither list has anything checked.
						if (checkProSize == 0 && checkCacheSize == 0) {
							mCleanBtn.setBackgroundResource(R.drawable.c_btn_disable_bg_state);
						}
					}
				}
			});

			return convertView;
		}

		/**
		 * Row view holder kept in the view's tag.
		 */
		class ViewCache {
			TextView appSpace;
			ImageView icon;
			TextView appName;
			CheckBox box;
			TextView appHint;
		}
	}

	/**
	 * Frees the images of the two digits, the meter and the pointer when the screen is destroyed.
	 */
	private void releaseImageView() {
		C_GC_Util.releaseImageViewMemory(memNum1);
		C_GC_Util.releaseImageViewMemory(memNum2);
		C_GC_Util.releaseImageViewMemory(mMeterBg);
		C_GC_Util.releaseImageViewMemory(mPointer, true);

	}

	/**
	 * Maps 0–9 to digit drawables; any other value gives the zero image.
	 */
	private int imgNum(int num) {
		int imageNum = 0;

		if (num == 0) {
			imageNum = R.drawable.ct_zero;
		} else if (num == 1) {
			imageNum = R.drawable.ct_one;
		} else if (num == 2) {
			imageNum = R.drawable.ct_two;
		} else if (num == 3) {
			imageNum = R.drawable.ct_three;
		} else if (num == 4) {
			imageNum = R.drawable.ct_four;
		} else if (num == 5) {
			imageNum = R.drawable.ct_five;
		} else if (num == 6) {
			imageNum = R.drawable.ct_six;
		} else if (num == 7) {
			imageNum = R.drawable.ct_seven;
		} else if (num == 8) {
			imageNum = R.drawable.ct_eight;
		} else if (num == 9) {
			imageNum = R.drawable.ct_nine;
		} else {
			imageNum = R.drawable.ct_zero;
		}

		return imageNum;
	}

	/**
	 * Swings the view from 0 to toDegrees about its centre, at 17 ms per degree, and keeps the end
	 * angle. The end of the sweep hands over to rotata2.
	 */
	private void rotata(final View view, final float toDegrees) {
		AnimationSet animationSet1 = new AnimationSet(true);
		RotateAnimation rotateAnimation1 = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation1.setDuration((long) (17 * toDegrees));
		animationSet1.addAnimation(rotateAnimation1);
		animationSet1.setFillAfter(true);

		view.startAnimation(animationSet1);

		animationSet1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rotata2(view, toDegrees);
			}

		});
	}

	private void rotata2(View view, float fromDegrees) {
		AnimationSet animationSet2 = new AnimationSet(true);
		// Swings back 13 degrees in 300 ms and returns once through REVERSE, so 90 goes to 77 and
		// back to 90, and the pointer settles where the first sweep ended.
		RotateAnimation rotateAnimation2 = new RotateAnimation(fromDegrees, fromDegrees - 13,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation2.setDuration(300L);
		rotateAnimation2.setRepeatCount(1);
		rotateAnimation2.setRepeatMode(Animation.REVERSE);
		rotateAnimation2.reset();

		animationSet2.addAnimation(rotateAnimation2);
		animationSet2.setFillAfter(true);

		view.startAnimation(animationSet2);

		animationSet2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the settle, the scan text changes and load_ani is set. If the cache scan
				// and the counter are already done, the lists are built now.
				mScanning.setText(R.string.ct_scan_complete);
				load_ani = 1;
				if (load_trList == 1 && ani_text == 1) {
					initListData();

				}

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the gauge and digit images, then empties the three app lists.
		releaseImageView();
		if (mAppProList != null) {
			mAppProList.clear();
		}

		if (mAppTrList != null) {
			mAppTrList.clear();
		}
		if (mAppPkgList != null) {
			mAppPkgList.clear();
		}

	}
}
