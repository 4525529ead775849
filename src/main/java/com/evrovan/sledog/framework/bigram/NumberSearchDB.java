/*
 * Wraps an int handle to a native number-search database and passes it on through the getter. The
 * handle is released through ContactNative only when the garbage collector finalizes this wrapper.
 */
package com.evrovan.sledog.framework.bigram;

import android.util.Log;

public class NumberSearchDB {
	private int mNumberSearchDBPtr;
	
	public NumberSearchDB( int numberDBPtr){
		mNumberSearchDBPtr = numberDBPtr;
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i("DIAL", "finalize NumberSearchWorker");
		ContactNative.wrap_destory_number_db(mNumberSearchDBPtr);
		super.finalize();
	}
	public int getNumberSearchDBPtr() {
		return mNumberSearchDBPtr;
	}
	public void setNumberSearchDBPtr(int mNumberSearchDBPtr) {
		this.mNumberSearchDBPtr = mNumberSearchDBPtr;
	}
}
