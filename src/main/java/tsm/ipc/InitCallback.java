/*
 * Binder interface through which a remote service reports the result of initialization to this
 * process. InitCallbackStub is the receiving side: it registers itself under DESCRIPTOR and routes
 * transaction code 1 to onSuccess and code 2 to onFailure. RemoteApdu.registerCallback sends its
 * binder to the service.
 */
package tsm.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InitCallback extends IInterface {
	void onFailure() throws RemoteException;

	void onSuccess() throws RemoteException;

	public static abstract class InitCallbackStub extends Binder implements InitCallback {
		private static final String DESCRIPTOR = "com.unionpay.mobile.tsm.connect.IInitCallback";
		static final int TRANSACTION_onFailure = 2;
		static final int TRANSACTION_onSuccess = 1;

		public InitCallbackStub() {
			// attachInterface lets queryLocalInterface with DESCRIPTOR return this object when
			// caller and callback share a process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onSuccess:
				// enforceInterface rejects a parcel whose interface token differs from DESCRIPTOR,
				// so the sender must write the same descriptor first.
				data.enforceInterface(DESCRIPTOR);
				onSuccess();
				reply.writeNoException();
				return true;
			case TRANSACTION_onFailure:
				data.enforceInterface(DESCRIPTOR);
				onFailure();
				reply.writeNoException();
				return true;
			// A descriptor query is answered with DESCRIPTOR; unknown codes fall through to
			// Binder's default handling.
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				break;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
