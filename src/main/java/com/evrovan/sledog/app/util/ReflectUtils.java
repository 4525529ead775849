package com.evrovan.sledog.app.util;

import java.lang.reflect.Field;

/** Sets a field by reflection, for fields an older SDK may lack (e.g. Notification's). */
public final class ReflectUtils {

	public static final int RES_STATE_OK = 0;
	public static final int RES_STATE_NO_FIELD = 1;
	public static final int RES_STATE_FAILED = 2;

	private ReflectUtils() {
	}

	/** Sets the named public or declared field of target (or of a superclass) to value. */
	public static int inject(Object target, String fieldName, Object value) {
		// Walks up to Object, so fields declared in a superclass are found too; the first class
		// declaring the name wins.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				f.setAccessible(true);
				f.set(target, value);
				return RES_STATE_OK;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				// A wrong value type or a refused access stops the search at once.
				return RES_STATE_FAILED;
			}
		}
		return RES_STATE_NO_FIELD;
	}
}
