package com.tallalix.home;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A view that can receive the items dragged by the DragController.
 */
public interface DropTarget {

    class DragObject {
        /**
         * A coordinate stays -1 until it has been set.
         */
        public int x = -1;
        public int y = -1;
        public int rawX = -1;
        public int rawY = -1;
        /** X and Y offset of the touch point inside the drag view. */
        public int xOffset = -1;
        public int yOffset = -1;
        /** Set when the drop has been made over a target. */
        public boolean dragComplete = false;
        /** Set when the drag was cancelled. */
        public boolean cancelled = false;
        /** Leaves the drag view on screen until the drop's animation is over. */
        public boolean deferDragViewCleanupPostAnimation = true;
        public DragView dragView = null;
        /** The drag views of the other items dragged along in batch mode. */
        public ArrayList<DragView> dragViews = new ArrayList<DragView>();
        public Object dragInfo = null;
        public DragSource dragSource = null;

        public DragObject() {
        }
    }

    boolean isDropEnabled(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec);

    boolean acceptDrop(DragObject dragObject);

    void preOnDrop(DragObject dragObject);

    DropTarget getDropTargetDelegate(DragObject dragObject);

    // Implemented by the views that are drop targets.
    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();

    int getVisibility();
}
