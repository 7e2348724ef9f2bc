/*
 * Binder contract for sending command strings to a remote service and reading back its string
 * results, plus setting a mode, registering an InitCallback and releasing the connection.
 * RemoteApduStub.asInterface gives callers either the local object or a RemoteApduProxy. The proxy
 * marshals each call into a Parcel that starts with DESCRIPTOR and is sent under a transaction
 * code: 1 transceive, 2 setMode, 3 release, 4 registerCallback. The service side must read
 * arguments in the same order the proxy writes them.
 */
package tsm.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC接口
 */
public interface RemoteApdu extends IInterface {
    /**
     * 注册客户端回调
     *
     * @param callback 客户端回调
     * @throws RemoteException
     */
    void registerCallback(InitCallback callback) throws RemoteException;

    /**
     * 传送指令模式
     *
     * @param mode 客户端设定的模式
     * @throws RemoteException
     */
    void setMode(int mode) throws RemoteException;

    /**
     * 执行指令
     *
     * @param cmd     执行的指令
     * @param timeout 客户端设置的超时时间
     * @return 执行结果
     * @throws RemoteException
     */
    String transceive(String cmd, int timeout) throws RemoteException;

    /**
     * 释放IPC
     *
     * @throws RemoteException
     */
    void release() throws RemoteException;

    public static abstract class RemoteApduStub extends Binder implements
            RemoteApdu {
        /**
         * DESCRIPTOR must match the service exactly: it is the interface token the service checks
         * and the key used by queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.unionpay.mobile.tsm.connect.IRemoteApdu";
        /**
         * 类名：{@link RemoteApduStub}中传送指令Transaction（事务）的id
         */
        static final int TRANSACTION_transceive = 1;
        /**
         * 类名：{@link RemoteApduStub}中传送指令模式Transaction（事务）的id
         */
        static final int TRANSACTION_mode = 2;
        /**
         * 类名：{@link RemoteApduStub}中释放IPC的Transaction（事务）的id
         */
        static final int TRANSACTION_release = 3;
        /**
         * 类名：{@link RemoteApduStub}中注册客户端的Transaction（事务）的id
         */
        static final int TRANSACTION_registerCallback = 4;

        /**
         * 通过IBinder获取一个指定接口的对象，客户端和服务端分属进程不同时返回代理类<br>
         * 进程一致则返回本地对象（比如在同一APK内提供同一数据数据接口给不同Activity和Service）
         *
         * @param obj IBinder对象
         * @return 指定的接口对象或代理类
         */
        public static RemoteApdu asInterface(IBinder obj) {
            // 若传入的IBinder为空，则返回null
            if (obj == null) {
                return null;
            }
            // 在C/S模式中，queryLocalInterface可以找到相应的服务
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // 如果客户端和服务端进程一致，则能够取得IBinder的匹配对象
            if (iInterface != null && iInterface instanceof RemoteApdu) {
                // In the same process the service object is called directly, with no Parcel
                // marshalling.
                return (RemoteApdu) iInterface;
            }
            // 若无法取得IBinder的匹配对象，则默认创建IBinder的代理
            return new RemoteApduProxy(obj);
        }

        private static class RemoteApduProxy implements RemoteApdu {
            /**
             * The remote binder that every call of this proxy goes through via transact.
             */
            private IBinder remote;

            RemoteApduProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets the proxy be passed back through another Parcel
                // as the same binder.
                return this.remote;
            }

            @Override
            public void registerCallback(InitCallback callback) throws RemoteException {
                // parcel1传入参数用Parcel
                Parcel parcel1 = Parcel.obtain();
                // parcel2接收返回值用Parcel
                Parcel parcel2 = Parcel.obtain();
                try {
                    // 注册request IBinder的接口名字
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    IBinder binder = null;
                    // A null callback is sent as a null binder, so the service receives null
                    // rather than a stub.
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    // 写入回调对应的IBinder
                    parcel1.writeStrongBinder(binder);
                    // 执行对应的远程方法
                    this.remote.transact(TRANSACTION_registerCallback, parcel1,
                            parcel2, 0);
                    // 接收并处理异常
                    parcel2.readException();
                } finally {
                    // Both parcels are recycled in finally, so pooled Parcels are returned even
                    // when transact or readException throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                // 输入参数为Parcel对象
                Parcel Parcel1 = android.os.Parcel.obtain();
                // 输出的结果用Parcel对象接收
                Parcel Parcel2 = android.os.Parcel.obtain();
                try {
                    // 写入传入接口的接口名
                    Parcel1.writeInterfaceToken(DESCRIPTOR);
                    // 写入传送指令模式
                    Parcel1.writeInt(mode);
                    // 调用对应的远程方法
                    this.remote.transact(TRANSACTION_mode, Parcel1, Parcel2, 0);
                    // 接收对应命令执行后的异常状态
                    Parcel2.readException();
                } finally {
                    Parcel2.recycle();
                    Parcel1.recycle();
                }
            }

            @Override
            public String transceive(String cmd, int timeout) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    // The string, then the int, follow the token; e.g. transceive("abc", 5000)
                    // writes the token, then "abc", then 5000, and the service must read them in
                    // that order.
                    parcel1.writeString(cmd);
                    parcel1.writeInt(timeout);
                    this.remote.transact(TRANSACTION_transceive, parcel1, parcel2, 0);
                    // readException must come before readString, because the reply begins with the
                    // exception header the service writes before any result.
                    parcel2.readException();
                    // 结果为字符串
                    String result = parcel2.readString();
                    // A null string written by the service comes back here as null.
                    return result;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel parcel1 = android.os.Parcel.obtain();
                Parcel parcel2 = android.os.Parcel.obtain();
                try {
                    // release carries no arguments; the interface token is the whole request.
                    parcel1.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_release, parcel1, parcel2, 0);
                    // An exception the service reports for release is rethrown here before the
                    // parcels are recycled.
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
