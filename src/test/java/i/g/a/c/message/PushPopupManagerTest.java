package i.g.a.c.message;

import static app.reward.RewardBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import app.reward.RewardBackend;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import standin.StandInServerTest;

/**
 * The in-app push messages: the popup list of a scene is fetched from the reward host, and the
 * first message is marked read there.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPopupManagerTest extends StandInServerTest {
    @Test
    public void readMessageLeavesTheSceneList() throws Exception {
        RewardBackend.init();

        Object[] first = fetch("task_tab");
        assertTrue(String.valueOf(first[1]), first[0] instanceof PushEntity);
        PushEntity entity = (PushEntity) first[0];
        assertEquals("task_tab_1", entity.getType());
        assertEquals(1, entity.getDelay());

        final AtomicReference<Object> read = new AtomicReference<>();
        PushPopupManager.INSTANCE.markMessageRead(entity.getType(), new PushPopupManager.PopupCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                read.set("ok");
            }

            @Override
            public void onError(int code, String msg) {
                read.set(code);
            }
        });
        assertEquals("ok", await(read));

    }

    @Test
    public void withoutNetworkConfigTheFetchFails() throws Exception {
        // A config without a network part; init(app, null) would keep an earlier test's config.
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), new LuckyCatConfig.Builder().build());
        Object[] result = fetch("task_tab");
        assertNull(result[0]);
        assertEquals(90001, result[1]);
    }

    /** {entity or null, error code or null} */
    private static Object[] fetch(String scene) throws InterruptedException {
        final AtomicReference<Object[]> done = new AtomicReference<>();
        PushPopupManager.INSTANCE.fetchPopupList(scene, new PushPopupManager.PopupCallback<PushEntity>() {
            @Override
            public void onSuccess(PushEntity data) {
                done.set(new Object[]{data, null});
            }

            @Override
            public void onError(int code, String msg) {
                done.set(new Object[]{null, code});
            }
        });
        return await(done);
    }
}
