package app.applog.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.container.ComponentContainer;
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
        ComponentContainer registry = new ComponentContainer(new ArrayList<>());
        Object created = new AppLogIdProviderFactory().create(registry);
        if (TextUtils.isEmpty(AppLog.getDid())) {
            // No ids yet: nothing made now, the observer registers the service when they come.
            assertNull(created);
            assertNull(registry.get(DeviceIdService.class));
            AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("1234", "test"));
            assertTrue(registry.get(DeviceIdService.class) instanceof IdProvider);
        } else {
            assertTrue(created instanceof IdProvider);
            assertNull(registry.get(DeviceIdService.class));
        }
        assertTrue(AppLogState.initialized);

        DeviceIdService ids = new IdProvider();
        assertFalse(TextUtils.isEmpty(ids.getDeviceID()));
        assertEquals(AppLog.getDid(), ids.getDeviceID());
        assertEquals(AppLog.getIid(), ids.getInstallID());
        assertNotNull(ids.getSsID());

        // A second create once the ids are known hands the service out at once.
        assertTrue(new AppLogIdProviderFactory().create(new ComponentContainer(new ArrayList<>())) instanceof IdProvider);
    }
}
