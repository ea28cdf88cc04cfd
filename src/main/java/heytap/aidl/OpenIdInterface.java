/*
 * Binder glue for the com.heytap.openid.IOpenID descriptor, with no calls beyond conversion.
 * asInterface returns null for a null binder and the local object when it lives in this process
 * and implements the interface. Otherwise it returns a proxy whose only method hands back the
 * wrapped binder.
 */
package heytap.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenIdInterface extends IInterface {
    public static abstract class OpenIdInterfaceStub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (localInterface == null || !(localInterface instanceof OpenIdInterface)) {
                return new OpenIdInterfaceProxy(obj);
            }
            return (OpenIdInterface) localInterface;
        }

        public static class OpenIdInterfaceProxy implements OpenIdInterface {
            public IBinder remote;

            public OpenIdInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
