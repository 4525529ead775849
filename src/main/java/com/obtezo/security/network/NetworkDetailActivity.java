/*
 * Shows per-app data usage for the chosen source (a SIM or Wi-Fi) over today or this month.
 * initViews builds the source and period option lists, shows a loading dialog, and posts
 * refreshTask to DelayedHandler after one second. reload runs loadTrafficData on the calling
 * thread and then sends message 1 to the handler. loadTrafficData picks a detail string from
 * NetworkUtils, parses each installed package's entry into a TrafficItem and fills the shared
 * trafficItems list. updateList sorts that list with TrafficComparator, hands it to
 * TrafficAdapter, and switches between the list and the empty view.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallalix.view.LoadingDialog;
import com.obtezo.security.common.TitleBar;
import com.obtezo.security.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetworkDetailActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private TrafficAdapter adapter;
	private ArrayList<TrafficItem> trafficItems;
	/**
	 * Source index of the last query: 0 is SIM one and 1 is SIM two; on dual-SIM devices, 2 is
	 * Wi-Fi. periodType holds 0 for today or 1 for month.
	 */
	int queryType;
	int periodType;
	PopupWindow popupWindow;
	boolean refreshing = false;
	Handler handler;
	private TextView emptyView;
	private TitleBar titleBar;
	private int simCard = 0;
	int activeSimIndex = -1;
	int activePeriodIndex = -1;
	Button todayButton,monthButton;
	ArrayList<String> simOptions = new ArrayList();
	ArrayList<String> periodOptions = new ArrayList();
	ArrayList<String> excludedPackages;
	Comparator<TrafficItem> trafficComparator = new TrafficComparator(this);
	private LoadingDialog loadingDialog = null;

	/**
	 * The second parameter is the period, even though it is named queryType; it is stored in
	 * periodType, while queryFrom is stored in the queryType field.
	 */
	final ArrayList<TrafficItem> loadTrafficData(int queryFrom, int queryType) {

		String detail = "";
		// Selects Wi-Fi. On a single-SIM device this is so when only the Wi-Fi option exists or
		// any non-zero source is chosen; on dual SIM, only when the source is 2.
		boolean wifiSource = NetworkUtils.isSingleSim(this)
				? ((this.simOptions.size() == 1) || (queryFrom != 0)) : (queryFrom == 2);
		PackageManager packageManager = getPackageManager();
		// The same list object is reused, so an adapter already holding it sees the clear.
		if (this.trafficItems == null) {
			this.trafficItems = new ArrayList();
		} else {
			this.trafficItems.clear();
		}
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		this.queryType = queryFrom;
		this.periodType = queryType;
		// A period other than 0 or 1 leaves detail empty, so no items are added and the list comes
		// back empty.
		if (NetworkUtils.isSingleSim(this)) {
			if (this.simOptions.size() == 1) {
				if (queryType == 0) {
					detail = NetworkUtils.getWifiTodayDetail(this);
				}
				if (queryType == 1) {
					detail = NetworkUtils.getWifiMonthDetail(this);
				}
			} else {
				String simData;
				if (queryFrom == 0) {
					simData = NetworkUtils.getSimOneData(this);
					if (queryType == 0) {
						detail = NetworkUtils.getValue(simData,
								"uid_today_detail:");
					}
					if (queryType == 1) {
						detail = NetworkUtils.getValue(simData,
								"uid_month_detail:");
					}
				} else {
					if (queryType == 0) {
						detail = NetworkUtils.getWifiTodayDetail(this);
					}
					if (queryType == 1) {
						detail = NetworkUtils.getWifiMonthDetail(this);
					}
				}
			}
		} else if (queryFrom == 0) {
			String simData = NetworkUtils.getSimOneData(this);
			if (queryType == 0) {
				detail = NetworkUtils.getValue(simData,
						"uid_today_detail:");
			}
			if (queryType == 1) {
				detail = NetworkUtils.getValue(simData,
						"uid_month_detail:");
			}
		} else if (queryFrom == 1) {
			String simData = NetworkUtils.getSimTwoData(this);
			if (queryType == 0) {
				detail = NetworkUtils.getValue(simData,
						"uid_today_detail:");
			}
			if (queryType == 1) {
				detail = NetworkUtils.getValue(simData,
						"uid_month_detail:");
			}
		} else if (queryFrom == 2) {
			if (queryType == 0) {
				detail = NetworkUtils.getWifiTodayDetail(getBaseContext());
			}
			if (queryType == 1) {
				detail = NetworkUtils.getWifiMonthDetail(getBaseContext());
			}
		}
		String[] packageNames=new String[installedPackages.size()];
		for (int j=0;j<installedPackages.size();j++)
			packageNames[j]=installedPackages.get(j).packageName;

		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			long total = 0L;
			long first = 0L;
			long second = 0L;
			long extFirst = 0L;
			long extSecond = 0L;

			String packageName = packageInfo.packageName;
			// Both the "name:" prefix and the trailing comma are matched, so "name:com.a," does
			// not match the entry for com.ab.
			String entryKey = "name:" + packageName + ",";
			// Packages whose names contain any of these strings are left out of the list whatever
			// their usage.
			if (entryKey.contains("com.wandoujia.phoenix2.usbproxy"))
			;
			else if (entryKey.contains("com.obtezo.security.service"))
				;
			else if (entryKey.contains("com.obtezo.security.lite"))
				;
			else if (entryKey.contains("com.tallalix.lockscreen"))
				;
			else if (entryKey.contains("com.tydtech.theme"))
				;
			else if (entryKey.contains("com.tallalix.theme"))
				;
			else if (detail.length() > 0) {
				// Only the first occurrence of the key in the detail string is read.
				int keyIndex = detail.indexOf(entryKey, 0);
				if (keyIndex != -1) {
					// entry layout: name:<package>,<value>,<value>,<value>,<value>|
					int valueStart = keyIndex + entryKey.length();
					int firstComma = detail.indexOf(",", valueStart);
					int secondComma = detail.indexOf(",", firstComma + 1);
					int thirdComma = detail.indexOf(",", secondComma + 1);
					int entryEnd = detail.indexOf("|", thirdComma + 1);
					if (NetworkUtils.isExtendedFormat()) {
						// If a delimiter is missing, the package is skipped; non-numeric values
						// make parseLong throw.
						if ((thirdComma == -1) || (entryEnd == -1)) {
							continue;
						}
						String firstValue = detail
								.substring(secondComma + 1, thirdComma);
						String secondValue = detail
								.substring(thirdComma + 1, entryEnd);
						extFirst = Long.parseLong(firstValue);
						extSecond = Long.parseLong(secondValue);
						total = extFirst + extSecond;
					} else {
						if ((firstComma == -1) || (secondComma == -1)) {
							continue;
						}
						String firstValue = detail.substring(valueStart, firstComma);
						String secondValue = detail
								.substring(firstComma + 1, secondComma);
						first = Long.parseLong(firstValue);
						second = Long.parseLong(secondValue);
						total = first + second;
					}
					// Apps with all values zero get no row.
					if ((extFirst > 0L) || (extSecond > 0L) || (first > 0L) || (second > 0L)) {
						TrafficItem trafficItem = new TrafficItem(this);
						trafficItem.label = appInfo
								.loadLabel(packageManager)
								.toString();
						trafficItem.icon = appInfo
								.loadIcon(packageManager);
						// When the source is Wi-Fi, each value of this package is halved by
						// integer division on its own; for values 3 and 3 this gives 1 and 1, with
						// a total of 3.
						if ((entryKey.contains("com.obtezo.market")) && wifiSource) {
							if (NetworkUtils.isExtendedFormat()) {
								extFirst /= 2L;
								extSecond /= 2L;
							} else {
								first /= 2L;
								second /= 2L;
							}
							total /= 2L;
						}
						if (NetworkUtils.isExtendedFormat()) {
							trafficItem.firstText = NetworkUtils
									.formatBytes(extFirst);
							trafficItem.secondText = NetworkUtils
									.formatBytes(extSecond);
						} else {
							trafficItem.firstText = NetworkUtils
									.formatBytes(first);
							trafficItem.secondText = NetworkUtils
									.formatBytes(second);
						}
						trafficItem.totalText = NetworkUtils.formatBytes(total);
						if (NetworkUtils.isExtendedFormat()) {
							trafficItem.first = extFirst;
							trafficItem.second = extSecond;
						} else {
							trafficItem.first = first;
							trafficItem.second = second;
						}
						trafficItem.totalBytes = total;
						this.trafficItems.add(trafficItem);
					}

				}
			}
		}
		// Returns the field itself, so callers and the adapter share one list.
		return this.trafficItems;
	}

	/**
	 * Created lazily; hideLoading nulls it, so the next call builds a new dialog.
	 */
	private void showLoading() {
		if (this.loadingDialog == null)
			this.loadingDialog = new LoadingDialog(this);
		this.loadingDialog.show();
	}

	private void hideLoading() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * trafficItems must be non-null here, because sorting a null list throws.
	 */
	final void updateList() {
			hideLoading();
			this.listView.setVisibility(View.VISIBLE);
			Collections.sort(this.trafficItems, this.trafficComparator);
			if (this.adapter == null) {
				this.adapter = new TrafficAdapter(this, this, this.trafficItems);
			} else {
				if (this.trafficItems != null)
					this.adapter.setItems(this.trafficItems);
			}
			// The adapter is set again and invalidated on every call, so the sorted order is
			// shown.
			this.listView.setAdapter(this.adapter);
			this.adapter.notifyDataSetInvalidated();
			if (this.trafficItems.isEmpty()) {
				// 0 is View.VISIBLE; the empty view is shown over an empty list.
				this.emptyView.setVisibility(0);
				return;
			}
			else {
				this.listView.setVisibility(View.VISIBLE);
				this.emptyView.setVisibility(View.INVISIBLE);
			}
	}

	/**
	 * Schedules refreshTask after one second, with the same delay used by initViews.
	 */
	private void refreshDelayed() {
		if (this.trafficItems != null)
			this.adapter.setItems(this.trafficItems);
		this.handler.postDelayed(this.refreshTask, 1000L);
	}

	Runnable refreshTask = new RefreshRunnable(this);

	public void initViews() {
		this.titleBar = ((TitleBar) findViewById(R.id.eE));
		findViewById(R.id.gI).setTag(this);
		findViewById(R.id.gJ).setOnClickListener(this);

		this.todayButton = ((Button) findViewById(R.id.gr));
		this.todayButton.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.aa));

		this.monthButton = ((Button) findViewById(R.id.gq));
		this.monthButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.aa));
		// On a single-SIM device, the SIM option is added only when a serial number is present, so
		// a list of size 1 means Wi-Fi only, which loadTrafficData checks.
		if (NetworkUtils.isSingleSim(this)) {
			String serial=new GetSimSerialNumber(this).getSerialNumber();
			if (serial!=null&&!serial.isEmpty())
				this.simOptions.add(getString(R.string.aW));
			this.simOptions.add(getString(R.string.bd));
		}
		else {
			this.simOptions.add(getString(R.string.aQ));
			this.simOptions.add(getString(R.string.aS));
			this.simOptions.add(getString(R.string.bd));
		}
		this.periodOptions.add(getString(R.string.X));
		this.periodOptions.add(getString(R.string.W));
		if (NetworkUtils.isSingleSim(this))
			this.todayButton.setText((String) this.simOptions.get(0));
		else {
			// The first SIM is shown unless SIM two is ready and SIM one is not; then the second
			// SIM is shown and the source becomes 1.
			if ((!NetworkUtils.isSimTwoReady(this))
					|| (NetworkUtils.isSimOneReady(this))) {
				this.todayButton.setText((String) this.simOptions.get(0));
			}
			else {
				this.todayButton.setText((String) this.simOptions.get(1));
				this.queryType = 1;
			}
		}

		this.todayButton.setOnClickListener(new TodayClickListener(this));

		this.monthButton.setText((String) this.periodOptions.get(0));
		this.monthButton.setOnClickListener(new MonthClickListener(this));
		this.listView = ((ListView) findViewById(R.id.ew));
		this.emptyView = ((TextView) findViewById(R.id.eD));
		// The list and empty view stay hidden behind the loading dialog until the first refresh.
		showLoading();
		this.listView.setVisibility(View.INVISIBLE);
		this.emptyView.setVisibility(View.INVISIBLE);
		Drawable divider = getResources().getDrawable(R.drawable.ad);
		this.listView.setDivider(divider);
		this.handler = new DelayedHandler(this);
		this.handler.postDelayed(this.refreshTask, 1000L);
	}

	/**
	 * The data loads synchronously before the loading dialog appears; message 1 is then sent to
	 * the handler.
	 */
	public void reload(int queryType, int periodType) {
		this.loadTrafficData(queryType, periodType);
		showLoading();
		this.listView.setVisibility(View.INVISIBLE);
		this.emptyView.setVisibility(View.INVISIBLE);
		if (this.handler != null) {
			Message message = new Message();
			message.what = 1;
			this.handler.sendMessage(message);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// Tapping gJ hides the list, shows loading, and schedules another refresh.
		if (id == R.id.gJ) {

			showLoading();
			this.listView.setVisibility(View.INVISIBLE);
			this.emptyView.setVisibility(View.INVISIBLE);
			refreshDelayed();

		}

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle extras = getIntent().getExtras();
		// Throws if the activity was started without extras.
		this.simCard = extras.getInt("SIMCARD");
		setContentView(R.layout.r);
		initViews();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.titleBar.release();
		if (this.adapter != null)
			this.adapter = null;
		if (this.trafficItems != null) {
			this.trafficItems.clear();
			this.trafficItems = null;
		}
		// Removes the pending refreshTask and all queued messages, so nothing runs against the
		// cleared fields after destroy.
		if (this.handler != null){
			this.handler.removeCallbacks(this.refreshTask);
			this.handler.removeCallbacksAndMessages(null);
		}
		if (this.popupWindow != null)
			this.popupWindow = null;
		if (this.excludedPackages != null){
			this.excludedPackages.clear();
			this.excludedPackages = null;
		}
		if (this.simOptions != null){
			this.simOptions.clear();
			this.simOptions = null;
		}
		if (this.periodOptions != null){
			this.periodOptions.clear();
			this.periodOptions = null;
		}
		if (this.trafficComparator != null){
			this.trafficComparator = null;
		}
		this.todayButton.setBackgroundDrawable(null);
		this.monthButton.setBackgroundDrawable(null);
		System.gc();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK; an open popup is dismissed and dropped, and the event still
		// reaches the superclass.
		if ((keyCode == 4) && (this.popupWindow != null)
				&& (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
		return super.onKeyUp(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
