package com.evrovan.sledog.framework.bigram;

import java.util.ArrayList;

/**
 * A search worker holding its own native stack over a BigramSearchDB.
 */
public abstract class AbstractBigramSearchWorker {
    protected BigramSearchDB mContactDB;
    protected final int mBigramStackPtr;

    public AbstractBigramSearchWorker(int bigramStackPtr, BigramSearchDB db) {
        mBigramStackPtr = bigramStackPtr;
        mContactDB = db;
    }

    /**
     * Resets the native stack so the next query starts from an empty prefix; the worker stays
     * usable afterwards.
     */
    public void clearStack(){
        ContactNative.wrap_clear_contact_stact(mBigramStackPtr);
    }
    
    protected abstract ArrayList<Object> convertMatchedList(Object[] matchedIndex);
    
    /**
     * Removes the last queried character from the native stack and returns the converted matches.
     */
    public ArrayList<Object> delOne(boolean isLast) {
        Object[] mathedIndex = ContactNative.wrap_delone_contact(mBigramStackPtr, isLast);
        return convertMatchedList(mathedIndex);
    }

    /**
     * Pushes one query character onto the native stack and returns the converted matches.
     */
    public ArrayList<Object> query(char queryled, boolean isLastQueryed) {
        Object[] mathedIndex = ContactNative.wrap_query_contact(mBigramStackPtr, queryled, isLastQueryed);
        return convertMatchedList(mathedIndex);
    }

    @Override
    protected void finalize() throws Throwable {
        ContactNative.wrap_destroy_contact_stack(mBigramStackPtr);
        mContactDB = null;
        super.finalize();
    }

    BigramSearchDB getContactSearchDB() {
        return mContactDB;
    }

}
