package com.tallalix.sc.common.buried;

/** The visit that C_GlobalActivity and C_GlobalFragmentActivity count their pages in. */
class C_PageCounter {
	boolean remember;
	long startTime;
	int pageCount;

	synchronized void setStartRemember(boolean remember) {
		this.remember = remember;
		// Turning remember on or off always restarts the count at zero.
		pageCount = 0;
	}

	synchronized void onPageCreated() {
		if (remember) {
			pageCount++;
		}
	}
}
