/*
 * Pairs the two native handles returned by the combined database init: one for name search and one
 * for number search.
 */
package com.evrovan.sledog.framework.bigram;

public class ContactNativeDB {
	int mContactSearchDBPointer;
	int mNumberSearchDBPointer;

	public ContactNativeDB(int contactSearchDBPointer, int numberSearchDBPointer) {
		mContactSearchDBPointer = contactSearchDBPointer;
		mNumberSearchDBPointer = numberSearchDBPointer;
	}
}
