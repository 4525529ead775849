/*
 * Shows a level progress panel whose bar is filled by a chain of short animations that a caller
 * drives through an Android Handler. The steps setProgress, addProgress, animateStar,
 * animateTrailStar, animateTrailStarBack, fadeInFlash, scaleFlash and fadeOutFlash each end by
 * posting the caller's message code to that handler, either at once or when the animation ends.
 * The caller then starts the next step from its message handling. Pixel offsets are measured once
 * at construction and shared by every step, and a position on the bar is the bar length times the
 * progress percent. release frees the decoded bitmaps and drops the stored context.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.res.AnimRes;
import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.db.CPM_TabDAL;

public class CPM_ProgressLayout extends RelativeLayout {
	/**
	 * Full duration in milliseconds; the star movements use half of it, 200 ms.
	 */
	private long animDuration = 400l;
	Context context;
	/**
	 * Level number read from AppConfig at construction and shown as "Lv" plus the number;
	 * flipLevelContainer shows it again.
	 */
	int level = 0;

	/**
	 * Index into the four-entry icon arrays, loaded from the saved "lastScore" string and cycled
	 * by taps on the left icon.
	 */
	private int score = 0;
	private RelativeLayout progressContainer;
	private CPM_MyProgress progressBar;
	private RelativeLayout barLayout;
	private ImageView bgImage;
	private ImageView leftIcon, rightIcon;
	private ImageView movingStar;
	/**有尾巴的星星*/
	ImageView trailStar;
	private ImageView endStar;
	private ImageView flashImage;
	LinearLayout scoreLayout;
	private TextView pointsText, hiddenText;
	ViewGroup levelContainer;
	TextView levelText;
	/**
	 * Pixel sizes measured once in initViews with AppConfig.measureHeight; barWidth is the travel
	 * length that the progress percent scales, and the other three are subtracted from bar
	 * positions.
	 */
	private int startOffset, endOffset, trailOffset, barWidth;
	/**
	 * Filled on the first setLevelIcons call; both arrays hold four entries in matching order.
	 */
	private int[] rightResIds = null, leftResIds = null;

	public CPM_ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public CPM_ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CPM_ProgressLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * The view is made visible first, because a GONE view is not drawn and the animation would not
	 * be seen.
	 */
	private void showWithAnimation(Context ctx, View view) {
		view.setVisibility(View.VISIBLE);

		Animation animation = AnimationUtils.loadAnimation(ctx, AnimRes.icon_show);
		view.startAnimation(animation);
	}

	/**
	 * Both views share one animation instance, so they fade together: fully shown for 3000 ms,
	 * then fading to transparent over 1000 ms. Fill-after keeps them transparent even though their
	 * visibility stays VISIBLE.
	 */
	private void fadeOutViews(Context ctx, View v1, View v2) {
		v1.setVisibility(View.VISIBLE);
		v2.setVisibility(View.VISIBLE);

		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(3000);
		alphaAnimation.setFillAfter(true);

		v1.startAnimation(alphaAnimation);
		v2.startAnimation(alphaAnimation);
	}

	/**
	 * Decodes the background drawable into a bitmap for bgImage; recycleBackground frees it during
	 * release.
	 */
	private void loadBackground() {
		Drawable drawable = getResources().getDrawable(DrawableRes.progress_background);
		bgImage.setImageBitmap(ImageBlurUtil.toBitmap(drawable));
	}

	private void recycleBackground() {
		ImageBlurUtil.recycle(bgImage);
	}

	/**
	 * The flash reuses the background drawable, and each call decodes a new bitmap that hideFlash
	 * recycles.
	 */
	private void showFlash() {
		flashImage.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(DrawableRes.progress_background);
		flashImage.setImageBitmap(ImageBlurUtil.toBitmap(drawable));
	}

	final void hideFlash() {
		flashImage.setVisibility(View.GONE);
		ImageBlurUtil.recycle(flashImage);
	}

	private void showStar() {
		movingStar.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(DrawableRes.moving_star);
		movingStar.setImageBitmap(ImageBlurUtil.toBitmap(drawable));
	}

	final void hideStar() {
		movingStar.setVisibility(View.GONE);
		ImageBlurUtil.release(movingStar, true);
	}

	/**
	 * Order matters here: the layout must be inflated before any findViewById, the score must be
	 * loaded before setLevelIcons, and initScoreViews must run before fadeOutViews uses
	 * scoreLayout. The progress bar starts at 0 out of 100.
	 */
	void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(LayoutRes.progress_layout, this);
		progressContainer = (RelativeLayout) findViewById(IdRes.progress_container);
		progressBar = (CPM_MyProgress) findViewById(IdRes.progress_bar);
		flashImage = (ImageView) findViewById(IdRes.flash_image);
		progressBar.setProgress(0);
		progressBar.setMax(100);

		barLayout = (RelativeLayout) findViewById(IdRes.bar_layout);
		barWidth = AppConfig.measureHeight(barLayout, context);
		bgImage = (ImageView) findViewById(IdRes.bg_image);
		loadBackground();

		leftIcon = (ImageView) findViewById(IdRes.left_icon);
		// clickListener is a field initializer, which runs before the constructor body, so it is
		// already set when this line runs.
		leftIcon.setOnClickListener(clickListener);
		rightIcon = (ImageView) findViewById(IdRes.right_icon);
		showWithAnimation(context, rightIcon);

		levelContainer = (ViewGroup) findViewById(IdRes.level_container);
		level = AppConfig.parseInt(AppConfig.getLevel(context));
		score = AppConfig.parseInt(AppConfig.getString("lastScore", context));
		levelText = (TextView) findViewById(IdRes.level_text);
		levelText.setText("Lv" + level);
		initScoreViews();
		initStarViews();
		setLevelIcons(score);
		fadeOutViews(context, scoreLayout, levelText);
	}

	/**
	 * Picks the left and right icons for an index from 0 to 3; for example, 2 shows left_icon_3
	 * and right_icon_3. The guard reads the field score while the index comes from the parameter,
	 * and both callers pass the field, so the two values match.
	 */
	void setLevelIcons(int score) {
		if (leftResIds == null) {
			rightResIds = new int[] { DrawableRes.right_icon_1, DrawableRes.right_icon_2,
					DrawableRes.right_icon_3, DrawableRes.right_icon_4 };
			leftResIds = new int[] { DrawableRes.left_icon_1, DrawableRes.left_icon_2,
					DrawableRes.left_icon_3, DrawableRes.left_icon_4 };
		}
		if (this.score < leftResIds.length) {
			leftIcon.setImageResource(leftResIds[score]);
			rightIcon.setImageResource(rightResIds[score]);
		}
	}

	/**
	 * Sets the bar without animation, and a value of 0 also hides the trailing star. A zero-delay
	 * message is still queued, so the handler sees it after this call returns.
	 */
	public void setProgress(int value, final Handler handler, final int what) {
		progressContainer.setVisibility(View.VISIBLE);
		if (value == 0) {
			trailStar.setVisibility(View.GONE);
		}
		progressBar.setProgress(value);
		handler.sendEmptyMessageDelayed(what, 0);
	}

	/**
	 * Moves movingStar up from its start position to the current fill point. With barWidth 200,
	 * progress 40 and startOffset 20: y1 is -20 and y2 is 200*40/100-20 = 60, so the star travels
	 * from Y 20 to Y -60, where negative is upward. Multiplying before dividing keeps integer
	 * division from losing more.
	 */
	public void animateStar(final Handler handler, final int what) {
		int y1 = -startOffset;
		int y2 = barWidth * progressBar.getProgress() / 100 - startOffset;
		showStar();
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y1, -y2);
		animation.setDuration(animDuration / 2);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The star bitmap is released when the move ends, before the next step is
				// signalled.
				hideStar();
				handler.sendEmptyMessageDelayed(what, 0);
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		movingStar.startAnimation(animation);
	}

	/**
	 * Adds to the current bar value instead of replacing it, so repeated calls accumulate; for
	 * example, 40 plus 10 gives 50. No clamping happens here.
	 */
	public void addProgress(Handler handler, int what, int add) {
		progressBar.setVisibility(View.VISIBLE);
		int value = progressBar.getProgress() + add;
		Log.e("dev", "process=" + value + ",get=" + progressBar.getProgress());
		progressBar.setProgress(value);
		handler.sendEmptyMessageDelayed(what, 0);
	}

	/**
	 * Frees the background, flash and star bitmaps, then clears the stored context reference.
	 */
	public void release() {
		recycleBackground();
		hideFlash();
		hideStar();
		context = null;
	}

	/**
	 * Moves trailStar from the fill point to 10 percent beyond it, less its own height, without
	 * changing the bar value. With barWidth 200, progress 40 and trailOffset 10: y1 = 80 and y2 =
	 * 200*50/100-10 = 90, so the star goes from Y -80 to Y -90.
	 */
	public void animateTrailStar(final Handler handler, final int what) {
		trailStar.setVisibility(View.VISIBLE);
		int y1 = barWidth * progressBar.getProgress() / 100;
		int y2 = barWidth * (progressBar.getProgress() + 10) / 100 - trailOffset;
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y1, -y2);
		animation.setDuration(animDuration / 2);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(what, 0);
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		trailStar.startAnimation(animation);
	}

	void initScoreViews() {
		scoreLayout = (LinearLayout) findViewById(IdRes.score_layout);
		pointsText = (TextView) findViewById(IdRes.points_text);
		hiddenText = (TextView) findViewById(IdRes.hidden_text);
		hiddenText.setVisibility(View.GONE);
		// This local score shadows the field and holds the points total from CPM_TabDAL, shown
		// with a space on each side.
		long score = CPM_TabDAL.getInstance(context).getPoints();
		pointsText.setText(" " + score + " ");
	}

	/**
	 * Start and end are computed the same way, so the trail star holds at the fill point for 200
	 * ms before the message is posted.
	 */
	public void animateTrailStarBack(final Handler handler, final int what) {
		int y1 = barWidth * progressBar.getProgress() / 100;
		int y2 = barWidth * progressBar.getProgress() / 100 - 0;
		TranslateAnimation ta = new TranslateAnimation(0, 0, -y1, -y2);
		ta.setDuration(animDuration / 2);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(what, 0);
			}
		});
		trailStar.startAnimation(ta);
	}

	/**
	 * Each offset is the measured height of its own star image.
	 */
	void initStarViews() {
		movingStar = (ImageView) findViewById(IdRes.moving_star);
		startOffset = AppConfig.measureHeight(movingStar, context);
		trailStar = (ImageView) findViewById(IdRes.trail_star);
		trailOffset = AppConfig.measureHeight(trailStar, context);
		endStar = (ImageView) findViewById(IdRes.end_star);
		endOffset = AppConfig.measureHeight(endStar, context);
	}

	/**
	 * Decodes the flash bitmap and brightens it from half to full opacity over 1000 ms before
	 * posting the message.
	 */
	public void fadeInFlash(final Handler handler, final int what) {
		showFlash();
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
		aa.setDuration(1000);
		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(what, 0);
			}
		});
		flashImage.startAnimation(aa);
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * Stretches the flash to 2.5 times its width around its center over 1000 ms, leaving the
	 * height unchanged. With fill-after off, it returns to normal size when done.
	 */
	public void scaleFlash(final Handler handler, final int what) {
		showFlash();
		ScaleAnimation sa = new ScaleAnimation(1, 2.5f, 1, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(1000);
		sa.setFillAfter(false);
		sa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(what, 0);
			}
		});
		flashImage.startAnimation(sa);
	}

	public void showContainer() {
		if (progressContainer.getVisibility() != View.VISIBLE) {
			progressContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs from opaque to transparent. Without fill-after, the image shows fully again once the
	 * fade ends, until a later step hides it.
	 */
	public void fadeOutFlash(final Handler handler, final int what) {
		showFlash();
		AlphaAnimation aa = new AlphaAnimation(1f, 0f);
		aa.setDuration(1000);
		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(what, 0);
			}
		});
		flashImage.startAnimation(aa);
	}

	/**
	 * Places endStar at the fill point instantly, since zero duration with fill-after holds the
	 * end position. For example, barWidth 200, progress 100 and endOffset 15 give Y 15 to Y -185.
	 * No message is posted.
	 */
	public void animateEndStar() {
		showStar();
		int y1 = endOffset;
		int y2 = barWidth * progressBar.getProgress() / 100 - endOffset;
		TranslateAnimation tta = new TranslateAnimation(0, 0, y1, -y2);
		tta.setDuration(0);
		tta.setFillAfter(true);
		endStar.startAnimation(tta);
	}

	/**
	 * Flips levelContainer around its center in two 500 ms halves. The first turns 0 to 90 degrees
	 * while accelerating; when it ends, the middle text is hidden, the level label is refreshed,
	 * and a second decelerating flip runs from 270 to 360. The size is read at call time, so the
	 * container must already be laid out or the pivot is 0,0.
	 */
	public void flipLevelContainer() {
		float centerX = levelContainer.getWidth() / 2.0f;
		float centerY = levelContainer.getHeight() / 2.0f;
		FlipAnimation flipAnimation = new FlipAnimation(0, 90, centerX, centerY,
				310.0f, true);

		flipAnimation.setDuration(500);
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		flipAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				TextView middleText = (TextView) findViewById(IdRes.middle_text);
				middleText.setVisibility(View.GONE);
				levelText.setText("Lv" + level);
				FlipAnimation flipAnimation = new FlipAnimation(270, 360,
						centerX, centerY, 310.0f, true);
				flipAnimation.setDuration(500);
				flipAnimation.setFillAfter(true);
				flipAnimation.setInterpolator(new DecelerateInterpolator());

				levelContainer.startAnimation(flipAnimation);

			}
		});
		levelContainer.startAnimation(flipAnimation);
	}
	
	/**
	 * Each tap on the left icon moves the icon index through 0 to 3, wrapping from 3 back to 0,
	 * and the new index is not written back to storage.
	 */
	OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			score++;
			if (score >= leftResIds.length) {
				score = 0;
			}
			setLevelIcons(score);
		}
	};
}
