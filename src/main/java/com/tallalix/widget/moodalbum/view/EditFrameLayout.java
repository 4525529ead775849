package com.tallalix.widget.moodalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/** The content of the picture editing dialog; the back key closes the editing. */
public class EditFrameLayout extends FrameLayout {
    private CameraPreviewFrame mFrame;

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(CameraPreviewFrame frame) {
        mFrame = frame;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is taken on release only; its press and every other key go to super. With no frame
        // set, back works as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mFrame != null) {
            mFrame.hideEditPictureDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
