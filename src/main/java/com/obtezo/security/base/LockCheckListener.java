package com.obtezo.security.base;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/** The lock screen's check box shows the typed password in plain text. */
class LockCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final EditText passwordText;

	LockCheckListener(KedouSecurityService service, CheckBox checkBox, EditText passwordText) {
		this.passwordText = passwordText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked swaps in a method that shows the characters, unchecked puts the masking one
		// back. Only the display changes, not the typed text.
		passwordText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
	}
}
