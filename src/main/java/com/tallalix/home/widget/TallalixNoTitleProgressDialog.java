package com.tallalix.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/**
 * Dialog with no title bar that shows one message line; the message and background are applied in
 * show(), once the content view exists.
 */
public class TallalixNoTitleProgressDialog extends TallalixDialog {
    private static final String TAG = "TallalixNoTitileProgressDialog";
    private Window window;
    private CharSequence mMessage;
    private TextView mMessageView= null;

    public TallalixNoTitleProgressDialog(Context context) {
        super(context);
    }

    public TallalixNoTitleProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The search key is swallowed so it cannot act while this dialog is up; every other key
        // goes to the default handling.
        return (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                ? true
                : super.dispatchKeyEvent(event);
    }

    /**
     * Gets the message that will be displayed to the user.
     */
    public CharSequence getMessage() {
        // Before onCreate has run there is no view, so the stored message is returned instead.
        return mMessageView != null ? mMessageView.getText() : mMessage;
    }

    /**
     * get the no title progress dialog text view
     */
    public TextView getTextView() {
        return mMessageView != null ? mMessageView : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        window = getWindow();
        // The title feature has to be requested before any content view is set, or the window
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A layout id of zero or less means none was chosen, so the built-in no-title layout is
        // used.
        if (mLayoutId <= 0) {
            window.setContentView(R.layout.tallalix_progress_dialog_notitle);
        } else {
            setContentView(mLayoutId);
        }
        // Stays null until onCreate has run, which show() triggers on first display.
        mMessageView = (TextView) window.findViewById(R.id.notitle_dialog_message);

    }

    /**
     * Sets the message to be displayed in the dialog.
     *
     * @param resid The message to be displayed in the dialog.
     */
    public void setMessage(int resid) {
        setMessage(getContext().getResources().getText(resid));
    }
    /**
     * Sets the message to be displayed in the dialog.
     *
     * @param message The message to be displayed in the dialog.
     */
    public void setMessage(CharSequence message) {
        // Only stored here; the text reaches the view on the next show(), so a call made while the
        // dialog is showing has no visible effect until then.
        mMessage = message;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, which sets window and mMessageView; both
        // are used below.
        super.show();

        if (mMessage != null) {
            mMessageView.setText(mMessage);
        }
        /** Set background resource. */
        if (mBackgroundResId > 0) {
            window.setBackgroundDrawableResource(mBackgroundResId);
        } else {
            window.setBackgroundDrawableResource(com.tallalix.widget.R.drawable.alert_dialog_background);
        }
    }
}
