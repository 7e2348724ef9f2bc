/*
 * Defines a Binder interface with query and submit calls, plus the client side used to reach it.
 * asInterface returns the same-process implementation when one is registered under DESCRIPTOR;
 * otherwise it wraps the binder in Proxy. Proxy writes each call's arguments into a Parcel in a
 * fixed order and sends them with a transaction code. query reads back a string; submit also sends
 * a sign and reads only a possible exception.
 */
package app.hce.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.IResultCallback;

public interface HceBankService extends IInterface {

	public String query(String bizCode, String bizData,IResultCallback callback) throws RemoteException;
	public void submit(String bizCode, String bizData, String sign,IResultCallback callback) throws RemoteException;

	public abstract class Stub extends Binder implements HceBankService {

		//远程接口的描述符
		private static final String DESCRIPTOR = "com.unionpay.mobile.android.hce.service.IHCEBankService";

		/**
		 * Cast an IBinder object into an HceBankService interface, generating a
		 * proxy if needed.
		 */
		public static HceBankService asInterface(IBinder obj) {
			// A null binder yields null rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			// A same-process object registered under DESCRIPTOR is returned directly, so calls
			// skip Parcel marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof HceBankService))) {
				return ((HceBankService) iin);
			}
			return new Proxy(obj);
		}

		private static final class Proxy implements HceBankService {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}


			public final String query(String bizCode, String bizData, IResultCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The interface token and the order of writes must match what the remote side
					// reads; reordering them breaks decoding.
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(bizCode);
					_data.writeString(bizData);
					// A null callback is sent as a null binder, so the callback is optional.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// Transaction code 1 selects query here and 2 selects submit below. Flag 0
					// makes the call block until the reply arrives.
					remote.transact(1, _data, _reply, 0);
					// readException rethrows any exception the remote side wrote into the reply,
					// before the result string is read.
					_reply.readException();
					String res = _reply.readString();
					return res;
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public final void submit(String bizCode, String bizData, String sign,IResultCallback callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(bizCode);
					_data.writeString(bizData);
					_data.writeString(sign);
					_data.writeStrongBinder(callback!=null?callback.asBinder():null);
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}


		}

	}
}
