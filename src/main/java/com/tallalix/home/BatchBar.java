/*
 * A launcher bar that slides in for batch mode, shows how many items are selected, and reacts to
 * drags while batch mode is on. Clicking the batch button runs enterBatchMode, which animates the
 * button out and the container in, tells the Launcher once the slide ends, and registers the bar
 * with the drag controller. The back button runs exitBatchMode, which undoes these steps. Counts
 * arrive through updateBatchCount, which slides an old and a new number label past each other, and
 * mState (SMALL, NORMAL, SELECTED, DRAGGING) decides whether the status text or the counter is
 * visible.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class BatchBar extends FrameLayout implements View.OnClickListener, BatchCallback, DragController.DragListener, DropTarget {
    public static final String TAG = "BatchBar";
    private View mBatchContainer;
    private LinearLayout mBatchCount;
    private int mBatchHeight;
    private TextView mBatchNewCount;
    private TextView mBatchOldCount;
    private int mBatchSize;
    private TextView mBatchState;
    private State mState = State.SMALL;
    private TextView mBatchTotalCount;
    private ObjectAnimator mBatchContainerAnim;
    private ValueAnimator mBatchCountAnim;
    private ObjectAnimator mBatchEnterAnim;
    private Launcher mLauncher;

    public enum State {
        SMALL, NORMAL, SELECTED, DRAGGING
    }

    public BatchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must be a Launcher, or this cast throws ClassCastException at
        // inflation.
        mLauncher = (Launcher) context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mBatchHeight = getResources().getDimensionPixelSize(R.dimen.batch_bar_height);
        findViewById(R.id.batch_back).setOnClickListener(this);
        final View batchBtn = findViewById(R.id.batch_button);
        batchBtn.setOnClickListener(this);
        // Slides the batch button down by one bar height to hide it; exitBatchMode plays this in
        // reverse.
        mBatchEnterAnim = ObjectAnimator.ofFloat(batchBtn, "translationY",
                new float[]{0, mBatchHeight});
        mBatchEnterAnim.setDuration(150);

        mBatchState = (TextView) findViewById(R.id.batch_state);
        mBatchCount = (LinearLayout) findViewById(R.id.batch_count);
        mBatchContainer = findViewById(R.id.batch_container);
        // The container starts one bar height above its place, so it stays out of view until the
        // enter animation brings it to 0.
        mBatchContainer.setTranslationY(-mBatchHeight);
        mBatchContainerAnim = ObjectAnimator.ofFloat(mBatchContainer, "translationY",
                new float[]{-mBatchHeight, 0});
        mBatchContainerAnim.setDuration(150);

        mBatchTotalCount = (TextView) findViewById(R.id.batch_count_total);
        // The capacity shown is the grid size, columns times rows from LauncherModel's static cell
        // counts.
        mBatchTotalCount.setText(String.valueOf(LauncherModel.sCellCountY * LauncherModel.sCellCountX));
        mBatchOldCount = (TextView) findViewById(R.id.batch_count_old);
        mBatchNewCount = (TextView) findViewById(R.id.batch_count_new);
        // The new-count label waits one bar height above the old one, ready to slide down into
        // view.
        mBatchNewCount.setTranslationY(-mBatchHeight);
    }

    public void enterBatchMode() {
        // Entry is allowed only from SMALL; any other state just logs and returns.
        if (mState != State.SMALL) {
            Log.d(TAG, "enterBatchMode error state = " + mState);
        } else {
            mState = State.NORMAL;
            mBatchEnterAnim.start();
            mBatchContainerAnim.start();
            // Listeners are swapped rather than added, so the exit callback set by a previous
            // exitBatchMode does not also fire here.
            mBatchContainerAnim.removeAllListeners();
            mBatchContainerAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    mLauncher.enterBatchMode();
                }
            });
            // The bar takes part in drags only while batch mode is on; exitBatchMode removes both
            // registrations.
            mLauncher.getDragController().addDropTarget(this);
            mLauncher.getDragController().addDragListener(this);
        }
    }

    public void exitBatchMode(boolean isExitAnim) {
        // From SELECTED, a first call only clears the workspace selection and returns to NORMAL;
        // with isExitAnim true it recurses with false, which now takes the NORMAL branch and
        // slides the bar out. Calls in SMALL or DRAGGING do nothing.
        if (mState == State.SELECTED) {
            mLauncher.getWorkspace().setBatchModeState(false);
            mState = State.NORMAL;
            mBatchState.setText(R.string.batch_normal_text);
            mBatchState.setVisibility(View.VISIBLE);
            mBatchCount.setVisibility(View.INVISIBLE);
            if (isExitAnim) {
                exitBatchMode(false);
            }
        } else if (mState == State.NORMAL) {
            mState = State.SMALL;
            mBatchEnterAnim.reverse();
            mBatchContainerAnim.reverse();
            mBatchContainerAnim.removeAllListeners();
            mBatchContainerAnim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    mLauncher.exitBatchMode();
                }
            });
            mLauncher.getDragController().removeDropTarget(this);
            mLauncher.getDragController().removeDragListener(this);
        }
    }

    /**
     * The animator is created once and reused; both listener sets are replaced on each call so the
     * closures see the current value of plus.
     */
    public void showBatchCountAnim(final boolean plus) {
        if (mBatchCountAnim == null) {
            mBatchCountAnim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).
                    setDuration(200);
        }
        mBatchCountAnim.removeAllUpdateListeners();
        mBatchCountAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example with a bar height of 100 and plus true: at value 0.5 the old label sits
                // at 50 and the new one at -50, so the new number drops in as the old drops out.
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                if (plus) {
                    mBatchOldCount.setTranslationY(mBatchHeight * value);
                    mBatchNewCount.setTranslationY((1.0f - value) * ((float) (-mBatchHeight)));
                    return;
                }
                // Counting down runs the same motion backward: the old label rises from bar height
                // to 0 while the new one leaves upward to -height.
                mBatchOldCount.setTranslationY(mBatchHeight * (1.0f - value));
                mBatchNewCount.setTranslationY(((float) (-mBatchHeight)) * value);
            }
        });
        mBatchCountAnim.removeAllListeners();
        mBatchCountAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The label now out of view is reset to the current count, so the next animation
                // starts from the right number.
                if (plus) {
                    mBatchOldCount.setText(String.valueOf(mBatchSize));
                } else {
                    mBatchNewCount.setText(String.valueOf(mBatchSize));
                }
            }
        });

        // Cancelling a running animator also fires onAnimationEnd, and by then the new listener is
        // attached.
        if(mBatchCountAnim.isRunning()){
            mBatchCountAnim.cancel();
        }
        mBatchCountAnim.start();
    }

    @Override
    public void updateBatchCount(int count) {
        // mBatchSize still holds the previous count here; it is overwritten only after this
        // comparison. Example: going from 2 to 3 sets new to 3 and old to 2 and plays the upward
        // count.
        if (count > mBatchSize) {
            mBatchNewCount.setText(String.valueOf(count));
            mBatchOldCount.setText(String.valueOf(count - 1));
            showBatchCountAnim(true);
        } else {
            mBatchOldCount.setText(String.valueOf(count));
            // Example: going from 2 to 1 sets old to 1 and new to 2, then plays the count
            // backward; a count of 0 puts 0 on both labels.
            mBatchNewCount.setText(String.valueOf(count == 0 ? count : count + 1));
            // With no earlier selection there is no change to animate.
            if (mBatchSize != 0) {
                showBatchCountAnim(false);
            }
        }
        mBatchSize = count;
        // Zero while SELECTED brings back the status text; otherwise any update while NORMAL
        // switches to showing the counter. DRAGGING is left unchanged.
        if (mBatchSize == 0 && mState == State.SELECTED) {
            mState = State.NORMAL;
            mBatchState.setText(R.string.batch_normal_text);
            mBatchState.setVisibility(View.VISIBLE);
            mBatchCount.setVisibility(View.INVISIBLE);
        } else if (mState == State.NORMAL) {
            mState = State.SELECTED;
            mBatchState.setVisibility(View.INVISIBLE);
            mBatchCount.setVisibility(View.VISIBLE);
        }
    }

    public void onDragStart(DragSource source, Object info, int dragAction) {
        // During a drag in batch mode the counter is hidden and the status text asks for the item
        // to be dropped here to restore it.
        if (mLauncher.isInBatchMode()) {
            mState = State.DRAGGING;
            mBatchCount.setVisibility(View.INVISIBLE);
            mBatchState.setText(R.string.batch_restore_text);
            mBatchState.setTextColor(-1);
            mBatchState.setVisibility(View.VISIBLE);
        }
    }

    public void onDragEnd() {
        if (mLauncher.isInBatchMode()) {
            mBatchState.setText(R.string.batch_normal_text);
            mBatchState.setTextColor(-1);
            // The state after a drag depends on the count: none selected goes back to NORMAL,
            // otherwise SELECTED.
            if (mBatchSize == 0) {
                mState = State.NORMAL;
                mBatchState.setVisibility(View.VISIBLE);
                mBatchCount.setVisibility(View.INVISIBLE);
                return;
            }
            mState = State.SELECTED;
            mBatchState.setVisibility(View.INVISIBLE);
            mBatchCount.setVisibility(View.VISIBLE);
        }
    }

    public void onDrop(DragObject dragObject) {
    }

    public void onDragEnter(DragObject dragObject) {
        // translucent green highlight while hovering
        mBatchState.setTextColor(-2147418368);
    }

    public void onDragOver(DragObject dragObject) {
    }

    public void onDragExit(DragObject dragObject) {
        mBatchState.setTextColor(-1);
    }

    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec) {
    }

    /**
     * Drops are never accepted, so hovering over the bar only changes the text color.
     */
    public boolean acceptDrop(DragObject dragObject) {
        return false;
    }

    public void preOnDrop(DragObject dragObject) {
    }

    public void getLocationInDragLayer(int[] location) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, location);
    }

    /**
     * No delegate; the bar handles drag events itself.
     */
    public DropTarget getDropTargetDelegate(DragObject dragObject) {
        return null;
    }

    /**
     * The bar counts as a drop target only while the Launcher is in batch mode.
     */
    public boolean isDropEnabled(DragObject dragObject) {
        return mLauncher.isInBatchMode();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.batch_back) {
            exitBatchMode(true);
        } else {
            enterBatchMode();
        }
    }

    /**
     * Items that can be chosen in batch mode report and set their selected flag and can return to
     * their normal look.
     */
    interface BatchIcon {
        boolean isBatchSelected();

        void restoreNormalState();

        void setBatchSelected(boolean isSelected);
    }
}
