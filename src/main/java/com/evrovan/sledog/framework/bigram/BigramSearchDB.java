/*
 * Holds an integer handle to a native search database and, when this object is finalized, passes
 * the handle to the native destroy call.
 */
package com.evrovan.sledog.framework.bigram;

public class BigramSearchDB {
    private int mBigramDBPtr = 0;

    public BigramSearchDB(int bigramDBPtr) {
        this.mBigramDBPtr = bigramDBPtr;
    }

    @Override
    protected void finalize() throws Throwable {
        ContactNative.wrap_destory_contact_db(mBigramDBPtr);
        super.finalize();

    }

    public int getContactSearchDBPtr() {
        return mBigramDBPtr;
    }

}
