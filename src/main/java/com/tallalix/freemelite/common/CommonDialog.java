package com.tallalix.freemelite.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The app's dialog (layout common_dialog): a title, a message or a content view, and a negative
 * and a positive button. The Builder creates the dialog first and applies each later setting to it.
 */
public class CommonDialog extends Dialog {

    /**
     * The no-title feature has to be requested before setContentView; Android refuses feature
     * requests once content is set.
     */
    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
    }

    public static class Builder {
        private final Context mContext;
        private CommonDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Must be called before any setter, because every setter works on mDialog, which is null
         * until here. Each call makes a fresh dialog, and later settings apply only to the newest
         * one.
         */
        public Dialog create() {
            mDialog = new CommonDialog(mContext);
            return mDialog;
        }

        public Builder setTitle(int resId) {
            ((TextView) mDialog.findViewById(R.id.title)).setText(resId);
            return this;
        }

        /**
         * The message view is made visible only when a message is set.
         */
        public Builder setMessage(int resId) {
            TextView message = (TextView) mDialog.findViewById(R.id.message);
            message.setText(resId);
            message.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Each call adds another child, full width and content height. Calling it twice stacks two
         * views.
         */
        public Builder setContentView(View view) {
            ((FrameLayout) mDialog.findViewById(R.id.content)).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            setButton(R.id.negativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            setButton(R.id.positiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        /** Only the negative button is shown. */
        public Builder showSingleButton() {
            mDialog.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            return this;
        }

        /**
         * A click passes the dialog and the BUTTON_NEGATIVE or BUTTON_POSITIVE constant to the
         * listener. A null listener makes the button do nothing. The click itself never dismisses
         * the dialog.
         */
        private void setButton(int id, int textId, final DialogInterface.OnClickListener listener,
                final int which) {
            Button button = (Button) mDialog.findViewById(id);
            button.setText(textId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(mDialog, which);
                    }
                }
            });
        }
    }
}
