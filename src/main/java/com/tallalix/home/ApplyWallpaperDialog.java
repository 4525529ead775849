/*
 * Shows a full-width, untitled dialog with lock-screen, wallpaper, both and cancel options, and
 * passes the tapped option to a caller-supplied callback. setApplyWallpaperCallback must run
 * before any option is tapped, since onClick calls the callback without a null check.
 */
package com.tallalix.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class ApplyWallpaperDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ApplyWallpaperDialog";

    /**
     * One method per option; each is called after the dialog has already been dismissed.
     */
    public interface IApplyWallpaperCallback {
        void doApplyLockAction();
        void doApplyWallpaperAction();
        void doApplyAllAction();
    }


    private IApplyWallpaperCallback mApplyWallpaperCallback;

    public ApplyWallpaperDialog(Context context) {
        super(context, R.style.apply_dialog);
        initDialog();

        // The no-title feature must be requested before setContentView adds the layout, or the
        // window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.apply_wallpaper_dialog_layout);
        initViews();
    }

    private void initDialog() {

        Window window = this.getWindow();
        // A fresh LayoutParams replaces the window's attributes: full width, content height, and a
        // y offset of -50 from the default position.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = 0;
        lp.y = -50;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        TextView lock = (TextView) findViewById(R.id.apply_lock);
        TextView wallpaper = (TextView) findViewById(R.id.apply_wallpaper);
        TextView all = (TextView) findViewById(R.id.apply_all);
        Button cancel = (Button) findViewById(R.id.apply_dialog_cancel);

        lock.setOnClickListener(this);
        wallpaper.setOnClickListener(this);
        all.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dismissing first closes the dialog for every button, so cancel needs no branch of its
        // own.
        dismiss();

        int id = v.getId();
        if (id == R.id.apply_lock) {
            mApplyWallpaperCallback.doApplyLockAction();
        } else if (id == R.id.apply_wallpaper) {
            mApplyWallpaperCallback.doApplyWallpaperAction();
        } else if (id == R.id.apply_all) {
            mApplyWallpaperCallback.doApplyAllAction();
        }
    }


    public void setApplyWallpaperCallback(IApplyWallpaperCallback mApplyWallpaperCallback) {
        this.mApplyWallpaperCallback = mApplyWallpaperCallback;
    }

}
