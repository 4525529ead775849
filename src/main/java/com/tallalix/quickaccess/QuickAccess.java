/*
 * Shows a pop-up panel anchored at a bottom corner with three pages of app lists: recently called
 * apps, most-called apps and all apps by install time, plus a rotating indicator image and a
 * selection label. The caller sets the launcher and side first, then calls loadView, which fills
 * the pages, registers for selection callbacks and plays the grow-in animation. Swipes on
 * ACTION_UP and changeSelect callbacks both lead to showAnim, which flips the outgoing page out
 * and the incoming page in by 90 degrees and turns the indicator. A tap, or a swipe toward the
 * anchored corner, runs showCloseAnim, which shrinks the panel and then asks the launcher to
 * remove it.
 */
package com.tallalix.quickaccess;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.freemelite.R;
import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.Launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QuickAccess extends RelativeLayout implements android.view.View.OnClickListener, SelectionView.SelectionListener{
	
	private static final String TAG = "quickaccess";
    /**
     * Duration in milliseconds of each page flip and indicator rotation in showAnim.
     */
    private static final int ANIM_TIME = 300;
    /**
     * Duration in milliseconds of the grow-in and shrink-out scale animations.
     */
    private static final int POP_TIME = 300;
	private Launcher mLauncher;
	private SelectionTextView textview;
	private AppViewLayout firstView;
	private AppViewLayout secondView;
	private AppViewLayout threeView;
	private SelectionView selectionView;
	private ImageView img;
    private RelativeLayout viewAnim;
	
	/**
	 * Touch position at ACTION_DOWN, in this view's coordinates; ACTION_UP subtracts it to get the
	 * swipe vector.
	 */
	private float touchDownX;
	private float touchDownY;
	private float moveX;
	private float moveY;
	/**
	 * index of the selected page: 1, 2 or 3
	 */
	private int selectedIndex = 1;
	
	/**
	 * False while a page flip is running; showAnim reads it to cancel an unfinished flip before
	 * starting another.
	 */
	private boolean isAnimEnd = true;
	/**
	 * False only while the close animation runs, so repeated close requests during that time are
	 * ignored.
	 */
	private boolean popAnimEnd = true;
	
	/**
	 * Side the panel is anchored to; it mirrors swipe directions, animation pivots and rotation
	 * signs throughout.
	 */
	private boolean isLeft = false;
	public static final int POPRIGHT = 1;
	public static final int POPLEFT  = 2;
	public int width;
	public int hight;
	
    /**
     * Absolute pixel pivot for the indicator rotations, read from DimenFactory in loadView; the
     * left layout uses only the Y value.
     */
    private int animPivotX = 0;
    private int animPivotY = 0;
	
	public QuickAccess(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A clickable view makes the base onTouchEvent consume ACTION_DOWN, so the later MOVE and
		// UP events keep arriving here.
		setClickable(true);
		setOnClickListener(this);
		pm = context.getPackageManager();
	}

	@Override
	public void onClick(View view) {
	}
	
	/**
	 * view close anim
	 * @param postRunnable run after the close animation ends, may be null
	 */
	public void showCloseAnim(final Runnable postRunnable) {
		if(!popAnimEnd){
			return;
		}
		ScaleAnimation animation ;
		// Scales to nothing toward the bottom-left corner (relative 0,1) when anchored left, or
		// toward the bottom-right corner (1,1) otherwise.
		if(isLeft){
			animation = new ScaleAnimation (1, 0, 1, 0,Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1);
		}else{
			animation = new ScaleAnimation (1, 0, 1, 0,Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		}
        animation.setInterpolator(new AnticipateInterpolator());
		animation.setDuration(POP_TIME);
		viewAnim.startAnimation(animation);
		
		// onAnimationStart fires on the next drawn frame, so a listener attached after
		// startAnimation still receives it.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				popAnimEnd = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				popAnimEnd = true;
				// The panel is removed before postRunnable runs, so the runnable sees the panel
				// already detached.
				mLauncher.removeQuickAccess();
                if (postRunnable != null) {
                    postRunnable.run();
                }
			}
		});
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}
	
	public boolean isLeft() {
		return isLeft;
	}

	/**
	 * Looks up the child views once after inflation; img is looked up later in loadView, so
	 * showAnim works only after loadView has run.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		textview = (SelectionTextView) findViewById(R.id.textview);
		firstView = (AppViewLayout) findViewById(R.id.first_view);
		secondView = (AppViewLayout) findViewById(R.id.second_view);
		threeView = (AppViewLayout) findViewById(R.id.three_view);
		selectionView = (SelectionView) findViewById(R.id.selection_view);
		viewAnim = (RelativeLayout) findViewById(R.id.anim_view);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX();
		float dy = event.getY();
		// Keeps the parent from intercepting the rest of the gesture, so ACTION_UP reaches this
		// view even after a long swipe.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = dx;
			touchDownY = dy;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			moveX = dx - touchDownX ;
			moveY = dy - touchDownY ;
			Log.i(TAG, "moveX=" + moveX + "     moveY="+moveY);
			// Movement of 20 px or less on both axes counts as a tap and closes the panel; for
			// example, moveX=12 and moveY=-5 closes it.
			if(!(Math.abs(moveX)  > 20  || Math.abs(moveY) > 20)){
				Log.i(TAG, "touch close");
				showCloseAnim(null);
			}else{
					// Anchored left: right and down moves forward (from page 3 it sends 4, which
					// wraps to page 1), left and up moves back (from page 1 it sends 5, which
					// wraps to page 3), left and down closes, and right and up does nothing.
					// Anchored right, the horizontal direction is mirrored. A delta of exactly
					// zero takes the non-positive branch.
					if(isLeft){
						if(moveX > 0){
							if(moveY > 0){
								if(selectedIndex==3){
									showAnim(4);
								}else{
									showAnim(selectedIndex + 1);
								}
							}else{
								Log.i(TAG, "do nothing");
							}
						}else{
							if(moveY > 0){
								Log.i(TAG, "in touch close");
								showCloseAnim(null);
							}else{
								if(selectedIndex==1){
									showAnim(5);
								}else{
									showAnim(selectedIndex - 1);
								}
							}
						}
					}else{
						if(moveX > 0){
							if(moveY > 0){
								Log.i(TAG, "in touch close");
								showCloseAnim(null);
							}else{
								if(selectedIndex==1){
									showAnim(5);
								}else{
									showAnim(selectedIndex - 1);
								}
							}
						}else{
							if(moveY > 0){
								if(selectedIndex==3){
									showAnim(4);
								}else{
									showAnim(selectedIndex + 1);
								}
							}else{
								Log.i(TAG, "do nothing");
							}
						}
					}
				
			}
			
			break;
		default:
			break;
		}

		// The base class returns true for this clickable view, which keeps the gesture coming
		// here.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Called by SelectionView with a page number; a request for the page already selected is
	 * dropped so it starts no flip.
	 */
	@Override
	public void changeSelect(int selectIndex) {
		Log.i(TAG, "changeSelect="+ selectIndex);
		if(selectIndex!=selectedIndex){
			showAnim(selectIndex);
		}
	}
	
	/**
	 * Needs mLauncher and isLeft set beforehand. The three lists are passed to the pages in the
	 * order of their page numbers.
	 */
	public void loadView(int width,int height){
		firstView.initSize(width,height);
		secondView.initSize(width,height);
		threeView.initSize(width,height);
		//appInfos list
		ArrayList<ApplicationInfo> allApps = mLauncher.getModel().getAllAppsList().getApps();
		//recents app
		ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		for(ApplicationInfo info : allApps){
			// A lastCalledTime of zero is treated as never launched, so that app is left off the
			// recent page.
			if(info.lastCalledTime!=0){
				apps.add(info);
			}
		}
		Collections.sort(apps, new TimeComparator());
		firstView.addView(apps,isLeft);

		//favorite app
		ArrayList<ApplicationInfo> callApps = new ArrayList<ApplicationInfo>();
		for(ApplicationInfo info : allApps){
			// Apps with a call count of zero are left off the frequent page; the rest are sorted
			// with the highest count first.
			if(info.calledNum!=0){
				callApps.add(info);
			}
		}
		Collections.sort(callApps, new CountComparator());
		secondView.addView(callApps,isLeft);
		//install app
		Collections.sort(allApps, new InstallComparator());
		threeView.addView(allApps,isLeft);
		
		selectionView.loadView(getContext(),isLeft);
		// Registers this panel for changeSelect callbacks when the selection view reports a new
		// page.
		selectionView.SelectionListener(this);
		
		img = (ImageView) findViewById(R.id.img1);
		textview.setIsLeft(isLeft);

        // The pivots must be read before any showAnim call, because the indicator animations are
        // built from them.
        animPivotX = DimenFactory.instance(getContext()).getPivotX();
        animPivotY = DimenFactory.instance(getContext()).getPivotY();
        showPopAnim();
	}
	

    /**
     * The index is a page number from 1 to 3, or 4 to wrap forward from page 3 to page 1, or 5 to
     * wrap back from page 1 to page 3. selectedIndex is updated at once, while page visibility and
     * the label update only when the flip ends.
     */
    private void showAnim(final int index) {
        Animation goto30;
        Animation backto60;
        // If a flip is still running, the page animations are cleared so the new flip starts from
        // a clean state.
        if (!isAnimEnd) {
            firstView.clearAnimation();
            secondView.clearAnimation();
            threeView.clearAnimation();
            isAnimEnd = true;
        }
        Animation rotateZeroTo60abit;
        Animation rotate60abitToZero;
        Animation rotate30to60;
        Animation rotate30tozero;
        Animation rotateZeroTo360;
        Animation rotateZeroTo300;
        Animation goZeroTo90;
        Animation goto90;
        Animation backTo0from90;
        Animation goto90x;
        Animation goto90xback;

        // Page flips turn 90 degrees around the panel's bottom-left corner (relative 0,1) or
        // bottom-right corner (1,1). The indicator turns around an absolute pivot, and its angle
        // is 0, 30 or 60 degrees for pages 1 to 3, negated when anchored right. Page flips have no
        // fill-after, so the outgoing page snaps back and is then hidden at the end.
        if (isLeft) {
            goZeroTo90 = new RotateAnimation(0f, 90f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goZeroTo90.setDuration(ANIM_TIME);

            goto90 = new RotateAnimation(-90f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90.setDuration(ANIM_TIME);

            goto90x = new RotateAnimation(0f, -90f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90x.setDuration(ANIM_TIME);

            goto90xback = new RotateAnimation(90f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90xback.setDuration(ANIM_TIME);

            goto30 = new RotateAnimation(0f, 30f, 0, animPivotY);
            goto30.setDuration(ANIM_TIME);
            goto30.setFillAfter(true);

            rotateZeroTo60abit = new RotateAnimation(0f, 60f, 0, animPivotY);
            rotateZeroTo60abit.setDuration(ANIM_TIME);
            rotateZeroTo60abit.setFillAfter(true);

            backto60 = new RotateAnimation(30f, 0f, 0, animPivotY);
            backto60.setDuration(ANIM_TIME);
            backto60.setFillAfter(true);

            rotate60abitToZero = new RotateAnimation(60f, 30f, 0, animPivotY);
            rotate60abitToZero.setDuration(ANIM_TIME);
            rotate60abitToZero.setFillAfter(true);

            rotate30tozero = new RotateAnimation(60f, 0f, 0, animPivotY);
            rotate30tozero.setDuration(ANIM_TIME);
            rotate30tozero.setFillAfter(true);

            rotate30to60 = new RotateAnimation(30f, 60f, 0, animPivotY);
            rotate30to60.setDuration(ANIM_TIME);
            rotate30to60.setFillAfter(true);

            // Wrapping back from page 1: turning from 0 to -300 degrees ends at the same angle as
            // 60, which is page 3's resting angle.
            rotateZeroTo300 = new RotateAnimation(0f, -300f, 0, animPivotY);
            rotateZeroTo300.setDuration(ANIM_TIME);
            rotateZeroTo300.setFillAfter(true);

            // Wrapping forward from page 3: turning from 60 to 360 degrees ends at the same angle
            // as 0, which is page 1's resting angle.
            rotateZeroTo360 = new RotateAnimation(60f, 360f, 0, animPivotY);
            rotateZeroTo360.setDuration(ANIM_TIME);
            rotateZeroTo360.setFillAfter(true);
        } else {
            goZeroTo90 = new RotateAnimation(0f, 90f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goZeroTo90.setDuration(ANIM_TIME);

            goto90 = new RotateAnimation(-90f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90.setDuration(ANIM_TIME);

            goto90x = new RotateAnimation(0f, -90f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90x.setDuration(ANIM_TIME);

            goto90xback = new RotateAnimation(90f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 1.0f);
            goto90xback.setDuration(ANIM_TIME);

            goto30 = new RotateAnimation(0f, -30f, animPivotX, animPivotY);
            goto30.setDuration(ANIM_TIME);
            goto30.setFillAfter(true);

            rotateZeroTo60abit = new RotateAnimation(0f, -60f, animPivotX, animPivotY);
            rotateZeroTo60abit.setDuration(ANIM_TIME);
            rotateZeroTo60abit.setFillAfter(true);

            backto60 = new RotateAnimation(-30f, -0f, animPivotX, animPivotY);
            backto60.setDuration(ANIM_TIME);
            backto60.setFillAfter(true);

            rotate60abitToZero = new RotateAnimation(-60f, -30f, animPivotX, animPivotY);
            rotate60abitToZero.setDuration(ANIM_TIME);
            rotate60abitToZero.setFillAfter(true);

            rotate30tozero = new RotateAnimation(-60f, 0f, animPivotX, animPivotY);
            rotate30tozero.setDuration(ANIM_TIME);
            rotate30tozero.setFillAfter(true);

            rotate30to60 = new RotateAnimation(-30f, -60f, animPivotX, animPivotY);
            rotate30to60.setDuration(ANIM_TIME);
            rotate30to60.setFillAfter(true);

            rotateZeroTo300 = new RotateAnimation(0f, 300f, animPivotX, animPivotY);
            rotateZeroTo300.setDuration(ANIM_TIME);
            rotateZeroTo300.setFillAfter(true);

            rotateZeroTo360 = new RotateAnimation(-60f, -360f, animPivotX, animPivotY);

            rotateZeroTo360.setDuration(ANIM_TIME);
            rotateZeroTo360.setFillAfter(true);
        }
		
		// Only goZeroTo90 and goto90x carry listeners. In every transition exactly one of them
		// runs, always on the outgoing page, so exactly one of these two listeners finishes the
		// transition.
		goZeroTo90.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isAnimEnd = false;
                // The label shows no selection (-1) while the pages turn.
                textview.setSelectIndex(-1);
				// Hardware layers are used only for the length of the flip and are released in
				// onAnimationEnd.
				firstView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				secondView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				threeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				firstView.setLayerType(View.LAYER_TYPE_NONE, null);
				secondView.setLayerType(View.LAYER_TYPE_NONE, null);
				threeView.setLayerType(View.LAYER_TYPE_NONE, null);
				isAnimEnd =  true;
				// At the end only the target page stays visible; 4 leaves page 1 showing and 5
				// leaves page 3 showing.
				switch (index) {
                    case 1:
                        firstView.setVisibility(View.VISIBLE);
                        secondView.setVisibility(View.GONE);
                        threeView.setVisibility(View.GONE);
                        break;
                    case 2:
                        secondView.setVisibility(View.VISIBLE);
                        firstView.setVisibility(View.GONE);
                        threeView.setVisibility(View.GONE);
                        break;
                    case 3:
                        threeView.setVisibility(View.VISIBLE);
                        firstView.setVisibility(View.GONE);
                        secondView.setVisibility(View.GONE);
                        break;
                    case 4:
                        threeView.setVisibility(View.GONE);
                        firstView.setVisibility(View.VISIBLE);
                        secondView.setVisibility(View.GONE);
                        break;
                    case 5:
                        threeView.setVisibility(View.VISIBLE);
                        firstView.setVisibility(View.GONE);
                        secondView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Maps the wrap codes back to page numbers for the label: 4 becomes 1 and 5
                // becomes 3.
                if (index <= 3) {
                    textview.setSelectIndex(index);
                } else if (index == 4) {
                    textview.setSelectIndex(1);
                } else {
                    textview.setSelectIndex(3);
                }
			}
		});

        // Same end-of-flip handling as goZeroTo90; which of the two fires depends on the side and
        // the direction of the flip.
        goto90x.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                isAnimEnd = false;
                textview.setSelectIndex(-1);
                firstView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                secondView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                threeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                firstView.setLayerType(View.LAYER_TYPE_NONE, null);
                secondView.setLayerType(View.LAYER_TYPE_NONE, null);
                threeView.setLayerType(View.LAYER_TYPE_NONE, null);
                isAnimEnd = true;
            	switch (index) {
            	case 1:
            		firstView.setVisibility(View.VISIBLE);
            		secondView.setVisibility(View.GONE);
            		threeView.setVisibility(View.GONE);
            		break;
            	case 2:
            		secondView.setVisibility(View.VISIBLE);
            		firstView.setVisibility(View.GONE);
            		threeView.setVisibility(View.GONE);
            		break;
            	case 3:
            		threeView.setVisibility(View.VISIBLE);
            		firstView.setVisibility(View.GONE);
            		secondView.setVisibility(View.GONE);
            		break;
            	case 4:
            		threeView.setVisibility(View.GONE);
            		firstView.setVisibility(View.VISIBLE);
            		secondView.setVisibility(View.GONE);
            		break;
            	case 5:
            		threeView.setVisibility(View.VISIBLE);
            		firstView.setVisibility(View.GONE);
            		secondView.setVisibility(View.GONE);
            		break;
            	default:
            		break;
            	}
            	if(index<=3){
            		textview.setSelectIndex(index);
            	}else if(index==4){
            		textview.setSelectIndex(1);
            	}else{
            		textview.setSelectIndex(3);
            	}
            }
        });

		// Both pages involved are made visible first, so the incoming page can be seen as it turns
		// in.
		if(index==4){
			firstView.setVisibility(View.VISIBLE);
			threeView.setVisibility(View.VISIBLE);

            threeView.startAnimation(isLeft ? goZeroTo90 : goto90x);
            firstView.startAnimation(isLeft ? goto90 : goto90xback);
			selectedIndex  = 1;
			img.startAnimation(rotateZeroTo360);
		}else if(index==5){
            firstView.setVisibility(View.VISIBLE);
            threeView.setVisibility(View.VISIBLE);

            threeView.startAnimation(isLeft ? goto90xback : goto90);
            firstView.startAnimation(isLeft ? goto90x : goZeroTo90);
            selectedIndex  = 3;
            img.startAnimation(rotateZeroTo300);
        }else if(index > selectedIndex){
        	switch (index) {
        	case 2:
                secondView.setVisibility(View.VISIBLE);
                firstView.setVisibility(View.VISIBLE);
                firstView.startAnimation(isLeft ? goZeroTo90 : goto90x);
                secondView.startAnimation(isLeft ? goto90 : goto90xback);
                img.startAnimation(goto30);
                break;
            case 3:
                if (selectedIndex == 1) {
                	firstView.setVisibility(View.VISIBLE);
                    threeView.setVisibility(View.VISIBLE);
                    firstView.startAnimation(isLeft ? goZeroTo90 : goto90x);
                    threeView.startAnimation(isLeft ? goto90 : goto90xback);
                    img.startAnimation(rotateZeroTo60abit);
                } else {
                    secondView.setVisibility(View.VISIBLE);
                    threeView.setVisibility(View.VISIBLE);
                    secondView.startAnimation(isLeft ? goZeroTo90 : goto90x);
                    threeView.startAnimation(isLeft ? goto90 : goto90xback);
                    img.startAnimation(rotate30to60);
                }
                break;
        }
            selectedIndex = index;
        }else{
        	// Backward moves: page 1 can be reached from page 3 (indicator 60 to 0) or from page 2
        	// (indicator 30 to 0), and page 2 only from page 3 (indicator 60 to 30).
        	switch (index) {
        	case 1:
        		if(selectedIndex==3){
        			firstView.setVisibility(View.VISIBLE);
            		threeView.setVisibility(View.VISIBLE);
            		threeView.startAnimation(isLeft ? goto90x : goZeroTo90);
            		firstView.startAnimation(isLeft ? goto90xback : goto90);
            		img.startAnimation(rotate30tozero);
        		}else{
            		firstView.setVisibility(View.VISIBLE);
                    secondView.setVisibility(View.VISIBLE);
                    secondView.startAnimation(isLeft ? goto90x : goZeroTo90);
                    firstView.startAnimation(isLeft ? goto90xback : goto90);
                    img.startAnimation(backto60);
        		}
        		
        		break;
        	case 2:
        		secondView.setVisibility(View.VISIBLE);
        		threeView.setVisibility(View.VISIBLE);
        		threeView.startAnimation(isLeft ? goto90x : goZeroTo90);
        		secondView.startAnimation(isLeft ? goto90xback : goto90);
        		img.startAnimation(rotate60abitToZero);
        		break;        
        	}
            selectedIndex = index;
        }
	}

    /**
     * Grows the panel from nothing at the same corner it later shrinks into; OvershootInterpolator
     * takes it slightly past full size before it settles.
     */
    private void showPopAnim() {
        ScaleAnimation scaleAnimation;
        if (isLeft) {
            scaleAnimation = new ScaleAnimation(0, 1f, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1);
        } else {
            scaleAnimation = new ScaleAnimation(0, 1f, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        }
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(POP_TIME);
        viewAnim.startAnimation(scaleAnimation);
    }
	
	
	/**
	 * Sorts with the highest lastCalledTime first. Values are compared rather than subtracted, so
	 * large values cannot overflow the result.
	 */
	public class TimeComparator implements Comparator<ApplicationInfo>{
		@Override
		public int compare(ApplicationInfo appInfo1, ApplicationInfo appInfo2) {
			int time1 = appInfo1.lastCalledTime;
			int time2 = appInfo2.lastCalledTime;
			return time1>time2 ? -1:(time1<time2 ? 1:0);
		}
	}
	/**
	 * Sorts with the highest calledNum first, and ties keep their order under the stable
	 * Collections.sort.
	 */
	public class CountComparator implements Comparator<ApplicationInfo>{
		@Override
		public int compare(ApplicationInfo appInfo1, ApplicationInfo appInfo2) {
			int time1 = appInfo1.calledNum;
			int time2 = appInfo2.calledNum;
			return time1>time2 ? -1:(time1<time2 ? 1:0);
		}
	}
	/**
	 * Looks up firstInstallTime through PackageManager on every comparison. A package that is not
	 * found counts as time 0 and so sorts last.
	 */
	public class InstallComparator implements Comparator<ApplicationInfo>{
		@Override
		public int compare(ApplicationInfo appInfo1, ApplicationInfo appInfo2) {
			long time1 = 0;
			long time2 = 0;
			try {
				time1 = pm.getPackageInfo(appInfo1.componentName.getPackageName(),0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			try {
				time2 = pm.getPackageInfo(appInfo2.componentName.getPackageName(),0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return time1>time2 ? -1:(time1<time2 ? 1:0);
		}
	}
	/**
	 * Set in the constructor and used only by InstallComparator.
	 */
	PackageManager pm;

	public Launcher getLauncher() {
		return mLauncher;
	}

	/**
	 * Must be set before loadView and before any close animation ends, because both call into the
	 * launcher.
	 */
	public void setLauncher(Launcher launcher) {
		this.mLauncher = launcher;
	}
}
