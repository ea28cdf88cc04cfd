package app.applog.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.applog.adapter.IdProvider;
import sdk.base.service.api.DeviceIdService;

/**
 * The analytics adapters: the device-id service is registered once the analytics SDK has its ids,
 * and then reads them from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogIdProviderFactoryTest {

    @Test
    public void idServiceIsRegisteredWhenTheIdsArriveAndReadsThem() {
        AppLogState.setInitialized(false);
        List<Object> registered = new ArrayList<>();
        List<Class<?>> interfaces = new ArrayList<>();
        Object created = new AppLogIdProviderFactory().create((impl, itfs) -> {
            registered.add(impl);
            interfaces.add(itfs[0]);
        });
        if (TextUtils.isEmpty(AppLog.getDid())) {
            // No ids yet: nothing made now, the observer registers the service when they come.
            assertNull(created);
            AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("1234", "test"));
            assertEquals(1, registered.size());
            assertSame(DeviceIdService.class, interfaces.get(0));
            assertTrue(registered.get(0) instanceof IdProvider);
        } else {
            assertTrue(created instanceof IdProvider);
            assertTrue(registered.isEmpty());
        }
        assertTrue(AppLogState.initialized);

        DeviceIdService ids = new IdProvider();
        assertFalse(TextUtils.isEmpty(ids.getDeviceID()));
        assertEquals(AppLog.getDid(), ids.getDeviceID());
        assertEquals(AppLog.getIid(), ids.getInstallID());
        assertNotNull(ids.getSsID());

        // A second create once the ids are known hands the service out at once.
        assertTrue(new AppLogIdProviderFactory().create((impl, itfs) -> registered.add(impl)) instanceof IdProvider);
    }
}
