package com.tallalix.sc.common.buried;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the security centre's screens, for the usage report ("buried" points): the main
 * screen marks its start time and asks to be remembered; each security-centre screen opened
 * while it lives counts as one page of its visit.
 */
public class C_GlobalActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and by C_GlobalFragmentActivity, and it outlives a
	 * single screen.
	 */
	private static final C_PageCounter counter = new C_PageCounter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counted only while remember is on.
		counter.onPageCreated();
	}

	public void setStartRemeber(boolean remember) {
		counter.setStartRemember(remember);
	}

	public void setStartTime(long time) {
		// Held in the shared counter, so any screen reads the main screen's value.
		counter.startTime = time;
	}

	public long getStartTime() {
		return counter.startTime;
	}

	/** Ends the visit: the pages counted so far are dropped. */
	public void pageClean() {
		// Turning remember off also zeroes the page count.
		counter.setStartRemember(false);
	}

	public int getPageCount() {
		return counter.pageCount;
	}

	static C_PageCounter counter() {
		return counter;
	}
}
