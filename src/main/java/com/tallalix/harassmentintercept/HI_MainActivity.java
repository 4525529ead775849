/*
 * Main interception screen. It shows a harassment level and an intercept count, a sliding panel
 * holding the blocked-call history, and buttons for the blacklist, number marking and clearing
 * history. onCreate registers a broadcast receiver for the action that HarassmentScoreUtil
 * exposes, then wires the views. Each onResume resets the block notifier, starts a new
 * LoadBlockedTask on a fresh cached thread pool and refreshes the counters. The receiver is
 * unregistered in onDestroy, pairing with its registration in onCreate.
 */
package com.tallalix.harassmentintercept;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.harassmentintercept.adpater.BlockedCallAdapter;
import com.tallalix.harassmentintercept.util.BlockNotifier;
import com.tallalix.harassmentintercept.util.CallDateFormatter;
import com.tallalix.harassmentintercept.util.HarassmentScoreUtil;
import com.tallalix.harassmentintercept.view.HI_MyListView;
import com.tallalix.view.Z_SlidingUpPanelLayout;
import com.tallalix.view.db.harassment.AppLogger;
import com.tallalix.view.db.harassment.BlockedCallInfo;
import com.tallalix.view.db.harassment.HI_BlackNumberDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 描述: 拦截管理主页面
 *
 */

public class HI_MainActivity extends Activity implements View.OnClickListener {

    HI_MyListView historyList;

    private TextView countText;

    private TextView emptyText;

    private TextView clearHistoryText;

    BlockedCallAdapter historyAdapter;

    /**
     * These items back historyAdapter. Clearing the history empties this same list object, so the
     * adapter sees the change.
     */
    List<BlockedCallInfo> historyItems = new ArrayList<BlockedCallInfo>();

    private Button manageButton;

    private HI_BlackNumberDao blackNumberDao;

    private ImageView blacklistButton;
    private ImageView callMarkButton; // 号码标记

    private RelativeLayout overlayLayout = null;

    private Z_SlidingUpPanelLayout slidingPanel = null;

    private ImageView scaleImage;

    String panelTag = "SL";

    private TextView scoreText;

    private boolean initialized = false;

    /**
     * Replaced by a new task on every onResume.
     */
    LoadBlockedTask loadTask = null;

    /**
     * Panel heights in pixels, -1 until known. updateOverlay passes one of them to
     * animateEmptyText, depending on whether the panel is expanded. collapsedHeight comes from a
     * dimension resource in initViews.
     */
    int collapsedHeight = -1;

    int expandedHeight = -1;

    Handler uiHandler = new MainHandler(this);

    boolean pendingRefresh = false;

    /**
     * Pulses the view between full size and 95% around its centre. It reverses every 1400 ms
     * without end, so one full cycle takes 2800 ms.
     */
    private void startScaleAnimation(View v) {

        Animation appearAnim = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        appearAnim.setDuration(1400);
        LinearInterpolator lir = new LinearInterpolator();
        appearAnim.setInterpolator(lir);
        appearAnim.setRepeatCount(Animation.INFINITE);
        appearAnim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(appearAnim);
    }

    /**
     * Fades the view fully out and back in, 1400 ms each way, without end.
     */
    private void startAlphaAnimation(View v) {

        AlphaAnimation appearAnim = new AlphaAnimation(1.0f, 0.0f);

        appearAnim.setDuration(1400);
        LinearInterpolator lir = new LinearInterpolator();
        appearAnim.setInterpolator(lir);
        appearAnim.setRepeatCount(Animation.INFINITE);
        appearAnim.setRepeatMode(Animation.REVERSE);
        v.startAnimation(appearAnim);
    }

    private void initViews() {
        manageButton = (Button) findViewById(CallLogViewIds.btn_manage);
        manageButton.setOnClickListener(this);

        blacklistButton = (ImageView) findViewById(CallLogViewIds.img_black_list);
        blacklistButton.setOnClickListener(this);

        slidingPanel = (Z_SlidingUpPanelLayout) findViewById(CallLogViewIds.sliding_panel);
        // The panel starts non-overlayed, with touch dragging on its drag view switched off.
        // Sliding is later switched by setPanelLocked and collapsePanel.
        slidingPanel.setOverlayed(false);
        slidingPanel.setDragViewTouchEnabled(false);

        historyList = (HI_MyListView) findViewById(CallLogViewIds.list_intercept_history);
        clearHistoryText = (TextView) findViewById(CallLogViewIds.text_clear_history);
        clearHistoryText.setOnClickListener(this);
        emptyText = (TextView) findViewById(CallLogViewIds.text_empty);
        overlayLayout = (RelativeLayout) findViewById(CallLogViewIds.layout_overlay);

        scoreText = (TextView) findViewById(CallLogViewIds.text_score);
        countText = (TextView) findViewById(CallLogViewIds.text_count);

        callMarkButton = (ImageView) findViewById(CallLogViewIds.img_call_mark);
        callMarkButton.setOnClickListener(this);

        scaleImage = (ImageView) findViewById(CallLogViewIds.img_scale);
        startScaleAnimation(scaleImage);
        startAlphaAnimation(callMarkButton);

        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

        historyList.setOnScrollListener(new HistoryScrollListener(this));

        // 注册滑动面板状态变换监听
        slidingPanel.setPanelSlideListener(new PanelSlideListener(this));

        // getDimension returns pixels as a float, and the cast truncates the fraction.
        collapsedHeight = (int) getResources().getDimension(DimenIds.panel_collapsed_height);

        // A global layout listener is called after layout passes, when the list's size is known.
        historyList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));

    }

    /**
     * Sliding is switched on before collapsing, because setPanelLocked(false) may have turned it
     * off.
     */
    void collapsePanel() {
        if (!slidingPanel.isSlidingEnabled()) {
            slidingPanel.setSlidingEnabled(true);
        }

        slidingPanel.collapsePane();
    }

    /*
     * 动画
     */
    synchronized void animateEmptyText(int yPosition) {
        // The text moves only when there are no history items: it gets a 600 ms duration and is
        // shifted to the middle of the given height. For example, yPosition 400 and a text height
        // of 60 give an offset of (400 - 60) / 2 = 170 px.
        if (historyItems != null && historyItems.size() == 0) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(emptyText).setDuration(600L);
            int offset = (yPosition - emptyText.getHeight()) / 2;
            com.nineoldandroids.view.ViewPropertyAnimator.animate(emptyText).translationY((float) offset);
        }
    }

    /**
     * Reads score, level and count from HarassmentScoreUtil. scoreText shows the level derived
     * from the score, not the raw score.
     */
    public void refreshStats(Context con) {
        int hmbjScore = HarassmentScoreUtil.getScore(con);
        int hmbjLevel = HarassmentScoreUtil.getLevel(hmbjScore);
        int hmbjCount = HarassmentScoreUtil.getInterceptCount(con);
        AppLogger.log("-onResume----hmbjScore==" + hmbjScore + "---level==" + hmbjLevel + "---count==" + hmbjCount);
        scoreText.setText(hmbjLevel + "");
        countText.setText(hmbjCount + "");
    }

    /**
     * 更新状态
     */
    void updateOverlay(boolean showIntro) {
        // true shows the overlay, disables clearing and recentres the empty text on the current
        // panel height. false hides the overlay and re-enables clearing. Each view is
        // null-checked, so this can run before initViews.
        if (overlayLayout != null) {
            overlayLayout.setVisibility(showIntro ? View.VISIBLE : View.GONE);
        }

        if (clearHistoryText != null) {
            clearHistoryText.setEnabled(!showIntro);
        }

        if (slidingPanel != null && showIntro) {
            animateEmptyText(slidingPanel.isExpanded() ? expandedHeight : collapsedHeight);
        }
    }

    /**
     * lock goes straight to setSlidingEnabled on both the panel and the list, so true enables
     * sliding and false disables it. Each is changed only when its state differs.
     */
    void setPanelLocked(boolean lock) {
        if (slidingPanel != null) {
            if (lock != slidingPanel.isSlidingEnabled()) {
                slidingPanel.setSlidingEnabled(lock);
            }
        }

        if (historyList != null) {
            if (lock != historyList.isSlidingEnabled()) {
                historyList.setSlidingEnabled(lock);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel. The activity closes only when the
        // panel is already collapsed.
        if (slidingPanel != null && (slidingPanel.isExpanded() || slidingPanel.isAnchored())) {
            collapsePanel();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both manage and the blacklist image open HI_BlackNumberMain. Only manage sets the "show"
        // extra to true.
        if (CallLogViewIds.btn_manage == id) {
            Intent intent = new Intent();
            intent.setClass(this, HI_BlackNumberMain.class);
            intent.putExtra("show", true);
            this.startActivity(intent);

        } else if (CallLogViewIds.img_black_list == id) {
            Intent intent = new Intent();
            intent.setClass(this, HI_BlackNumberMain.class);
            this.startActivity(intent);
        }

        else if (CallLogViewIds.text_clear_history == id) {
            // The DAO is created lazily, on the first clear.
            if (blackNumberDao == null) {
                blackNumberDao = new HI_BlackNumberDao(this);
            }
            blackNumberDao.clearInterceptHistory();

            if (historyItems != null && historyItems.size() > 0) {
                // removeAll on itself empties the list object the adapter holds. The stored
                // history is cleared in every case, but the list refresh and the overlay happen
                // only if there were items.
                historyItems.removeAll(historyItems);
                historyAdapter.notifyDataSetChanged();
                updateOverlay(true);
            }

        } else if (CallLogViewIds.img_call_mark == id) {
            Intent intent = new Intent();
            // This is an implicit action with no named component; it resolves to whichever
            // activity declares that action.
            intent.setAction("android.intent.action.START_CALL_PHONE_MARK");
            this.startActivity(intent);

        }

    }

    /**
     * Registered in onCreate for the action from HarassmentScoreUtil, and unregistered in
     * onDestroy.
     */
    BroadcastReceiver actionReceiver = new ActionReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CallLogLayouts.intercept_main);

        IntentFilter filter = new IntentFilter();
        filter.addAction(HarassmentScoreUtil.getInstance().action);
        registerReceiver(actionReceiver, filter);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);

    }

    @Override
    public void onResume() {

        super.onResume();

        // The formatter is reinitialized with this activity on every resume, before the load task
        // starts.
        CallDateFormatter.init(this);

        BlockNotifier.reset();

        loadTask = new LoadBlockedTask(this, getApplicationContext());

        // Each resume creates a new cached thread pool to run the load. The null is passed as the
        // task's parameter array.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool(), null);

        // 刷新防骚扰页面
        refreshStats(this);

    }

}
