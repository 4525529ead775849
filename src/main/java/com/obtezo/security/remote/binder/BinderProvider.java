package com.obtezo.security.remote.binder;

import android.content.Context;
import android.os.Binder;

/** The binder that KedouSecurityService hands to the components that bind to it. */
public class BinderProvider {

	public static Object create(Context service) {
		// Each call makes a new Binder.
		return new Binder();
	}
}
