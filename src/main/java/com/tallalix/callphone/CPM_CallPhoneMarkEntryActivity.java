/*
 * Runs the entry screen's score animation and its sliding hint panel. onCreate inflates the layout
 * and binds the layered views and the panel. loadScores then reads the last and current scores
 * from AppConfig and maps them to levels. computeProgress and computeEntryCount turn these into
 * the two values handed to the one entry animator that dispatchEntry and chooseEntry pick. Panel
 * state changes come back through onPanelStateChanged to swap the title bar, and slider actions
 * are forwarded to the handler as message codes. onDestroy cancels the animator and releases the
 * layers.
 */
package com.tallalix.callphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.res.ColorRes;
import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.tallalix.res.StringRes;
import com.tallalix.view.PanelStateListener;
import com.tallalix.view.SlidingUpPanelLayout;
import com.tallalix.view.anim.ChoiceEntryAnimator;
import com.tallalix.view.anim.FirstEntryAnimator;
import com.tallalix.view.anim.LastEntryAnimator;
import com.tallalix.view.anim.NotifyEntryAnimator;
import com.tallalix.view.anim.ScoreEntryAnimator;
import com.tallalix.view.util.AnimationScheduler;
import com.obtezo.security.phone.task.ProgressTask;
import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.db.CPM_TabDAL;
import com.obtezo.security.phone.db.MarkedNumberContract;
import com.obtezo.security.phone.view.CPM_BackGroundLayout;
import com.obtezo.security.phone.view.CPM_CloudLayout;
import com.obtezo.security.phone.view.CPM_LauncherLayout;
import com.obtezo.security.phone.view.CPM_PlaneGroupView;
import com.obtezo.security.phone.view.CPM_ProgressLayout;
import com.obtezo.security.phone.view.CPM_StarsLayout;
import com.obtezo.security.phone.view.CPM_TakeOffLayout;
import com.obtezo.security.phone.view.EntryEventListener;

import java.util.ArrayList;
import java.util.List;

public class CPM_CallPhoneMarkEntryActivity extends Activity implements StatusBarColorListener, PanelStateListener,
		EntryEventListener {
	private final String tag = "CallPhoneMarkEntryActivity";

	public static long dismissDelay = 3000;

	/**
	 * These scores are only meaningful after loadScores. The level arrays below stay null until
	 * loadScores runs, so computeProgress and computeEntryCount must run after it.
	 */
	private int lastScore = 0;
	private int currentScore = 0;
	/** 等级分数  */
	private int[] levelThresholds = null;
	/** 等级分数递增的步长  */
	private int[] levelSteps = null;
	/** 基本步长  */
	private int baseStep = 10;

	public int lastLevel;
	public int currentLevel;
	public int contentHeight;
	public int screenHeight;
	public final String savedStateKey = "saved_state_action_bar_hidden";
	// 云朵和星星图层
	private CPM_BackGroundLayout backgroundLayout;
	private CPM_CloudLayout cloudLayout;
	private CPM_StarsLayout starsLayout;
	Context context;
	private RelativeLayout rootLayout;
	// 飞机图层
	private CPM_PlaneGroupView planeGroup;
	private CPM_ProgressLayout progressLayout;
	// 火箭发射台图层
	public CPM_LauncherLayout launcherLayout;
	private CPM_TakeOffLayout takeOffLayout;
	// 提示面板图层
	private SlidingUpPanelLayout slidingPanel;
	private TextView hintText;
	private ImageView iconView; // 图标，表示显示的是提示信息
	ImageView closeIcon;
	private TextView statusText; // 状态文本
	ListView listView;
	List<MarkedNumberContract> entries = new ArrayList<MarkedNumberContract>();
	ProgressTask progressTask;
	CPM_TabDAL tabDal;
	/**
	 * EntryHandler receives the 9001, 9003 and 9004 messages sent from onResume and
	 * onSliderAction. onDestroy clears it and sets it to null.
	 */
	Handler handler = new EntryHandler(this);
	// 各种动画
	private ChoiceEntryAnimator choiceAnimator;
	private ScoreEntryAnimator scoreAnimator;
	private FirstEntryAnimator firstEntryAnimator;
	private LastEntryAnimator lastEntryAnimator;
	private NotifyEntryAnimator notifyAnimator;

	/**
	 * 没有旧版本标记时，写入旧版本标记
	 */
	private void migrateOldVersion(Context context) {
		boolean hasMigrate = AppConfig.contains("old_version", context);
		// Writes 8 under "old_version" only when the key is absent, so a value already stored is
		// kept on later launches.
		if (!hasMigrate) {
			AppConfig.putInt("old_version", 8, context);
		}
	}

	private void dispatchEntry(final Context context, final int lastLevel, final int currentLevel,
			final int lastValues, final int count) {
		Intent notifyIntent = getIntent();
		Log.e("dbg", "entryHandler-->lastValues=" + lastValues + ",count=" + count);
		// CPM_MarkPhoneNumActivity's level-up notification sets "fromNotification" to true. Any
		// other launch defaults to false and falls through to chooseEntry.
		boolean flags = notifyIntent.getBooleanExtra("fromNotification", false);
		AppConfig.logError("notifyIntent=" + notifyIntent.toString() + "flags=" + flags);
		if (notifyIntent != null && flags) {
			// 从通知进入
			notifyAnimator = new NotifyEntryAnimator(this.context, planeGroup, backgroundLayout, launcherLayout,
					takeOffLayout, progressLayout, lastValues, count, baseStep);
			notifyAnimator.start();
		} else {
			chooseEntry(context, lastLevel, currentLevel, lastValues, count);
		}
	}

	private void chooseEntry(final Context context, final int lastLevel, final int currentLevel, int lastValues,
			int count) {
		// The key's presence, not its stored boolean, marks a returning user. When the key is
		// absent this is the first entry, and the key is written at the end of that branch, so
		// every later launch takes the else branch.
		boolean isFirstEntry = AppConfig.contains("firstEntry", context);
		Log.e("dbg", "choiceHandler-->lastValues=" + lastValues + ",count=" + count);
		// On first entry, a level gain plays the first-entry animation and no gain plays the
		// choice animation. On later entries, a gain plays the score animation and no gain plays
		// the last-entry animation.
		if (!isFirstEntry) {
			// 第一次进入
			if (currentLevel - lastLevel > 0) {
				firstEntryAnimator = new FirstEntryAnimator(this.context, planeGroup, backgroundLayout, launcherLayout,
						takeOffLayout, progressLayout, lastValues, count, baseStep);
				firstEntryAnimator.start();
			} else {
				choiceAnimator = new ChoiceEntryAnimator(this, planeGroup, backgroundLayout, progressLayout,
						lastValues, count, baseStep);
				choiceAnimator.start();
			}
			AppConfig.putBoolean("firstEntry", true, context);
		} else {
			if (currentLevel - lastLevel > 0) {
				// 分数升级
				scoreAnimator = new ScoreEntryAnimator(this.context, planeGroup, backgroundLayout, launcherLayout, takeOffLayout,
						progressLayout, lastValues, count, baseStep);
				scoreAnimator.start();
			} else {
				lastEntryAnimator = new LastEntryAnimator(this.context, planeGroup, takeOffLayout, backgroundLayout,
						progressLayout, lastValues, count, baseStep);
				lastEntryAnimator.start();
			}
		}
	}

	// 更改标题部分的显示
	private void updateTitleState(boolean panelExpanded) {
		// 展开时显示提示文本，折叠时显示状态文本
		if (panelExpanded) {// 显示提示文本状态
			// Expanded hides the status text but keeps its space (INVISIBLE) and shows the hint
			// icon. Collapsed restores the status text and the titlebar background and removes the
			// icon from layout (GONE).
			statusText.setVisibility(View.INVISIBLE);
			hintText.setBackgroundDrawable(null);
			iconView.setVisibility(View.VISIBLE);
		} else {// 显示状态文本状态
			statusText.setVisibility(View.VISIBLE);
			hintText.setBackgroundResource(DrawableRes.bg_titlebar_detected);
			iconView.setVisibility(View.GONE);
		}
	}

	// 初始化图层
	private void initLayoutViews() {
		screenHeight = AppConfig.getScreenHeight(context);
		// Reads AnimationScheduler's top offset, so the scheduler must already be initialised,
		// which onCreate does before calling this.
		contentHeight = screenHeight - AnimationScheduler.getInstance().getTopOffset();
		rootLayout = (RelativeLayout) findViewById(IdRes.rootLayout);
		planeGroup = (CPM_PlaneGroupView) findViewById(IdRes.planeGroupView);
		cloudLayout = (CPM_CloudLayout) findViewById(IdRes.cloudBg);
		starsLayout = (CPM_StarsLayout) findViewById(IdRes.starsLayout);
		launcherLayout = (CPM_LauncherLayout) findViewById(IdRes.launcherLayout);
		takeOffLayout = (CPM_TakeOffLayout) findViewById(IdRes.takeOffLayout);
		backgroundLayout = (CPM_BackGroundLayout) findViewById(IdRes.framelayout);
		backgroundLayout.setLayers(cloudLayout, starsLayout);
		backgroundLayout.setCallback(this);
		progressLayout = (CPM_ProgressLayout) findViewById(IdRes.progressLayout);
	}
	
	// 初始化提示面板图层
	private void initPanelViews() {
		slidingPanel = (SlidingUpPanelLayout) findViewById(IdRes.sliding_layout);
		slidingPanel.a(new EntryPanelSlideListener(this));
		slidingPanel.a(this);
		
		// 文字图标
		hintText = (TextView) findViewById(IdRes.hint);
		statusText = (TextView) findViewById(IdRes.status);
		statusText.setText(getResources().getString(StringRes.markrule));
		
		iconView = (ImageView) findViewById(IdRes.hintIcon);
		closeIcon = (ImageView) findViewById(IdRes.btn_cancel);
		hintText.setText(getResources().getString(StringRes.open_tip));
		
		listView = (ListView) findViewById(IdRes.list); 
	}

	private void cancelEntryAnimation() {
		// dispatchEntry creates exactly one animator per onCreate, so this else-if chain finds
		// whichever one exists, removes its pending messages and drops the reference. A second
		// call finds every field null and does nothing.
		if (choiceAnimator != null) {
			choiceAnimator.removeCallbacksAndMessages(choiceAnimator);
			choiceAnimator = null;
		} else if (firstEntryAnimator != null) {
			firstEntryAnimator.removeCallbacksAndMessages(firstEntryAnimator);
			firstEntryAnimator = null;
		} else if (lastEntryAnimator != null) {
			lastEntryAnimator.removeCallbacksAndMessages(lastEntryAnimator);
			lastEntryAnimator = null;
		} else if (notifyAnimator != null) {
			notifyAnimator.removeCallbacksAndMessages(notifyAnimator);
			notifyAnimator = null;
		} else if (scoreAnimator != null) {
			scoreAnimator.removeCallbacksAndMessages(scoreAnimator);
			scoreAnimator = null;
		}
	}

	/**
	 * 从配置文件中读取成绩
	 */
	public void loadScores() {
		lastScore = AppConfig.getInt("lastScore", context);
		currentScore = AppConfig.getCurrentScore(context);
		// 上次分数不能大于当前分数
		if (lastScore > currentScore) {
			lastScore = currentScore;
			AppConfig.resetScore(context);
			AppConfig.putInt("notification", currentScore, context);
		}
		lastLevel = AppConfig.getLevel(lastScore);
		currentLevel = AppConfig.getLevel(currentScore);
		// Each level spans exactly ten steps: (20-0)/2, (100-20)/8, (200-100)/10 and (400-200)/20
		// all equal 10. This is why computeEntryCount adds 10 for each level crossed in between.
		// lastLevel and currentLevel index these five-entry arrays, so they must be 0 to 4.
		levelThresholds = new int[] { 0, 20, 100, 200, 400 };
		levelSteps = new int[] { 2, 8, 10, 20, 40 };
		AppConfig.logError("mLastScore=" + lastScore + ",mCurrentScore=" + currentScore + ",mLastLevel=" + lastLevel
				+ ",mCurrentLevel=" + currentLevel);
	}

	@Override
	public void changeStatusBarColor(int colorIndex) {
		Log.e(tag, "changeStatusBarColor colorIndex=" + colorIndex);
		// colorIndex indexes a nine-entry array, so it must be 0 to 8. The chosen colour resource
		// is resolved and painted onto the root layout.
		Integer[] baseLevelColor = { ColorRes.lv1_bg_color, ColorRes.lv2_bg_color, ColorRes.lv3_bg_color,
				ColorRes.lv4_bg_color, ColorRes.lv5_bg_color, ColorRes.lv6_bg_color, ColorRes.lv7_bg_color,
				ColorRes.lv8_bg_color, ColorRes.lv9_bg_color };
		if (colorIndex == 0) {
			rootLayout.setBackgroundColor(context.getResources().getColor(baseLevelColor[0]));
		} else {
			rootLayout.setBackgroundColor(context.getResources().getColor(baseLevelColor[colorIndex]));
		}
	}

	@Override
	public void onSliderAction(int backAction, int result) {
		// Slider scroll and back actions are forwarded to EntryHandler as messages 9003 and 9004.
		// The result argument is not used here.
		if (backAction == IdRes.slider_scroll) {
			handler.sendEmptyMessage(9003);
		}
		if (backAction == IdRes.slider_back) {
			handler.sendEmptyMessage(9004);
		}
	}

	@Override
	public void onPanelStateChanged(boolean panelExpanded) {
		updateTitleState(panelExpanded);
	}

	public int computeProgress() {
		int lastValues = 0;
		// Multiplying by ten before dividing gives ten times the number of steps lastScore sits
		// above its level's threshold. For example, lastScore 36 at level 1 gives (36-20)*10/8 =
		// 20.
		lastValues = (lastScore - levelThresholds[lastLevel]) * 10
				/ levelSteps[lastLevel];
		return lastValues;
	}

	public int computeEntryCount() {
		int count = 0;
		// Counts steps from lastScore to currentScore: the steps left in the last level, plus 10
		// for each fully crossed level, plus the steps into the current level. For example,
		// lastLevel 1, lastScore 36, currentLevel 2, currentScore 120 gives (100-36)/8 +
		// (120-100)/10 = 8 + 2 = 10. Each term truncates on its own, and a span outside 0 to 4
		// leaves count at 0.
		int levelSpan = currentLevel - lastLevel;
		if (lastLevel > 0) {
			if (levelSpan == 0) {
				// 同一level
				count = (currentScore - lastScore) / levelSteps[lastLevel];
			} else if (levelSpan == 1) {
				// 跨一个level
				count = (levelThresholds[lastLevel + 1] - lastScore) / levelSteps[lastLevel]
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 2) {
				// 跨二个level
				count = (levelThresholds[lastLevel + 1] - lastScore) / levelSteps[lastLevel] + 10
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 3) {
				// 跨三个level
				count = (levelThresholds[lastLevel + 1] - lastScore) / levelSteps[lastLevel] + 10 + 10
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 4) {
				// 跨四个level
				count = (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel] + 40;
			}
		} else {
			// With lastLevel 0, levelThresholds[1] is the next threshold, so this branch mirrors
			// the one above. For example, lastScore 6 and currentScore 130 at level 2 give
			// (20-6)/2 + 10 + (130-100)/10 = 7 + 10 + 3 = 20.
			if (levelSpan == 0) {
				// 同一level
				count = (currentScore - lastScore) / levelSteps[lastLevel];
			} else if (levelSpan == 1) {
				// 跨一个level
				count = (levelThresholds[1] - lastScore) / levelSteps[lastLevel]
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 2) {
				// 跨二个level
				count = (levelThresholds[1] - lastScore) / levelSteps[lastLevel] + 10
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 3) {
				// 跨三个level
				count = (levelThresholds[1] - lastScore) / levelSteps[lastLevel] + 10 + 10
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			} else if (levelSpan == 4) {
				// 跨四个level
				count = (levelThresholds[1] - lastScore) / levelSteps[lastLevel] + 10 + 10 + 10
						+ (currentScore - levelThresholds[currentLevel]) / levelSteps[currentLevel];
			}
		}
		return count;
	}

	/** 取消任务 */
	public void cancel(View v) {
		// The View argument is ignored (onBackPressed passes null), and nothing happens when no
		// task exists.
		if (progressTask != null) {
			progressTask.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first cancels a running task and stays on screen. Only when no task is running does
		// it close the panel or finish.
		if (progressTask != null && progressTask.isRunning()) {
			cancel(null);
			return;
		}
		// If f() or g() is true, the activity stays open: the title returns to its collapsed look
		// and e() is called on the panel. Otherwise the entry animation is stopped before finish.
		final boolean isExpanded = slidingPanel.f() || slidingPanel.g();
		if (!isExpanded) {
			cancelEntryAnimation();
			finish();
		} else {
			updateTitleState(false);
			slidingPanel.e();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_entry);
		context = this;
		// Order matters here. The scheduler must be initialised before initLayoutViews reads its
		// top offset, and loadScores must run before computeProgress and computeEntryCount, which
		// index the arrays it creates.
		AnimationScheduler.getInstance().init(this);
		migrateOldVersion(context);
		initLayoutViews();
		initPanelViews();
		loadScores();
		backgroundLayout.start(null, false, 0);
		int lastValues = computeProgress();
		int count = computeEntryCount();
		AppConfig.logError("lastValues=" + lastValues + ",count=" + count);
		dispatchEntry(context, lastLevel, currentLevel, lastValues, count);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelEntryAnimation();
		// 释放资源
		if (launcherLayout != null) {
			launcherLayout.release();
		}
		if (cloudLayout != null) {
			cloudLayout.release();
		}
		if (takeOffLayout != null) {
			takeOffLayout.release();
		}
		if (backgroundLayout != null) {
			backgroundLayout.release();
		}
		if (entries != null) {
			entries.clear();
			entries = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		if (starsLayout != null) {
			starsLayout.release();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(handler);
			handler = null;
		}
		if (planeGroup != null) {
			planeGroup.release();
		}
		if (progressLayout != null) {
			progressLayout.release();
		}
		if (progressTask != null) {
			progressTask.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.logDebug("CallPhoneMarkEntryActivity,onResume,isPanelExpanded()" + slidingPanel.f() + ",isPanelAnchored()"
				+ slidingPanel.g());
		// Posts message 9001 to EntryHandler when the panel reports f() or g() on resume.
		if (slidingPanel.f() || slidingPanel.g()) {
			handler.sendEmptyMessage(9001);
		}
	}
}
