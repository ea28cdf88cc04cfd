/*
 * Binder glue for the com.asus.msa.SupplementaryDID.IDidAidlInterface descriptor, with no calls
 * beyond conversion. asInterface returns null for a null binder and the local object when it lives
 * in this process and implements the interface. Otherwise it returns a proxy whose only method
 * hands back the wrapped binder.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AsusDidAidlInterface extends IInterface {
    public static abstract class AsusDidAidlInterfaceStub extends Binder implements AsusDidAidlInterface {
        public static AsusDidAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (localInterface == null || !(localInterface instanceof AsusDidAidlInterface)) {
                return new AsusDidAidlInterfaceProxy(obj);
            }
            return (AsusDidAidlInterface) localInterface;
        }

        public static class AsusDidAidlInterfaceProxy implements AsusDidAidlInterface {
            public IBinder remote;

            public AsusDidAidlInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
