/*
 * Callbacks a drag's origin receives after a drop or fling-to-delete, plus drag-info restoring and
 * fling support.
 */
package com.tallalix.home;

import android.view.View;

public interface DragSource {

    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    void onFlingToDeleteCompleted();

    void removeDragViewApp(Object object);

    void restoreDragInfo(DropTarget.DragObject dragObject);

    boolean supportsFlingToDelete();
}
