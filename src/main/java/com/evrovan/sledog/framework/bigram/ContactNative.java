/*
 * Declares the JNI entry points of the native contact library, which is loaded once when the class
 * initializes, and exposes each through a public static wrapper. The create calls return integer
 * handles. These must be passed back to the matching query, delete, clear and destroy calls for
 * the same kind of stack or database.
 */
package com.evrovan.sledog.framework.bigram;

public class ContactNative {
	private native static Object[] unicode_to_pinyin(String solosic);

	/**
	 * This one is public as well as wrapped, so a contact stack can be created either directly or
	 * through wrap_create_contact_worker.
	 */
	public native static int createContactStack(int dbPtr);

	private native static Object[] delContactDBOne(int stackPtr, boolean isLast);

	private native static Object[] queryContactDB(int stackPtr, char queryled, boolean isLast);

	private native static void clearContactStack(int stackPtr);

	private native static void destroyContactWorker(int stackPtr);

	/**
	 * Returns a plain Object, which the search service casts to ContactNativeDB to read both
	 * database handles.
	 */
	private native static Object initContactNumberDB(Object[] contacts);

	private native static void destoryContactDB(int dbPtr);

	private native static int char2PadNum(int solosic);

	private native static int createNumberStack(int dbPtr);

	/**
	 * Unlike the contact queries, number queries and deletes return int arrays rather than object
	 * arrays.
	 */
	private native static int[] queryNumberDB(int stackPtr, char queryled, boolean isLast);

	private native static void clearNumberStack(int stackPtr);

	private native static void destroyNumberWorker(int stackPtr);

	private native static void destoryNumberDB(int dbPtr);
	
	private native static int[] delNumberDBOne(int stackPtr, boolean isLast);

	public native static int createBigramDB(Object[] items);

	static {
		// Loads the library named "contact". If it cannot be loaded, class initialization fails
		// and no method here can be used.
		System.loadLibrary("contact");
	}

	public static int wrap_char2PadNum(int solosic) {
		return char2PadNum(solosic);
	}

	public static void wrap_clear_contact_stact(int ptr) {
		clearContactStack(ptr);
	}

	public static void wrap_clear_number_stack(int ptr) {
		clearNumberStack(ptr);
	}

	public static int wrap_create_contact_worker(int dbPtr) {
		return createContactStack(dbPtr);
	}

	public static int wrap_create_number_worker(int dbPtr) {
		return createNumberStack(dbPtr);
	}

	public static Object[] wrap_delone_contact(int ptr, boolean isLast) {
		return delContactDBOne(ptr, isLast);
	}

	public static int[] wrap_delone_number(int ptr, boolean isLast) {
		return delNumberDBOne(ptr, isLast);
	}

	public static void wrap_destory_contact_db(int dbPtr) {
		destoryContactDB(dbPtr);
	}

	public static void wrap_destory_number_db(int dbPtr) {
		destoryNumberDB(dbPtr);
	}

	public static void wrap_destroy_contact_stack(int ptr) {
		destroyContactWorker(ptr);
	}

	public static void wrap_destroy_number_stack(int ptr) {
		destroyNumberWorker(ptr);
	}

	public static Object wrap_init_contact_number_db(Object[] contacts) {
		return initContactNumberDB(contacts);
	}

	public static Object[] wrap_query_contact(int ptr, char queryled, boolean isLast) {
		return queryContactDB(ptr, queryled, isLast);
	}

	public static int[] wrap_query_number(int ptr, char queryled, boolean isLast) {
		return queryNumberDB(ptr, queryled, isLast);
	}

	public static Object[] wrap_unicode_to_pinyin(String solosic) {
		return unicode_to_pinyin(solosic);
	}
}
