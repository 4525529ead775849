package com.tallalix.sc.common.buried;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** C_GlobalActivity for screens that hold fragments: counts as a page of the visit too. */
public class C_GlobalFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses C_GlobalActivity's counter, so both kinds of screen count in the same visit.
		C_GlobalActivity.counter().onPageCreated();
	}
}
