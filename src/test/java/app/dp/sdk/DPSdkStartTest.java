package app.dp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServerTest;

/**
 * The content SDK start as the program runs it: DPSdk.init hands the config to the SDK internals
 * (SdkInternalImpl) and the drama lists then come from the content gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class DPSdkStartTest extends StandInServerTest {
    private static List<DPDrama> await(Holder holder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!holder.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the content gateway", holder.done);
        return holder.dramas;
    }

    private static final class Holder implements IDPWidgetFactory.DramaCallback {
        volatile boolean done;
        List<DPDrama> dramas;
        int code;

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            dramas = new ArrayList<>();
            done = true;
        }

        @Override
        public void onSuccess(List<DPDrama> list, Map<String, Object> info) {
            dramas = list;
            done = true;
        }
    }

    @Test
    public void afterInitStartSucceedsAndTheFactoryListsDramas() throws Exception {
        final boolean[] started = new boolean[2];
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
        DPSdk.start((success, msg) -> started[1] = success);
        assertTrue(started[1]);
        assertNotNull(DPSdk.factory());

        Holder recommend = new Holder();
        DPSdk.factory().requestAllDramaByRecommend(1, 20, recommend);
        assertEquals(20, await(recommend).size());

        Holder category = new Holder();
        DPSdk.factory().requestDramaByCategory("悬疑", 1, 20, category);
        for (DPDrama d : await(category)) {
            assertEquals("悬疑", d.type);
        }

        // Opening dramas by id puts them at the head of the watch history, most recent first.
        Holder opened = new Holder();
        DPSdk.factory().requestDrama(Arrays.asList(1003L, 1010L), opened);
        assertEquals(2, await(opened).size());
        Holder history = new Holder();
        DPSdk.factory().getDramaHistory(1, 30, history);
        List<DPDrama> recent = await(history);
        assertEquals(1010L, recent.get(0).id);
        assertEquals(1003L, recent.get(1).id);
    }

    @Test
    public void unknownCategoryIsAnError() throws Exception {
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_config.json", new DPSdkConfig.Builder().build());
        Holder none = new Holder();
        DPSdk.factory().requestDramaByCategory("no-such-category", 1, 20, none);
        assertTrue(await(none).isEmpty());
        assertEquals(-3, none.code);
    }
}
