/*
 * Activity that only inflates the privateActivity layout when created, adding no behavior of its
 * own.
 */
package com.obtezo.security.privatespace;

import android.app.Activity;
import android.os.Bundle;

import com.obtezo.security.lite.Layout;

public class PrivateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.privateActivity);
	}

}
