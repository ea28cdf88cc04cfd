package app.skit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.AppContext;
import app.net.NetManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * First-launch drama: with the content SDK up (the core starts it), requestSkit asks the sp host for
 * this device's boot drama, loads it through the content SDK and reports done on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BootSkitTaskTest extends StandInServerTest {
    @Test
    public void bootSkitLoadsTheDeviceDrama() throws Exception {
        // As the app's Application does (AppContext keeps the first context; each test has a new one).
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        NetManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        if (AppLog.getDid() == null || AppLog.getDid().isEmpty()) {
            AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("10001", "test"));
        }
        // The content SDK as the core starts it.
        DPSdk.init(RuntimeEnvironment.getApplication(), "SDK_Setting_test", new DPSdkConfig.Builder().build());
        AtomicBoolean done = new AtomicBoolean();
        DramaTracker.INSTANCE.requestSkit(() -> done.set(true));
        waitUntil(done::get);

        assertTrue("a boot drama id came back: " + DramaTracker.INSTANCE.getReason(), DramaTracker.INSTANCE.getSkitId() > 0);
        assertTrue(DramaTracker.INSTANCE.getLoadSuccess());
        assertTrue(DramaTracker.INSTANCE.getFinished());
        assertEquals("polling stops once an id is known", false, DramaTracker.INSTANCE.getPolling());
    }

    private interface Cond {
        boolean ok() throws Exception;
    }

    private static void waitUntil(Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.ok() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", cond.ok());
    }
}
