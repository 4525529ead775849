package com.tallalix.freemelite.lockscreen.mood.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * The lock screen settings' dialog: style 0 is a single-choice list, style 1 a message with one
 * button.
 */
public class TallalixDialog extends AlertDialog {
    /** Hears the choice made in a list dialog. */
    public interface OnItemSelectedListener {
        void onItemSelected(TallalixDialog dialog, int index);
    }

    /**
     * The constructor is package-private, so dialogs from outside this package come from Builder.
     */
    TallalixDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        /**
         * 0, the default, is the list style; any other value gives the message.
         */
        private int style;
        private int selectedIndex;
        private List<TallalixDialogItem> items;
        private OnItemSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setButtonText(String text) { this.buttonText = text; return this; }
        public Builder setStyle(int style) { this.style = style; return this; }
        public Builder setSelectedIndex(int index) { this.selectedIndex = index; return this; }
        public Builder setItems(List<TallalixDialogItem> items) { this.items = items; return this; }
        public Builder setListener(OnItemSelectedListener listener) { this.listener = listener; return this; }

        public TallalixDialog create() {
            final TallalixDialog dialog = new TallalixDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            // A list needs style 0 and items. Style 0 with no items falls back to the message
            // form.
            if (style == 0 && items != null) {
                CharSequence[] labels = new CharSequence[items.size()];
                for (int i = 0; i < labels.length; i++) {
                    TallalixDialogItem item = items.get(i);
                    // A summary goes on a second line under the title.
                    labels[i] = item.getSummary() == null ? item.getTitle() : item.getTitle() + "\n" + item.getSummary();
                }
                android.widget.ListView list = new android.widget.ListView(context);
                list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
                list.setAdapter(new android.widget.ArrayAdapter<>(context,
                        android.R.layout.simple_list_item_single_choice, labels));
                // selectedIndex defaults to 0, so the first row is checked unless another is set.
                list.setItemChecked(selectedIndex, true);
                // A click only reports the position and leaves the dialog open. The listener gets
                // the dialog and decides whether to dismiss it.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null) {
                        listener.onItemSelected(dialog, position);
                    }
                });
                dialog.setView(list);
            } else {
                dialog.setMessage(message);
                // The one button only closes the dialog.
                dialog.setButton(BUTTON_POSITIVE, buttonText, (d, which) -> d.dismiss());
            }
            return dialog;
        }
    }
}
