/*
 * Lists the infected apps passed in the "virusApps" extra. The user can remove one by tapping its
 * row, or all remaining ones with the scan button. Both paths call SecurityHelper.requestRemove,
 * with this activity registered as the helper's listener, and onRemoveRequested handles each
 * result. On success the row collapses over 200 ms and markHandled adds the package to
 * removedPackages. The remaining count is then updated, and at zero the safety screen opens. Home
 * key presses are routed to the back handler.
 */
package com.tallalix.virusscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.view.LoadingDialog;
import com.tallalix.virusscanner.model.InfectedApp;
import com.tallalix.virusscanner.utils.AppInfoHelper;
import com.tallalix.virusscanner.utils.HomeKeyListener;
import com.tallalix.virusscanner.utils.MessageUtils;
import com.tallalix.virusscanner.utils.RemoveListener;
import com.tallalix.virusscanner.utils.SecurityHelper;
import com.tallalix.virusscanner.utils.VS_Utils_HomeWatcher;
import com.tallalix.virusscanner.views.VS_StretchedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VS_VirusListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HomeKeyListener, RemoveListener {
	/**
	 * Static and never reset, so once any instance has resumed, back works for later instances as
	 * well.
	 */
	private static boolean resumed = false;

	private String tag = "VS_VirusListActivity";

	List<InfectedApp> virusApps = new ArrayList<InfectedApp>();
	private TextView summaryText;
	private VS_StretchedListView listView;
	private Button scanButton;
	private VirusListAdapter adapter;
	private SecurityHelper virusHelper = null;
	AppInfoHelper appInfoHelper = null;
	/**
	 * Both maps are used as sets, with the package name as key and value. handledPackages holds
	 * packages a tap has requested, and removedPackages holds packages whose row has finished
	 * collapsing.
	 */
	private Map<String, String> handledPackages = new HashMap<String, String>();

	private Map<String, String> removedPackages = new HashMap<String, String>();
	private VirusListLoadTask scanTask = null;
	private VS_Utils_HomeWatcher homeWatcher = null;

	private LoadingDialog loadingDialog = null;

	/**
	 * Shrinks the view's height linearly to zero, then hides it on the last frame. Example:
	 * initHeight 120 at interpolatedTime 0.25 gives 120 × 0.75 = 90.
	 */
	private class CollapseAnimation extends Animation {
		private final int initHeight;
		private View view;

		public void applyTransformation(float interpolatedTime,
				Transformation transformation) {
			if (interpolatedTime < 1.0F) {
				int height = (int) (this.initHeight * (1.0F - interpolatedTime));
				this.view.getLayoutParams().height = height;
				this.view.requestLayout();
				return;
			}
			this.view.setVisibility(View.GONE);
		}

		/**
		 * Returning true tells the framework this animation changes layout bounds.
		 */
		public boolean willChangeBounds() {
			return true;
		}

		CollapseAnimation(View view, int height) {
			this.view = view;
			this.initHeight = height;
		}
	}

	

	private class RemoveAnimationListener implements Animation.AnimationListener {
		private String packageName;

		RemoveAnimationListener(String packageName) {
			this.packageName = packageName;
		}

		public void onAnimationEnd(Animation animation) {
			VS_VirusListActivity.this.markHandled(this.packageName);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * The list goes into the intent as a Serializable extra, and initViews casts it back to
	 * ArrayList. The caller is finished right away.
	 */
	public static void start(Activity activity, List<InfectedApp> apps) {
		Intent intent = new Intent();
		intent.setClass(activity, VS_VirusListActivity.class);
		intent.putExtra("virusApps", (Serializable) apps);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimResourceIds.ACTIVITY_ENTER, 0);
		activity.finish();
	}


	/**
	 * The row's measured height at the start of the collapse is its starting height.
	 */
	private void collapseView(View view, Animation.AnimationListener listener) {
		CollapseAnimation animation = new CollapseAnimation(view,
				view.getMeasuredHeight());
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	private void removeItem(View view, String packageName) {

		collapseView(view, new RemoveAnimationListener(packageName));
	}

	/**
	 * Only packages present in virusApps are recorded. Putting a package twice leaves one map
	 * entry, so the remaining count cannot drop twice for it.
	 */
	final void markHandled(String packageName) {
		int index = virusApps.size();
		for (int i = 0; i < index; i++) {
			if (packageName.equals(virusApps.get(i).getPackageName())) {
				removedPackages.put(packageName, packageName);
				updateSummary();
				break;
			}
		}
	}

	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@SuppressWarnings("unchecked")
	void initViews() {

		summaryText = (TextView) findViewById(IdResourceIds.SUMMARY_TEXT);

		listView = (VS_StretchedListView) findViewById(IdResourceIds.LIST_VIEW);

		scanButton = (Button) findViewById(IdResourceIds.SCAN_BUTTON);
		scanButton.setOnClickListener(this);

		homeWatcher = new VS_Utils_HomeWatcher(this);


		// finish() does not stop this method. Without the extra, virusApps stays an empty list and
		// the load task still starts.
		if (getIntent() != null
				&& getIntent().getSerializableExtra("virusApps") != null) {
			virusApps = (ArrayList<InfectedApp>) getIntent()
					.getSerializableExtra("virusApps");
			if (virusApps.size() == 0) {
				finish();
			}

			MessageUtils.debug("--virusApps--" + virusApps);
		} else {
			finish();
		}

		appInfoHelper = AppInfoHelper
				.getInstance();
		virusHelper = SecurityHelper.getInstance();

		virusHelper.setListener(this);

		scanTask = new VirusListLoadTask(this, this, virusApps);
		scanTask.executeOnExecutor(Executors.newCachedThreadPool(), null);
	}

	
	/**
	 * On success, the package is counted as removed only after the collapse animation ends. On
	 * failure, dropping it from handledPackages lets the scan button request it again, and the
	 * row's action view returns in place of the progress view.
	 */
	public void onRemoveRequested(String packageName, boolean success,
			int position, View v, boolean batch) {
		if (success) {
			removeItem(v, packageName);
		} else {
			handledPackages.remove(packageName);
			v.findViewById(IdResourceIds.ITEM_ACTION).setVisibility(
					View.VISIBLE);
			v.findViewById(IdResourceIds.ITEM_PROGRESS).setVisibility(
					View.GONE);
			return;
		}

	}

	void setupList() {
		updateSummary();
		adapter = new VirusListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Remaining count is virusApps.size() - removedPackages.size(). Example: 3 apps with 1 removed
	 * shows 2; at 0 or below the safety screen starts.
	 */
	public void updateSummary() {
		if (summaryTemplate == null)
			summaryTemplate = getResources().getString(
					StringResourceIds.REMAINING_TEMPLATE);
		int count = virusApps.size() - removedPackages.size();
		summaryText.setText(summaryTemplate.replace("%1$s", String.valueOf(count)));

		if (count <= 0) {
			VS_SafetyActivity.start(this);
		}
	}

	/**
	 * Loaded lazily on the first updateSummary call.
	 */
	String summaryTemplate = null;

	
	public void onHomePressed() {
		MessageUtils.log(" onHomePressed ");
		onBackPressed();
	}

	
	public void onHomeLongPressed() {
		MessageUtils.log(" onHomeLongPressed ");
		onBackPressed();
	}

	public void finish() {
		super.finish();
	}

	/**
	 * Back is ignored until some instance has resumed at least once.
	 */
	public void onBackPressed() {
		if (resumed)
			finish();
		return;
	}

	
	/**
	 * The disabled button also makes onItemClick ignore taps. Each package not yet in
	 * handledPackages is requested with batch set to true, using the list child at the same index
	 * as its row.
	 */
	public void onClick(View v) {

		if (v.getId() == IdResourceIds.SCAN_BUTTON) {
			scanButton.setEnabled(false);
			scanButton.setText(getResources().getString(
					StringResourceIds.CLEANING));

			int index = virusApps.size();

			for (int i = 0; i < index; i++) {
				if (!handledPackages.containsKey(virusApps.get(i)
						.getPackageName())) {
					View view = listView.getChildAt(i);
					view.findViewById(IdResourceIds.ITEM_ACTION).setVisibility(
							View.GONE);
					view.findViewById(IdResourceIds.ITEM_PROGRESS)
							.setVisibility(View.VISIBLE);
					virusHelper.requestRemove(this, virusApps.get(i)
							.getPackageName(), virusApps.get(i).getLabel(), i,
							view, true);
				}
			}
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResourceIds.ACTIVITY_VIRUS_LIST);

		initViews();
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps are ignored once a batch removal has started.
		if (!scanButton.isEnabled()) {
			return;
		}

		RelativeLayout relativeLayout = (RelativeLayout) view;

		relativeLayout.findViewById(IdResourceIds.ITEM_ACTION).setVisibility(View.GONE);

		relativeLayout.findViewById(IdResourceIds.ITEM_PROGRESS).setVisibility(
				View.VISIBLE);

		InfectedApp infectedApp = virusApps.get(position);
		// Recording the package before the request stops the scan button from requesting it a
		// second time.
		this.handledPackages.put(infectedApp.getPackageName(),
				infectedApp.getPackageName());
		virusHelper.requestRemove(this, infectedApp.getPackageName(),
				infectedApp.getLabel(), position, relativeLayout, false);

	}

	
	protected void onPause() {
		super.onPause();
		// The listener is cleared while paused; this class registers it only in initViews.
		virusHelper.setListener(null);

	}

	
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	
	protected void onStop() {
		super.onStop();
		homeWatcher.unregister();
	}

}
