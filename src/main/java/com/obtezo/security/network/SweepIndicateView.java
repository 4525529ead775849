/*
 * Draws one draggable thumb of a percent range slider and keeps it apart from neighbouring
 * instances of the same view. init supplies the drawable, the two labels and the total duration.
 * onWindowFocusChanged then measures the track from the parent's width minus the paddings and
 * places the thumb at the stored percent. A drag moves the thumb in pixels through moveThumbTo,
 * which clamps it to the track and to the neighbour's limit, and percent is then derived back from
 * the position for the labels. Neighbour percents are read live at each check, not cached.
 */
package com.obtezo.security.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtezo.security.lite.Dimen;
import com.obtezo.security.lite.Strings;

public class SweepIndicateView extends View {
	
	// 当前模式(left或right)
	private int mode;// the current adjust mode (left or right)
	
	// 两侧滑块模式
	public static final int MODE_LEFT = 1;
	public static final int MODE_RIGHT = 2;

	private float touchDownX;// 触摸的坐标x
	
	/**
	 * Track offset at ACTION_DOWN, taken from percent rather than thumbX; e.g. trackWidth 350 and
	 * percent 40 give 140.
	 */
	private float startOffset; // 起始位置偏移量
	private Drawable thumbDrawable; // 滑块图片
	private TextView percentText; // 百分比字段
	private TextView timeText; // 时间字段
	/**
	 * Written by layoutThumb, drawn into by onDraw, and hit-tested on its left and right edges by
	 * isTouchOnThumb.
	 */
	private Rect thumbBounds = new Rect(); // 滑块的边框信息
	private long totalDuration; // 总量，按百分比换算后显示
	private int percent; // 百分比
	private int parentWidth; // 总长度
	private int thumbWidth;// 滑块宽度
	private int trackWidth; // 除去padding的有效长度，梯度即为 trackWidth / 100
	private int thumbX; // 实时的 x 坐标
	private int stepWidth;// 阶跃 = trackWidth / 100

	private SweepIndicateView rightNeighbor; // 右侧相邻的滑块
	private SweepIndicateView leftNeighbor; // 左侧相邻的滑块
	private SweepIndicateView[] siblings = new SweepIndicateView[0]; // 滑块记录数组

	private int leftPadding; // padding，滑块从此开始方位
	private int rightPadding; // padding，滑块到此结束范围

	// 滑块的数目，用梯度来表示
	private int numStops = 3; 

	public SweepIndicateView(Context context) {
		super(context);
	}

	public SweepIndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftPadding = (int) getResources().getDimension(Dimen.indicator_padding_left);
		rightPadding = (int) getResources().getDimension(Dimen.indicator_padding_right);
	}

	public SweepIndicateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 仅当监测到用户在响应区域按下, 才有反应
	 * @param event
	 * @return
	 */
	private boolean isTouchOnThumb(MotionEvent event) {
		return (event.getX() <= thumbBounds.right && event.getX() >= thumbBounds.left);
	}
	/**
	 * 得到当前滑块的最小梯度 0 为起点，比右侧滚动条的梯度高 1，保持有效梯度差为 1
	 */
	private int getMinPercent() {
		return rightNeighbor != null ? rightNeighbor.getPercent() + 1 : 0;
	}
	
	/**
	 * 比较用户响应区域距离哪个滑块更近, 标识了用户想要移动的滑块
	 * @param event
	 * @return
	 */
	private boolean isCloserToNeighbor(MotionEvent event) {
		if (mode == MODE_LEFT) {
			return leftNeighbor != null
					&& Math.abs(event.getX() - thumbX) > Math.abs(event
							.getX() - leftNeighbor.thumbX);
		} else if (mode == MODE_RIGHT) {
			return rightNeighbor != null
					&& Math.abs(event.getX() - thumbX) > Math.abs(event
							.getX() - rightNeighbor.thumbX);
		}
		return false;
	}
	/**
	 * 得到当前滑块的最大梯度 100 为终点，比左侧滚动条的梯度低 1，保持有效梯度差为 1
	 */
	private int getMaxPercent() {
		return leftNeighbor != null ? leftNeighbor.getPercent() - 1 : 100;
	}

	/**
	 * 滑块能够拖到的最小X坐标(0~trackWidth).
	 * 如果最小梯度为 0 ，则坐标值X = 0
	 * @return
	 */
	private int getMinX() {
		int minPercent = getMinPercent();
		// The integer product divided by 100 truncates before Math.round sees it: percent 33 on a
		// 350 px track gives 11550/100 = 115, an offset from leftPadding rather than an absolute
		// X.
		return minPercent == 0 ? 0 : Math.round(minPercent*trackWidth/100);
	}

	/**
	 * 滑块能够拖到的最大X坐标(0~trackWidth)
	 * 如果最大梯度为 100 ，则坐标值X = trackWidth
	 * @return
	 */
	private int getMaxX() {
		int maxPercent = getMaxPercent();
		return maxPercent == 100 ? trackWidth : Math.round(maxPercent*trackWidth/100);
	}

	/**
	 * 更新梯度显示
	 */
	private void updateLabels() {
		String timeString = NetworkUtils.format((totalDuration*percent)/100L);
		if (mode == MODE_LEFT) {
			percentText.setText(String.format(getContext().getString(Strings.sweep_left_percent), percent));
			timeText.setText(timeString);
		} else if (mode == MODE_RIGHT) {
			percentText.setText(String.format(getContext().getString(Strings.sweep_right_percent), percent));
			timeText.setText(timeString);
		}
	}

	/**
	 * 更新当前梯度 0~100
	 */
	private void updatePercentFromX() {
		// Converts the thumb centre back to 0..100 with integer division; thumbX = leftPadding +
		// 175 on a 350 px track gives 50. trackWidth must already be set by onWindowFocusChanged,
		// since it is the divisor.
		percent = Math.round((thumbX - leftPadding)*100/trackWidth);

		// 修正梯度值 
		// 触碰到最大最小值时
		// 当前值不能等于同侧相邻滑块的值，保持有效梯度差
		if (mode == MODE_LEFT) {
			if (percent >= getMaxPercent()) {
				percent = getMaxPercent();
			} 
		} else if (mode == MODE_RIGHT) {
			if (percent <= getMinPercent()) {
				percent = getMinPercent();
			} 
		}
		// This clamp runs after the neighbour clamp, so it also absorbs neighbour limits such as
		// -1 when leftNeighbor sits at 0.
		if (percent <= 0 ) {
			percent = 0;
		} else if (percent >= 100) {
			percent = 100;
		}

	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * thumbDrawable is a drawable resource id here; onDraw, layoutThumb and onWindowFocusChanged
	 * all dereference the loaded drawable, so this must run first.
	 */
	public void init(int mode,
					 int thumbDrawable, 
					 TextView current, 
					 TextView outgoing, 
					 long duration) {
		this.mode = mode;
		this.thumbDrawable = getResources()
				.getDrawable(thumbDrawable);
		this.percentText = current;
		this.timeText = outgoing;
		this.totalDuration = duration;
	}

	/**
	 * 设置相邻的滑块
	 * @param rightNeighbor 右侧相邻滑块
	 * @param leftNeighbor 左侧相邻滑块
	 */
	public void setNeighbors(
			SweepIndicateView rightNeighbor,
			SweepIndicateView leftNeighbor) {
		this.rightNeighbor = rightNeighbor;
		this.leftNeighbor = leftNeighbor;
	}

	/**
	 * 设置滑块的边框
	 * @param centerX
	 */
	public void layoutThumb(int centerX) {
		thumbBounds.set(
				centerX - thumbWidth/2, 
				(getHeight()-thumbDrawable
						.getIntrinsicHeight())/2,
				thumbWidth/2 + centerX, 
				(getHeight()+thumbDrawable
						.getIntrinsicHeight())/2);
	}

	/**
	 * 滑块移动到 width x 
	 * @param width
	 */
	public void moveThumbTo(int width) {
		// width is an offset inside the track: it is clamped to 0..trackWidth, then to the
		// neighbour limit, and only then shifted by leftPadding into thumbX.
		if (width <= 0) { // set to min step value
			width = 0;
		} else if (width >= trackWidth) { //set to max step width
			width = trackWidth;
		} 
		
		/*
		 * Check other thumb's position, set current position to last step if they are confined.
		 */
		if (mode == MODE_LEFT) {
			if (width >= getMaxX()) {
				width = getMaxX();
			} 
		} else if (mode == MODE_RIGHT) {
			if (width <= getMinX()) {
				width = getMinX();
			} 
		}
		
		thumbX = leftPadding + width;
		layoutThumb(thumbX);
	}


	@Override	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		thumbDrawable.setBounds(thumbBounds);
		thumbDrawable.draw(canvas);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View parent = (View) getParent();

		// Returning false on ACTION_DOWN declines the whole gesture, so this view gets no MOVE or
		// UP events for that touch and another view can take it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 触摸区域不在滑块上，或者触摸距离另一侧的滑块更近，
			// 这两种情况都不处理该事件
			if (isTouchOnThumb(event)) {
				if (isCloserToNeighbor(event)) {
					return false;
				} 
			} else {
				return false;
			} 
			
			touchDownX = event.getRawX();
			startOffset = trackWidth*percent / 100;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// event.getX() is view-local, so the track limit is shifted by leftPadding before
			// comparing. Past the limit the thumb snaps there and percent takes the exact limit
			// instead of being derived from pixels.
			if (getMaxX() + leftPadding <= event.getX()) {
				/**
				 * 滑块已到最大值
				 */
				moveThumbTo(getMaxX());
				setPercent(getMaxPercent());
				updateLabels();
				invalidate();
				return false;
			} else if (getMinX() + leftPadding >= event.getX()) {
				/**
				 * 滑块已到最小值
				 */
				moveThumbTo(getMinX());
				setPercent(getMinPercent());
				updateLabels();
				invalidate();
				return false;
			}
			/**
			 * 滑块未到最大或最小值，计算当前梯度
			 * 将 startOffset + raw offset 赋值给 X 坐标
			 */
			moveThumbTo((int)(event.getRawX() - touchDownX + startOffset));
			updatePercentFromX();
			updateLabels();
			invalidate();

		} else if (event.getAction() == MotionEvent.ACTION_UP){
			/**
			 * 重置触摸状态
			 */
			touchDownX = 0;
			startOffset = 0;
		} 
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Runs on every focus change, gained or lost, and re-derives all sizes before placing the
		// thumb at the stored percent. For example, parent 400 with paddings 25 and 25 gives
		// trackWidth 350, and percent 40 then gives offset 140 and thumbX 165.
		parentWidth = ((View) getParent()).getWidth();
		thumbWidth = thumbDrawable.getIntrinsicWidth();

		/**
		 * trackWidth为除去两端padding的长度
		 */
		trackWidth = (parentWidth - leftPadding - rightPadding);
		stepWidth = (int) Math.floor(trackWidth / 100);
		moveThumbTo((trackWidth*percent) / 100);
		thumbDrawable.setBounds(thumbBounds);
		invalidate();
	}
}
