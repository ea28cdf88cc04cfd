package oaid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.common.AppContext;
import app.config.BackendSwitch;
import app.identity.RoaIdProvider;
import app.reward.network.OaidProvider;
import standin.StandInServer;

/**
 * On a device with an OAID service, the id the analytics SDK reads at its start reaches the drama
 * core's OaidManager (registered in NounSdkImpl.init), whose RoaIdProvider the boot requests send as
 * roa_id, and the reward SDK's OaidProvider (its alvenix_roa_id header). The core start holds for the process, so this class takes a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "oaid.OaidStartTest")
public class OaidStartTest {
    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 20000;
        while (!condition.call() && Instant.now().toEpochMilli() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }

    @Test
    public void deviceOaidReachesRoaId() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device's id service: answers transaction 1 with this device's OAID.
        final String deviceOaid = UUID.randomUUID().toString();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) {
                    return false;
                }
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(deviceOaid);
                return true;
            }
        };
        ComponentName component = new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, service);

        final Boolean[] ok = new Boolean[1];
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "600001", null, "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> ok[0] = success);
        assertTrue(waitFor(() -> ok[0] != null));
        assertTrue(ok[0]);
        // The analytics SDK starts in the game SDK's init flow, whose permission step waits for an activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(waitFor(() -> deviceOaid.equals(RoaIdProvider.getRoaId())));
        Reference.reachabilityFence(host);
        // The reward SDK's headers and settings read it through its own observer.
        assertTrue(waitFor(() -> deviceOaid.equals(OaidProvider.INSTANCE.getOaid())));
    }
}
