/*
 * Shows the intercepted harassment-call records in a sliding-up panel, with a level and count
 * summary and looping animated images above it. Each onResume, and each REJECT_CALL_ACTION
 * broadcast, starts a background HI_HarassmentAsynctask. Its result reaches mHandler as message 1,
 * which either fills the adapter or switches to the empty state. The panel's expand and collapse
 * callbacks and the list's scroll state decide whether the panel can be dragged and the list moved
 * by touch, and they re-centre the empty-list hint. onDestroy unregisters the receiver, frees the
 * image bitmaps, clears the list and nulls mHandler, which task results check before posting.
 */
package com.tallalix.sc.intercept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tallalix.sc.common.buried.C_GlobalFragmentActivity;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.common.db.harassment.HI_HarassmentNumber;
import com.tallalix.sc.common.logs.HI_Log;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.view.C_SlidingUpPanelLayout;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.intercept.adpater.HI_HarassmentAdapter;
import com.tallalix.sc.intercept.utils.HI_HarassmentUtil;
import com.tallalix.sc.intercept.utils.HI_Utils;
import com.tallalix.sc.intercept.utils.HI_Utils_Notification;
import com.tallalix.sc.intercept.view.HI_MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class HI_MainActivity extends C_GlobalFragmentActivity implements View.OnClickListener, C_TitleBar.CallBack {

	/**
	 * Shared by the handler, the clear action, the panel callbacks and updateListviewNullLocation.
	 * Each load result replaces it, and onDestroy sets it to null.
	 */
	private List<HI_HarassmentNumber> list = new ArrayList<HI_HarassmentNumber>();

	private HI_MyListView hi_listview_list;
	private TextView hi_listview_text_empty;
	private Button mBtnAddBlackList;
	private HI_HarassmentAdapter harassmentAdapter;
	private HI_BlackNumberDao dao;

	private TextView hi_plane_text_level;
	private TextView hi_plane_text_number_count;
	private ImageView hi_img_plane_id;
	private ImageView hi_plane_id;
	private ImageView hi_img_pane_guide;
	private C_TitleBar hi_ic_title_id;

	/** Logcat TAG */
	private String TAG = "SL";

	/**
	 * C_SlidingUpPanelLayout 实例
	 */
	private C_SlidingUpPanelLayout mC_SlidingUpPanelLayout = null;

	/**
	 * 异步加载骚扰记录列表
	 */
	private HI_HarassmentAsynctask mHI_HarassmentAsynctask = null;

	/**
	 * 空状态背景
	 */
	private RelativeLayout mHi_rl_sub = null;

	/**
	 * Empty-list hint that updateListviewNullLocation moves vertically. The heights below stay -1
	 * until hi_init reads the dimension resource and until the list's first layout pass.
	 */
	private TextView hi_listview_text_null;
	/**
	 * 空状态窗口初始高度，单位像素
	 */
	private int nullListHeight = -1;

	/**
	 * 空状态扩展窗口高度，单位像素
	 */
	private int nullListExpandHeight = -1;

	/**
	 * Runs on the main thread and receives message 1 from the task. A non-empty result goes into
	 * the adapter. A null or empty result is replaced with an empty list, so later size checks on
	 * list never see null.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				list = (List<HI_HarassmentNumber>) msg.obj;
				if (list != null && list.size() > 0) {
					UpdateShowListNull(false);
					// The adapter is created only for the first non-empty result. Later results go
					// through restDataSource.
					if(harassmentAdapter==null){
						harassmentAdapter=new HI_HarassmentAdapter(HI_MainActivity.this, list);
						hi_listview_list.setAdapter(harassmentAdapter);
					}else{
						harassmentAdapter.restDataSource(list);
					}
				} else {
					if (list == null)
						list = new ArrayList<HI_HarassmentNumber>();
					if (harassmentAdapter != null)
						harassmentAdapter.restDataSource(list);
					UpdateShowListNull(true);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean isHasScroll = false;
	private boolean scrollFlag = false;// 标记是否滑动  

	/**
	 * Opens HI_BlackNumberMain with the extra "show" set to true. onClick posts it with a 200 ms
	 * delay.
	 */
	Runnable runResponseAdd = new Runnable() {
		@Override
		public void run() {
			Intent mIntent = new Intent();
			mIntent.setClass(HI_MainActivity.this, HI_BlackNumberMain.class);
			mIntent.putExtra("show", true);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			HI_MainActivity.this.startActivity(mIntent);
		}
	};

	private String REJECT_CALL_ACTION = "com.obtezo.security.REJECT_CALL_ACTION";
	/**
	 * Reloads the record list whenever a rejected-call broadcast arrives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mHI_HarassmentAsynctask = new HI_HarassmentAsynctask(HI_MainActivity.this.getApplicationContext());
			// A freshly constructed task is PENDING, so this check passes and the load starts.
			// Each load runs on its own new cached thread pool.
			if (mHI_HarassmentAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
				mHI_HarassmentAsynctask.executeOnExecutor(Executors.newCachedThreadPool());
			}
		}
	};

	/**
	 * The three clean methods release the bitmaps that the matching set methods create. Only
	 * onDestroy calls them.
	 */
	private void cleanCircleImg() {
		C_GC_Util.releaseImageViewMemory(hi_img_plane_id);
	}

	private void cleanGuideImg() {
		C_GC_Util.releaseImageViewMemory(hi_img_pane_guide);
	}

	private void cleanPlaneImg() {
		C_GC_Util.releaseImageViewMemory(hi_plane_id);
	}

	private void hi_init() {
		mBtnAddBlackList = (Button) findViewById(R.id.hi_listview_button_addblacklist_id);
		mBtnAddBlackList.setOnClickListener(this);

		mC_SlidingUpPanelLayout = (C_SlidingUpPanelLayout) findViewById(R.id.hi_sliding_layout);
		mC_SlidingUpPanelLayout.setOnDragViewCanOnClick(false);
		mC_SlidingUpPanelLayout.setOnShowFadeColor(false);

		hi_listview_list = (HI_MyListView) findViewById(R.id.hi_listview_list);
		hi_listview_text_empty = (TextView) findViewById(R.id.hi_listview_text_empty);
		hi_listview_text_empty.setOnClickListener(this);
		hi_listview_text_null = (TextView) findViewById(R.id.hi_listview_text_null);

		mHi_rl_sub = (RelativeLayout) findViewById(R.id.hi_rl_sub);

		hi_plane_text_level = (TextView) findViewById(R.id.hi_plane_text_level);
		hi_plane_text_number_count = (TextView) findViewById(R.id.hi_plane_text_number_count);
		hi_img_plane_id = (ImageView) findViewById(R.id.hi_img_plane_id);
		setCircleImg();
		hi_img_plane_id.setOnClickListener(this);

		hi_plane_id = (ImageView) findViewById(R.id.hi_plane_id);
		setPlaneImg();

		hi_img_pane_guide = (ImageView) findViewById(R.id.hi_img_pane_guide);
		setGuideImg();

		hi_ic_title_id = (C_TitleBar) findViewById(R.id.hi_ic_title_id);
		hi_ic_title_id.setOnCallBack(this);

		startAnimationScale(hi_plane_id);
		startAnimationCircle(hi_img_plane_id);

		hi_listview_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		hi_listview_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 侦听ListView滚动事件
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the first item visible, panel dragging and list touch
				// movement are turned back on.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hi_listview_list.getFirstVisiblePosition() == 0) {
					setOnMoveTouchEvent(true);
				}
				HI_Utils.Logd(TAG + " onScrollStateChanged isHasScroll = " + isHasScroll);
			}
			
	        @Override  
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
	                int totalItemCount) {  
	        }    
		});

		mC_SlidingUpPanelLayout.setPanelSlideListener(new C_SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				HI_Utils.Logd(TAG + " onPanelSlide, offset " + slideOffset);
			}

			@Override
			public void onPanelExpanded(View panel) {
				HI_Utils.Logd(TAG + " onPanelExpanded " + hi_listview_list.isFastScrollAlwaysVisible());
				// With more than 8 records, dragging is turned off so vertical gestures stay in
				// the list. For example, 9 rows turn it off and 8 rows leave it on. Collapsing the
				// panel or scrolling back to the top turns it on again.
				if (list != null && list.size() > 8) {
					HI_Utils.Logd(TAG + " false false");
					setOnMoveTouchEvent(false);
				}
				// Re-centres the empty hint within the full list height recorded at first layout.
				updateListviewNullLocation(nullListExpandHeight);
			}

			@Override
			public void onPanelCollapsed(View panel) {
				HI_Utils.Logd(TAG + " onPanelCollapsed");
				setOnMoveTouchEvent(true);
				updateListviewNullLocation(nullListHeight);
			}

			@Override
			public void onPanelAnchored(View panel) {
				HI_Utils.Logd(TAG + " onPanelAnchored");
			}

			@Override
			public void onPanelHidden(View panel) {
				HI_Utils.Logd(TAG + " onPanelHidden");
			}
		});

		// Collapsed area height, used to centre the empty hint while the panel is collapsed.
		nullListHeight = (int) getResources().getDimension(R.dimen.hi_null_height);

		hi_listview_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so nullListExpandHeight keeps the
				// list height from the first layout only.
				hi_listview_list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				nullListExpandHeight = hi_listview_list.getHeight();
				HI_Utils.Logd(TAG + " OnGlobalLayoutListener() nullListExpandHeight=" + nullListExpandHeight);
			}
		});
	}

	private void setCircleImg() {
		hi_img_plane_id.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.hi_img_plane1)));
	}

	private void setGuideImg() {
		hi_img_pane_guide.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.hi_img_guide)));
	}

	private void setPlaneImg() {
		hi_plane_id.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.hi_img_plane)));
	}

	/**
	 * Fades from opaque to transparent over 1400 ms and then back, repeating forever, so one full
	 * cycle takes 2800 ms.
	 */
	private void startAnimationCircle(View v) {
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1400);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	private void startAnimationScale(View v) {
		// Shrinks to 95% about the view's centre and back, with the same 1400 ms reversing loop.
		ScaleAnimation anim = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1400);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	// 切换空列表状态的显示
	void UpdateShowListNull(boolean bSwitch) {

		// Passing true shows the empty background, disables the clear text and centres the hint
		// for the current panel state. Passing false hides the background and enables the clear
		// text.
		if (null != mHi_rl_sub)
			mHi_rl_sub.setVisibility(bSwitch ? View.VISIBLE : View.GONE);

		if (null != hi_listview_text_empty)
			hi_listview_text_empty.setEnabled(!bSwitch);

		if (null != mC_SlidingUpPanelLayout) {
			if (bSwitch) {
				updateListviewNullLocation(mC_SlidingUpPanelLayout.isPanelExpanded() ? nullListExpandHeight : nullListHeight);
			}
		}
	}

	// 折叠
	void collapsePandel() {
		// Dragging may have been turned off by onPanelExpanded, so it is turned back on first so
		// the collapse can take effect.
		if (!mC_SlidingUpPanelLayout.isSlidingEnabled())
			mC_SlidingUpPanelLayout.setSlidingEnabled(true);
		mC_SlidingUpPanelLayout.collapsePanel();
	}

	@Override
	public void onBackPressed() {
		// Back collapses an expanded or anchored panel, and only otherwise leaves the screen.
		if (mC_SlidingUpPanelLayout != null && (mC_SlidingUpPanelLayout.isPanelExpanded() || mC_SlidingUpPanelLayout.isPanelAnchored())) {
			collapsePandel();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hi_listview_button_addblacklist_id:// 添加
			// Removing any pending post first means repeated taps within 200 ms start the screen
			// only once.
			mHandler.removeCallbacks(runResponseAdd);
			mHandler.postDelayed(runResponseAdd, 200);
			break;
		case R.id.hi_listview_text_empty:// 清空列表
			try {
				// The DAO is created on the first clear. Stored records are deleted before the
				// in-memory list is emptied. Any exception is logged and the screen stays as it
				// is.
				if (null == dao)
					dao = new HI_BlackNumberDao(HI_MainActivity.this);

				dao.removeAllHarassment();

				// list can only become non-empty through the handler's non-empty branch, which
				// always sets harassmentAdapter, so the adapter is non-null here.
				if (list != null && list.size() > 0) {
					list.removeAll(list);
					harassmentAdapter.notifyDataSetChanged();
					UpdateShowListNull(true);
					setOnMoveTouchEvent(true);
				}
			} catch (Exception e) {
				HI_Log.logE("delete all record err:" + e.toString());
			}
			break;
		case R.id.hi_img_plane_id:
			Intent intent = new Intent();
			// Starts an activity by an implicit action string, with no component set.
			intent.setAction("android.intent.action.START_CALL_PHONE_MARK");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_activity_main);

		HI_HarassmentUtil.getInstance();// 创建单例对象
		hi_init();

		IntentFilter filter = new IntentFilter();
		filter.addAction(REJECT_CALL_ACTION);
		// Registered here and unregistered in onDestroy, so broadcasts refresh the list for the
		// whole life of the activity.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		cleanCircleImg();
		cleanPlaneImg();
		cleanGuideImg();
		if (list != null) {
			list.clear();
			list = null;
		}
		// Dropping pending messages and the delayed runResponseAdd, then nulling mHandler, makes
		// any later onPostExecute skip posting.
		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);

		mHandler = null;
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onResume() {
		super.onResume();
		HI_Utils_Notification.resetCount(this);
		// Reloads the records on every resume so that blocks made while away appear.
		mHI_HarassmentAsynctask = new HI_HarassmentAsynctask(getApplicationContext());
		if (mHI_HarassmentAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
			mHI_HarassmentAsynctask.executeOnExecutor(Executors.newCachedThreadPool());
		}
		// Score, level and count are read on the main thread, unlike the record list.
		updateUI(this);
	}

	@Override
	public void onRightClick() {
		// Opens HI_BlackNumberMain directly, without the "show" extra or the flags that
		// runResponseAdd sets.
		Intent mIntent = new Intent();
		mIntent.setClass(this, HI_BlackNumberMain.class);
		startActivity(mIntent);
	}

	/*
	 * 设置上下拖动，左右移动事件，设为false，则为上下移动不能拖动，左右移动不能在listview滑动
	 */
	void setOnMoveTouchEvent(boolean bSwitch) {
		// Each setter is called only when the requested value differs from the current state.
		if (mC_SlidingUpPanelLayout != null && bSwitch != mC_SlidingUpPanelLayout.isSlidingEnabled()) {
			mC_SlidingUpPanelLayout.setSlidingEnabled(bSwitch);
		}

		if (hi_listview_list != null && bSwitch != hi_listview_list.isEnanbleTouchMove()) {
			hi_listview_list.setEnableTouchMove(bSwitch);
		}
	}

	/**
	 * 更新空列表提示的位置
	 * 
	 * @param height 可用区域高度，单位像素
	 */
	synchronized void updateListviewNullLocation(final int height) {
		// Acts only while the list is empty. The hint is moved to the vertical centre of the given
		// height over 600 ms. For example, a height of 600 and a hint 40 tall give (600 - 40) / 2
		// = 280 px.
		if (list != null && list.size() == 0) {
			long duration = 600L;
			ViewPropertyAnimator.animate(hi_listview_text_null).setDuration(duration);
			int trans = (height - hi_listview_text_null.getHeight()) / 2;
			ViewPropertyAnimator.animate(hi_listview_text_null).translationY((float) trans);
		}
	}

	/**
	 * 更新UI(level和count)
	 */
	public void updateUI(Context context) {
		// The level is derived from the score, and count comes from a separate query. Both are
		// shown as plain numbers.
		int hmbjScore = HI_HarassmentUtil.getScore(context);
		int level = HI_HarassmentUtil.getLevel(hmbjScore);// 当前级别
		int count = HI_HarassmentUtil.getAllCountPerson(context);// 电话数
		HI_Utils.Logi("-onResume----hmbjScore==" + hmbjScore + "---level==" + level + "---count==" + count);
		hi_plane_text_level.setText(level + "");
		hi_plane_text_number_count.setText(count + "");
	}

	/**
	 * doInBackground reads the records from the shared HI_HarassmentUtil instance on a worker
	 * thread. onPostExecute hands the result to mHandler as message 1 instead of touching the
	 * views itself.
	 */
	class HI_HarassmentAsynctask extends AsyncTask<Void, Void, List<HI_HarassmentNumber>> {
		private Context ctx = null;

		public HI_HarassmentAsynctask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected List<HI_HarassmentNumber> doInBackground(Void... params) {
			return HI_HarassmentUtil.getInstance().getList(ctx);
		}

		@Override
		protected void onPostExecute(List<HI_HarassmentNumber> result) {
			super.onPostExecute(result);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = result;
			// mHandler is null after onDestroy, so a task that finishes late sends nothing.
			if (mHandler != null)
				mHandler.sendMessage(msg);
		}
	}

}
