/*
 * Binder glue for the com.zui.deviceidservice.IDeviceidInterface descriptor, with no calls beyond
 * conversion. asInterface returns null for a null binder and the local object when it lives in
 * this process and implements the interface. Otherwise it returns a proxy whose only method hands
 * back the wrapped binder.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ZuiDeviceIdInterface extends IInterface {
    public static abstract class ZuiDeviceIdInterfaceStub extends Binder implements ZuiDeviceIdInterface {
        public static ZuiDeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (localInterface == null || !(localInterface instanceof ZuiDeviceIdInterface)) {
                return new ZuiDeviceIdInterfaceProxy(obj);
            }
            return (ZuiDeviceIdInterface) localInterface;
        }

        public static class ZuiDeviceIdInterfaceProxy implements ZuiDeviceIdInterface {
            public IBinder remote;

            public ZuiDeviceIdInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
