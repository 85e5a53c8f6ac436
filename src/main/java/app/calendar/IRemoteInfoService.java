/*
 * Defines a Binder interface of five calls, each taking a caller uid, a package name and string
 * keys, and returning either an int or a Bundle. Stub is the service side: onTransact reads each
 * call's arguments from the incoming Parcel in order, calls the matching method and writes the
 * result. asInterface hands clients either the local object or a Proxy. Proxy is the client side,
 * writing the same arguments in the same order under the codes 1 to 5 that onTransact expects.
 * Both sides build the interface descriptor at run time from a byte table instead of a string
 * literal.
 */
package app.calendar;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteInfoService extends IInterface {
    Bundle fetchByKey(int callingUid, String callingPackage, String key, String key2, String key3) throws RemoteException;

    Bundle fetchByKeys(int callingUid, String callingPackage, String key, String key2) throws RemoteException;

    Bundle fetchWithExtras(int callingUid, String callingPackage, String key, Bundle bundle) throws RemoteException;

    int checkPermission(int callingUid, String callingPackage, String key) throws RemoteException;

    int getStatus(int callingUid, String callingPackage, String key) throws RemoteException;

    /**
     * Abstract: a subclass supplies the five methods, and the Binder machinery calls onTransact on
     * its behalf.
     */
    abstract class Stub extends Binder implements IRemoteInfoService {

        /**
         * Byte table from which decodeString builds the descriptor; element 47 also supplies all
         * three of its arguments.
         */
        private static final byte[] encodedDescriptor = new byte[]{32, -73, 34, 116, -8, 6, 67, -47, -9, 14, -10, 7, 10, 9, 58, -68, 21, -5, 14, -1, -1, 11, 61, -48, -3, 1, 4, 7, -1, 11, 61, -23, 4, -33, 49, -43, 4, 50, -35, 1, 4, 7, -1, 11, 24, -14, -9, 0, 17, 10, 2};

        public Stub() {
            // attachInterface records this object under the descriptor so queryLocalInterface on
            // this binder returns it in the same process, letting asInterface skip the proxy.
            attachInterface(this, decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
        }

        public static IRemoteInfoService asInterface(IBinder obj) {
            // A null binder yields null.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
            // A local object of the right type is returned directly; otherwise every call is
            // marshalled through a new Proxy.
            if (iin == null || !(iin instanceof IRemoteInfoService)) {
                return new Proxy(obj);
            }
            return (IRemoteInfoService) iin;
        }

        /**
         * Codes must match those Proxy sends: 1 getStatus, 2 fetchWithExtras, 3 fetchByKey, 4
         * fetchByKeys, 5 checkPermission. Arguments are read in the order Proxy wrote them, so
         * changing one side alone misaligns every later read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            switch (code) {
                case 1:
                    // enforceInterface checks that the caller wrote the same descriptor token
                    // first, and throws otherwise.
                    data.enforceInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    int _result = getStatus(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    Bundle _arg3;
                    data.enforceInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // An int marker precedes the optional Bundle: 0 means null, anything else
                    // means a Bundle follows.
                    if (data.readInt() != 0) {
                        _arg3 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    bundle = fetchWithExtras(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // The reply mirrors that scheme, 1 then the Bundle or just 0 for null; flag 1
                    // marks the write as a return value.
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    // Reads the uid and then four strings: the package name and three keys.
                    bundle = fetchByKey(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 4:
                    data.enforceInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    bundle = fetchByKeys(data.readInt(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    int _result2 = checkPermission(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                // 1598968902 is the Binder interface-query code; the reply is the descriptor
                // alone, with no exception header.
                case 1598968902:
                    reply.writeString(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    return true;
                // Unknown codes fall back to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Builds the descriptor one char per step. The first value is 99 + 3*newsubtract, and each
         * next one is the previous minus source[pos] plus 4, with pos counting up from 4 -
         * 3*inipos. The result has 48 - 3*readStringValue chars, one more than the table entries
         * it reads; arguments 1, 1, 1 would start at index 1 with value 102 and yield 45 chars.
         */
        private static String decodeString(int inipos, int newsubtract, int readStringValue) {
            int pos = 4 - inipos * 3;
            byte[] source = encodedDescriptor;
            int value = newsubtract * 3 + 99;
            int length = 48 - readStringValue * 3;
            int i = -1;
            byte[] bArr = new byte[length];
            int last = length - 1;
            while (true) {
                i++;
                bArr[i] = (byte) value;
                // The slot just filled is the last, so no further table entry is read.
                if (i == last) {
                    // new String(bytes, 0) takes each char from one byte with a zero high byte, so
                    // no charset is involved.
                    return new String(bArr, 0);
                }
                byte b = source[pos];
                pos++;
                value = value - b + 4;
            }
        }

        /**
         * Each method takes a Parcel pair from the pool, writes the descriptor token and
         * arguments, and sends the call. readException rethrows any exception the service reported
         * before the result is read.
         */
        static final class Proxy implements IRemoteInfoService {

            /**
             * Separate table read by Proxy's own decodeString, whose length, start value and
             * offset formulas differ from Stub's.
             */
            private static final byte[] encodedDescriptor = new byte[]{56, -97, -122, -83, -8, 6, 67, -47, -9, 14, -10, 7, 10, 9, 58, -68, 21, -5, 14, -1, -1, 11, 61, -48, -3, 1, 4, 7, -1, 11, 61, -23, 4, -33, 49, -43, 4, 50, -35, 1, 4, 7, -1, 11, 24, -14, -9, 0, 17, 10, 2};

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Bundle fetchWithExtras(int uid, String packageName, String dataSourceName, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(dataSourceName);
                    // Same null marker as onTransact case 2: 0 for no extras, or 1 followed by the
                    // Bundle written with flags 0.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker in the reply means the service returned null.
                    Bundle _result = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int getStatus(int uid, String packageName, String dataSourceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(dataSourceName);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final Bundle fetchByKey(int uid, String packageName, String key, String paramString1, String paramString2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeString(paramString1);
                    _data.writeString(paramString2);
                    // Four strings follow the uid, matching the four readString calls in
                    // onTransact case 3.
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final Bundle fetchByKeys(int uid, String packageName, String key1, String key2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(key1);
                    _data.writeString(key2);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result = _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int checkPermission(int uid, String packageName, String dataSourceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(decodeString(encodedDescriptor[47], encodedDescriptor[47], encodedDescriptor[47]).intern());
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(dataSourceName);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same scheme as Stub.decodeString with other formulas: length 48 + 4*paramInt2, first
             * value 99 - 3*paramInt3, reading from index 4 - 2*paramInt1. Arguments 1, 1, 1 would
             * give 52 chars, starting at index 2 with value 96.
             */
            private static String decodeString(int paramInt1, int paramInt2, int paramInt3) {
                int length = paramInt2 * 4 + 48;
                int value = 99 - paramInt3 * 3;
                int byteIndex = 4 - paramInt1 * 2;
                int index = 0;
                byte[] source = encodedDescriptor;
                byte[] temp2 = new byte[length];
                int last = length - 1;
                while (true) {
                    temp2[index] = (byte) value;
                    // The post-increment compares the old index, so the loop stops right after
                    // filling the last slot.
                    if (index++ == last) {
                        return new String(temp2, 0);
                    }
                    value = value - source[byteIndex] + 4;
                    byteIndex++;
                }
            }
        }
    }
}
