package com.obtezo.security.base;

import android.os.IBinder;

/** One registered top-app listener, by its binder. */
class TopActiveEntry {
	/**
	 * The listener's binder, the only part of it kept.
	 */
	IBinder binder;
}
