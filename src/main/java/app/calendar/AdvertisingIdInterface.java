/*
 * Defines a Binder IPC contract with four calls: two read an advertising identifier, one of them
 * for a given package name, and two set boolean tracking flags. The nested stub receives incoming
 * transactions, matches them by code and calls the abstract methods a service implements. The
 * nested proxy does the reverse for a client: it packs arguments into a Parcel and sends them
 * through a remote IBinder. Both sides must agree on the descriptor string, on codes 1 to 4 and on
 * the order in which each argument and result is written, since parcels carry no field names.
 */
package app.calendar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {
    String getAdvertisingId() throws RemoteException;

    String getAdvertisingIdFor(String packageName) throws RemoteException;

    void setOptOutFlag(String packageName, boolean value) throws RemoteException;

    boolean setLimitedTracking(boolean value) throws RemoteException;

    abstract class AdvertisingIdStub extends Binder implements AdvertisingIdInterface {
        /**
         * Returns null for a null binder. When the binder lives in this process and has a matching
         * local implementation, that object is returned and calls skip parceling; otherwise every
         * call goes through a new proxy.
         */
        public static AdvertisingIdInterface asInterface(IBinder b) {
            if (b == null) return null;
            IInterface iface = b.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (iface != null && iface instanceof AdvertisingIdInterface)
                return (AdvertisingIdInterface) iface;
            return new AdvertisingIdProxy(b);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 reads the identifier, 2 sets limited tracking, 3 reads the identifier for a
            // package and 4 sets the opt-out flag. These numbers must match the ones the proxy
            // sends, and they differ from the order the methods are declared in.
            switch (code) {
                case 1: {
                    // Rejects a parcel whose interface token does not match the descriptor, before
                    // any argument is read.
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    String r = getAdvertisingId();
                    // The no-exception header goes before the result because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Booleans travel as ints: any nonzero value is true, and the proxy writes 1
                    // or 0.
                    boolean opt = data.readInt() != 0;
                    boolean r = setLimitedTracking(opt);
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    String pkg = data.readString();
                    String r = getAdvertisingIdFor(pkg);
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    String pkg = data.readString();
                    // Arguments are read in the order the proxy writes them: package name first,
                    // then the flag.
                    boolean flag = data.readInt() != 0;
                    setOptOutFlag(pkg, flag);
                    reply.writeNoException();
                    return true;
                }
                // Replies with the descriptor only.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    return true;
                default:
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class AdvertisingIdProxy implements AdvertisingIdInterface {
            private IBinder remote;

            AdvertisingIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final String getAdvertisingId() throws RemoteException {
                // Both parcels come from a shared pool and are recycled in finally, so they go
                // back to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Flags 0 makes this a blocking call that waits for the reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service side reported in the reply header;
                    // otherwise moves past the header to the result.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean setLimitedTracking(boolean limited) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(limited ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAdvertisingIdFor(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeString(pkg);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setOptOutFlag(String pkg, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeString(pkg);
                    data.writeInt(flag ? 1 : 0);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
