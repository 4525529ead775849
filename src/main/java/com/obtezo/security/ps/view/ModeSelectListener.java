package com.obtezo.security.ps.view;

/** Answers of ConfirmDialog: a mode chosen or a change confirmed, or the dialog left. */
public interface ModeSelectListener {
    /**
     * Every callback is empty by default, so a listener overrides only the ones it needs.
     */
    default void onModeSelected(int mode) {
    }

    default void onConfirmed(int type) {
    }

    default void onDialogDismiss() {
    }

    default void onDismissed() {
    }
}
