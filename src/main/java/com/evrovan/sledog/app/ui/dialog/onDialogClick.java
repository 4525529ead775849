package com.evrovan.sledog.app.ui.dialog;

/** The buttons of a SledogDialog; each gets the dialog's Obj. */
public interface onDialogClick {
	void onOk(Object o);

	/**
	 * Gets the same object as onOk, so one handler can serve both buttons.
	 */
	void onCancel(Object o);
}
