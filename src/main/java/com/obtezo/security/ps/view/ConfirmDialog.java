package com.obtezo.security.ps.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/** The power-saving screens' yes/no dialog; "yes" hands its type to the listener. */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final int type;
    private ModeSelectListener listener;
    private CharSequence title;
    private CharSequence message;
    private boolean confirmed;

    public ConfirmDialog(Context context, int theme) {
        // Without a type, -1 is handed to the listener on "yes".
        this(context, theme, -1);
    }

    public ConfirmDialog(Context context, int theme, int type) {
        super(context, theme);
        this.type = type;
    }

    /**
     * Title and message are read only in onCreate, when the dialog is first shown, so they must be
     * set before that; later calls leave the views as they are.
     */
    public void setListener(ModeSelectListener listener) { this.listener = listener; }
    public void setMessage(String message) { this.message = message; }
    public void setMessageText(String message) { this.message = message; }
    public void setTitleText(String title) { this.title = title; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_confirm_dialog);
        TextView titleView = (TextView) findViewById(R.id.confirm_title);
        // With no title, its view is gone, not left as an empty line.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        findViewById(R.id.confirm_ok).setOnClickListener(this);
        findViewById(R.id.confirm_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click but the ok button counts as "no".
        confirmed = v.getId() == R.id.confirm_ok;
        // The dialog is closed before the listener runs, so it closes even with no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        if (confirmed) {
            // Each answer fires both of its callbacks, in this order.
            listener.onModeSelected(type);
            listener.onConfirmed(type);
        } else {
            listener.onDialogDismiss();
            listener.onDismissed();
        }
    }
}
