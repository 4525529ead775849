package com.tallalix.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The name field of an open folder: the back key ends the renaming and keeps the name.
 */
public class FolderEditText extends EditText {

    private BaseFolder mFolder;

    public FolderEditText(Context context) {
        super(context);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFolder(BaseFolder folder) {
        mFolder = folder;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mFolder != null) {
            mFolder.doneEditingFolderName(true);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
