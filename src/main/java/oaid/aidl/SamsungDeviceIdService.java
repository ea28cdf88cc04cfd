/*
 * Binder client for the com.samsung.android.deviceidservice.IDeviceIdService descriptor.
 * asInterface returns null for a null binder and the local object when it lives in this process
 * and implements the interface. Otherwise it wraps the binder in a proxy whose getId performs one
 * remote call.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SamsungDeviceIdService extends IInterface {
    public static abstract class SamsungDeviceIdServiceStub extends Binder implements SamsungDeviceIdService {
        public static SamsungDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (localInterface == null || !(localInterface instanceof SamsungDeviceIdService)) {
                return new SamsungDeviceIdServiceProxy(obj);
            }
            return (SamsungDeviceIdService) localInterface;
        }

        public static class SamsungDeviceIdServiceProxy implements SamsungDeviceIdService {
            public IBinder remote;

            public SamsungDeviceIdServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction code 1 with the interface token and no arguments, rethrows any
             * exception the service wrote, and reads the reply as a single string.
             */
            public String getId() throws RemoteException {
                String result;
                Parcel _data = Parcel.obtain();
                Parcel _result = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    this.remote.transact(1, _data, _result, 0);
                    _result.readException();
                    result = _result.readString();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or reading
                    // throws.
                    _result.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }
}
