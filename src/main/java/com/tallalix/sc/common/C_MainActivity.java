/*
 * Activity that only shows the c_activity_main layout when it is created.
 */
package com.tallalix.sc.common;

import android.app.Activity;
import android.os.Bundle;

public class C_MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c_activity_main);
	}
}
