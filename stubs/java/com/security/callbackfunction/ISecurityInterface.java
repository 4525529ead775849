package com.security.callbackfunction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the binder interface of the outside clean-task service (package com.sc.cleantask,
 * action com.security.callbackfunction.ISecurityInterface), written from what
 * CT_ClearTaskCilentUtil calls: the calls go over the binder as an AIDL interface would.
 */
public interface ISecurityInterface extends IInterface {
	void clearCache(String packageName) throws RemoteException;

	void clearMemory(String packageName, boolean delayAsyn) throws RemoteException;

	void clearMemoryAndCache(String packageName, boolean delayAsyn) throws RemoteException;

	void doMasterClear() throws RemoteException;

	abstract class Stub extends Binder implements ISecurityInterface {
		static final String DESCRIPTOR = "com.security.callbackfunction.ISecurityInterface";
		static final int CLEAR_CACHE = IBinder.FIRST_CALL_TRANSACTION;
		static final int CLEAR_MEMORY = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int CLEAR_MEMORY_AND_CACHE = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int DO_MASTER_CLEAR = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISecurityInterface asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof ISecurityInterface ? (ISecurityInterface) local : new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < CLEAR_CACHE || code > DO_MASTER_CLEAR) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			if (code == CLEAR_CACHE) {
				clearCache(data.readString());
			} else if (code == CLEAR_MEMORY) {
				clearMemory(data.readString(), data.readInt() != 0);
			} else if (code == CLEAR_MEMORY_AND_CACHE) {
				clearMemoryAndCache(data.readString(), data.readInt() != 0);
			} else {
				doMasterClear();
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ISecurityInterface {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			private void call(int code, String packageName, Boolean delayAsyn) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null package name is left out of the parcel, whereas AIDL-generated code
					// would write it as a null string.
					if (packageName != null) {
						data.writeString(packageName);
					}
					if (delayAsyn != null) {
						data.writeInt(delayAsyn ? 1 : 0);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void clearCache(String packageName) throws RemoteException {
				call(CLEAR_CACHE, packageName, null);
			}

			public void clearMemory(String packageName, boolean delayAsyn) throws RemoteException {
				call(CLEAR_MEMORY, packageName, delayAsyn);
			}

			public void clearMemoryAndCache(String packageName, boolean delayAsyn) throws RemoteException {
				call(CLEAR_MEMORY_AND_CACHE, packageName, delayAsyn);
			}

			public void doMasterClear() throws RemoteException {
				call(DO_MASTER_CLEAR, null, null);
			}
		}
	}
}
