package com.obtezo.security.base;

import android.os.IInterface;

/** A listener of the app that comes to the front, kept by its binder. */
public interface ITopActiveListener extends IInterface {
}
