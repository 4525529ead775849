/*
 * Builds a vertical power gauge from an inflated layout. It has a progress bar that starts at 0
 * with max 100, a level label, two layered circle images chosen by level, and ball, ray and shine
 * images that animate along the bar. Most public animation methods take a Handler and a message
 * code and send that code when they finish, so a caller can chain steps one message at a time. The
 * shine runs its own light, scale and dark steps before sending. Ball and ray offsets come from
 * the measured bar height times progress over 100, and applyRotation flips the circle container in
 * two halves, swapping the circle images to the current level in between.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.call.phone.mark.CPM_RefrashDataInterface;
import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.tallalix.sc.common.utils.C_GC_Util;

public class CPM_ProgressLayout extends RelativeLayout implements
		CPM_RefrashDataInterface {

	private Context mContext;
	private RelativeLayout pl_process_height; // 滚动最大距离
	private ImageView cpm_pl_img_bg; // 进度条背景
	private RelativeLayout pl_relativeprocess;
	private CPM_MyProgress pl_process;
	private ImageView pl_img_shine; // 进度条shine,升级效果
	private ImageView pl_img_expand; // 光环变化
	private ImageView pl_img_click; // 点击变化
	private ImageView pl_img_ray;
	private ImageView pl_imgball_upcast;
	private ImageView pl_img_ray_half;
	private ViewGroup mContainer;
	private LinearLayout pl_linearlayoutLv;
	private TextView pl_textpowerLv;
	private TextView pl_textpowernum;
	private TextView pl_textpowertime;

	/**
	 * Base time in ms. Ball and ray moves use half of it, 200 ms.
	 */
	private long duration = 400;
	/**
	 * Measured height of the bar's travel area. Offsets are this height times progress / 100, so
	 * with 500 px and progress 40 a point sits 200 px up.
	 */
	private int progressHeight;
	/**
	 * Both levels are set from CPM_Util once, in initViewId, and nothing in this class recomputes
	 * them.
	 */
	private int mCurrentLv = 0;
	private int mLastLv = 0; // 上次等级
	/**
	 * Measured heights of the ray, the ball and the half ray, subtracted from the bar offsets in
	 * the animation methods.
	 */
	private int ray_height;
	private int imgball_height;
	private int half_ray_height;

	public CPM_ProgressLayout(Context context) {
		super(context);
		mContext = context;
		initViewId();
	}

	public CPM_ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewId();
	}

	public CPM_ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViewId();
	}

	private void setImgSrcBg() {
		cpm_pl_img_bg.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_power)));
	}

	private void setImgSrcBgIV() {
		C_GC_Util.releaseImageViewMemory(cpm_pl_img_bg);
	}

	private void setImgSrcRay() {
		pl_img_ray.setVisibility(View.VISIBLE);
		pl_img_ray.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_ray)));
	}

	private void setImgSrcRayIV() {
		pl_img_ray.setVisibility(View.GONE);
		C_GC_Util.releaseImageViewMemory(pl_img_ray,true);
	}

	private void setImgSrcShine() {
		pl_img_shine.setVisibility(View.VISIBLE);
		pl_img_shine.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.cpm_img_power)));
	}

	private void setImgSrcShineIV() {
		pl_img_shine.setVisibility(View.GONE);
		C_GC_Util.releaseImageViewMemory(pl_img_shine);
	}

	/**
	 * 进度条初始化
	 * 
	 * @param progress
	 * @param handler
	 * @param what
	 */
	public void initProgressValues(int progress, Handler handler, int what) {
		pl_relativeprocess.setVisibility(View.VISIBLE);
		// At zero the ball is hidden. Any other value leaves its visibility unchanged.
		if (progress == 0) {
			pl_imgball_upcast.setVisibility(View.GONE);
		}
		pl_process.setProgress(progress);
		// Even with zero delay the code is queued, so the next step runs from the Handler's queue
		// rather than inside this call.
		handler.sendEmptyMessageDelayed(what, 0);
	}

	/**
	 * 进度条数值设定
	 * 
	 * @param progress
	 * 
	 */

	public void setProcessValues(Handler handler, final int what, int progress) {
		pl_process.setVisibility(View.VISIBLE);
		// progress is an increment added to the current value: 30 plus 10 gives 40.
		progress = pl_process.getProgress() + progress;
		Log.e("syp", "process=" + progress + ",get=" + pl_process.getProgress());
		pl_process.setProgress(progress);
		handler.sendEmptyMessageDelayed(what, 0);
	}

	/**
	 * 进度条图标动画:shine光影效果
	 */
	public void staratAnimationToUpdateLight(final Handler handler, final int what) {
		// First of three chained steps: an alpha fade from 0.5 to 1 over 1 s, after which the
		// scale step starts. Each step loads the shine bitmap again.
		setImgSrcShine();
		Animation mAnimation = new AlphaAnimation(0.5f, 1.0f);
		mAnimation.setDuration(1000);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startAnimationToUpdateScale(handler, what);
			}
		});
		this.pl_img_shine.startAnimation(mAnimation);

	}

	/**
	 * 进度条图标动画:shine缩放效果
	 */
	public void startAnimationToUpdateScale(final Handler handler, final int what) {
		setImgSrcShine();
		// Stretches the shine 2.5 times horizontally around its centre while its height stays the
		// same. There is no fill after, so it snaps back before the dark fade starts.
		Animation mAnimation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mAnimation.setDuration(1000);
		mAnimation.setFillAfter(false);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The ball disappears as the stretch begins.
				pl_imgball_upcast.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				staratAnimationToUpdateDark(handler, what);
			}
		});
		this.pl_img_shine.startAnimation(mAnimation);

	}

	/**
	 * 进度条图标动画:shine变暗效果
	 */
	public void staratAnimationToUpdateDark(final Handler handler, final int what) {
		setImgSrcShine();
		Animation mAnimation = new AlphaAnimation(1.0f, 0.0f);
		mAnimation.setDuration(1000);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The shine is hidden and released before the code is sent, so the caller's next
				// step starts without it.
				setImgSrcShineIV();
				handler.sendEmptyMessage(what);
			}
		});
		this.pl_img_shine.startAnimation(mAnimation);

	}

	/**
	 * 包括初始化与更新数值
	 */
	void initViewId() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cpm_layout_progress, this);
		this.pl_relativeprocess = (RelativeLayout) findViewById(R.id.cpm_pl_relativeprocess);
		this.pl_process = (CPM_MyProgress) findViewById(R.id.cpm_pl_process);
		this.pl_img_shine = (ImageView) findViewById(R.id.cpm_pl_img_shine);
		// Starts empty. The offset formulas in this class divide progress by 100.
		this.pl_process.setProgress(0);
		this.pl_process.setMax(100);

		this.pl_process_height = (RelativeLayout) findViewById(R.id.cpm_pl_process_height);
		progressHeight = CPM_Util.measureView(pl_process_height, mContext);
		this.cpm_pl_img_bg = (ImageView) findViewById(R.id.cpm_pl_img_bg);
		setImgSrcBg();
		this.pl_img_click = (ImageView) findViewById(R.id.cpm_pl_img_click);
		pl_img_click.setOnClickListener(circleListener);
		this.pl_img_expand = (ImageView) findViewById(R.id.cpm_pl_img_expand);
		startCircleAnimation(mContext, pl_img_expand);

		this.mContainer = (ViewGroup) findViewById(R.id.cpm_pl_fl);
		// The current level comes from the stored score, and the last level from the "lastScore"
		// preference.
		mCurrentLv = CPM_Util.getLevel(CPM_Util.getScore(mContext));
		mLastLv = CPM_Util.getLevel(CPM_Util.getIntSharedPreference("lastScore",mContext));
		pl_textpowerLv = (TextView) findViewById(R.id.cpm_pl_textpowerLv);
		pl_textpowerLv.setText("Lv" + mCurrentLv);

		initLvId();
		initBall();
		// The circles first show the last level, capped at index 3 of the four images.
		// DisplayNextView switches them to the current level during a flip.
		initResource(mLastLv >= 4 ? 3 : mLastLv);
		// The level label starts its delayed fade as soon as the view is built.
		startLevelAnimation(mContext, pl_linearlayoutLv, pl_textpowerLv);
	}

	void initLvId() {
		pl_linearlayoutLv = (LinearLayout) findViewById(R.id.cpm_pl_linearlayoutLv);
		pl_textpowernum = (TextView) findViewById(R.id.cpm_pl_textpowernum);
		pl_textpowertime = (TextView) findViewById(R.id.cpm_pl_textpowertime);
		pl_textpowertime.setVisibility(View.GONE);
		CPM_TabDAL.getDal(this.mContext).getAllCountPerson();
	}

	void initBall() {
		pl_img_ray = (ImageView) findViewById(R.id.cpm_pl_img_ray);
		ray_height = CPM_Util.measureView(pl_img_ray,mContext);
		pl_imgball_upcast = (ImageView) findViewById(R.id.cpm_pl_imgball_upcast);
		imgball_height = CPM_Util.measureView(pl_imgball_upcast,mContext);
		pl_img_ray_half = (ImageView) findViewById(R.id.cpm_pl_img_ray_half);
		half_ray_height = CPM_Util.measureView(pl_img_ray_half,mContext);
	}

	OnClickListener circleListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Restarting the fade makes the faded level label visible again for another 3 s.
			startLevelAnimation(mContext, pl_linearlayoutLv, pl_textpowerLv); // 点击启动等级动画
		}
	};

	void initResource(int level) {
		// The arrays are built on the first call and reused afterwards.
		if (imgClick == null) {
			imgExpand = new int[] { R.drawable.cpm_img_outside_circle,
					R.drawable.cpm_img_outside_circle2,
					R.drawable.cpm_img_outside_circle3,
					R.drawable.cpm_img_outside_circle4 };
			imgClick = new int[] { R.drawable.cpm_img_inside_circle,
					R.drawable.cpm_img_inside_circle2,
					R.drawable.cpm_img_inside_circle3,
					R.drawable.cpm_img_inside_circle4 };
		}

		// The guard checks level, the index that is used.
		if (level < imgClick.length) {
			// Inner and outer images share the index, so level 2 shows cpm_img_inside_circle3 and
			// cpm_img_outside_circle3.
			pl_img_click.setImageResource(imgClick[level]);
			pl_img_expand.setImageResource(imgExpand[level]);
		}
	}

	/**
	 * Field initializers run before the constructor body calls initViewId, so these are null on
	 * the first initResource call.
	 */
	private int[] imgExpand = null;
	private int[] imgClick = null;
	/**
	 * 进度条图标动画:圆圈
	 */
	private void startCircleAnimation(Context context, View view) {
		view.setVisibility(View.VISIBLE);
		Animation rotate = AnimationUtils.loadAnimation(context,
				R.anim.cpm_imgexpandle);
		view.startAnimation(rotate);
	}

	/**
	 * 进度条图标动画:等级
	 */
	private void startLevelAnimation(Context context, View view0, View view1) {
		view0.setVisibility(View.VISIBLE);
		view1.setVisibility(View.VISIBLE);

		// One animation object is shared by both views. Each stays fully shown for 3 s and fades
		// over 1 s, and fill after keeps them invisible even though their visibility stays
		// VISIBLE.
		Animation rotate = new AlphaAnimation(1.0f, 0.0f);
		rotate.setDuration(1000);
		rotate.setStartOffset(3000);
		rotate.setFillAfter(true);
		view0.startAnimation(rotate);
		view1.startAnimation(rotate);
	}

	/**
	 * 进度条图标动画:旋转球向上
	 */
	public void startUpBallAnimation(final Handler handler, final int what) {
		pl_imgball_upcast.setVisibility(View.VISIBLE);
		// Example: with height 500, progress 40 and a 60 px ball, the ball moves from 200 px up to
		// 500 * 50 / 100 - 60 = 190 px up. Negative Y is upward, and with no fill after the ball
		// returns to its layout position when the move ends.
		int distance0 = progressHeight * pl_process.getProgress() / 100;

		int distance = progressHeight * (pl_process.getProgress() + 10) / 100
				- imgball_height;
		Animation translate = new TranslateAnimation(0, 0, -distance0, -distance);
		translate.setDuration(duration / 2);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The full ray is hidden and released as the ball starts moving.
				setImgSrcRayIV();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(what);
			}
		});
		pl_imgball_upcast.startAnimation(translate);
	}

	/**
	 * 进度条图标动画:旋转球向下
	 */
	public void startAnimationUpDown(final Handler handler, final int what) {
		// Both offsets use the same formula, so start and end match: the ball stays at the
		// progress height for 200 ms, then what is sent.
		int distance0 = progressHeight*pl_process.getProgress() / 100;
		int distance = progressHeight*pl_process.getProgress() / 100;
		Animation translate = new TranslateAnimation(0, 0, -distance, -distance0);
		translate.setDuration(duration / 2);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(what);
			}
		});
		this.pl_imgball_upcast.startAnimation(translate);
	}

	/**
	 * 进度条图标动画:半高光效
	 */
	public void startRayHafAnimation() {

		// This shows the full ray and loads its bitmap, while the translation below moves the half
		// ray.
		setImgSrcRay();
		int distance0 = half_ray_height;
		int distance = progressHeight*pl_process.getProgress() / 100 - half_ray_height;
		// Zero duration with fill after places the half ray at once. With height 500, progress 40
		// and a 50 px half ray, it ends 200 - 50 = 150 px up.
		Animation translate = new TranslateAnimation(0, 0, distance0, -distance);
		translate.setDuration(0);
		translate.setFillAfter(true);
		pl_img_ray_half.startAnimation(translate);
	}

	/**
	 * 进度条图标动画:光效
	 */
	public void startRayAnimation(final Handler handler, final int what) {
		// distance0 is negative, so -distance0 starts the ray ray_height below its layout
		// position. With height 500, progress 40 and an 80 px ray, it travels to 120 px up over
		// 200 ms.
		int distance0 = -ray_height;
		int distance = progressHeight * pl_process.getProgress() / 100
				- ray_height;
		setImgSrcRay();
		Animation translate = new TranslateAnimation(0, 0, -distance0, -distance);
		translate.setDuration(duration / 2);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(what);
			}
		});
		pl_img_ray.startAnimation(translate);
	}

	public int getCurrentCount() {
		return pl_process.getProgress();
	}

	public void setCurrentCount(int count) {
		pl_process.setProgress(count);
	}

	public int getMaxCount() {
		return pl_process.getMax();
	}

	public void setMaxCount(int count) {
		pl_process.setMax(count);
	}

	public void setPowerShow() {
		if (pl_relativeprocess.getVisibility() != View.VISIBLE)
			pl_relativeprocess.setVisibility(View.VISIBLE);
	}

	public void setPowerHide() {
		pl_relativeprocess.setVisibility(View.GONE);
	}

	@Override
	public void onProgressUpdateView(long count) {
		// The spaces pad the count on both sides inside its text view.
		pl_textpowernum.setText(" " + count + " ");
		CPM_Util.e("onProgressUpdateView->count = " + count);
	}

	/**
	 * 释放bitmap内存
	 */
	public void toDestroy() {
		// Releases the background, shine and ray bitmaps. Handlers passed to the animation methods
		// are not touched.
		setImgSrcBgIV();
		setImgSrcShineIV();
		setImgSrcRayIV();
	}

	public CPM_RefrashDataInterface getRefashData() {
		return this;
	}

	/**
	 * 容器翻转动画入口
	 */
	public void applyRotation() {
		// The centre is read when the call is made, so it is 0,0 if the container has not been
		// laid out yet.
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// First half of the flip: CPM_Rotate3d from 0 to 90, accelerating over 500 ms.
		// DisplayNextView runs when it ends.
		final CPM_Rotate3d rotation = new CPM_Rotate3d(0, 90,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		mContainer.startAnimation(rotation);
	}

	/**
	 * 翻转动画监听
	 * 
	 * 
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			int level;
			// Capped at index 3 so that levels of 4 and above keep using the last circle image.
			if (mCurrentLv >= 4) {
				level = 3;
			} else {
				level = mCurrentLv;
			}
			initResource(level);
			// Posted so the second half starts from the container's message queue, after this end
			// callback returns.
			mContainer.post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 翻转回正
	 * 
	 * 
	 */
	private final class SwapViews implements Runnable {
		public SwapViews() {
		}

		@Override
		public void run() {
			// The centre is read again here in case the container's size changed since
			// applyRotation. Then CPM_Rotate3d runs from 90 back to 0, decelerating over 1000 ms.
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			CPM_Rotate3d rotation;

			rotation = new CPM_Rotate3d(90, 0, centerX, centerY,
					310.0f, false);
			rotation.setDuration(1000);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);
		}
	}
}
