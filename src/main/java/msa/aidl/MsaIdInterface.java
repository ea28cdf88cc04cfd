/*
 * Binder glue for the com.bun.lib.MsaIdInterface descriptor, with no calls beyond conversion.
 * asInterface returns null for a null binder and the local object when it lives in this process
 * and implements the interface. Otherwise it returns a proxy whose only method hands back the
 * wrapped binder.
 */
package msa.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MsaIdInterface extends IInterface {
    public static abstract class MsaIdInterfaceStub extends Binder implements MsaIdInterface {
        public static MsaIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (localInterface == null || !(localInterface instanceof MsaIdInterface)) {
                return new MsaIdInterfaceProxy(obj);
            }
            return (MsaIdInterface) localInterface;
        }

        public static class MsaIdInterfaceProxy implements MsaIdInterface {
            public IBinder remote;

            public MsaIdInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
