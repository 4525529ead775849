/*
 * Shows the shortcut layout on creation and holds no state or handlers of its own.
 */
package com.obtezo.security.base;

import android.app.Activity;
import android.os.Bundle;

import com.tallalix.freemelite.R;

public class ShortcutActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut);
	}
}
