package com.alralin.nounsdk.core.activity;

import static alvenix.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import alvenix.ProgramStart;
import drama.route.NounRouter;
import standin.StandInServerTest;

/**
 * The history screen the drama centre opens (NounRouter.openHistory): the content SDK's history
 * widget lists the dramas this device watched, and a tap opens the episode page from the history.
 */
@RunWith(RobolectricTestRunner.class)
public class NounDramaHistoryActivityTest extends StandInServerTest {
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.call();
    }

    @Test
    public void historyListsWatchedDramasAndOpensTheEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.initAppContext(app);
        DPSdk.init(app, "SDK_Setting_test", new DPSdkConfig.Builder().build());
        // The drama 1003 is watched through the content SDK, which keeps it in this device's history.
        final boolean[] loaded = new boolean[1];
        DPSdk.factory().requestDrama(Collections.singletonList(1003L), new IDPWidgetFactory.DramaCallback() {
            public void onError(int code, String msg) { }
            public void onSuccess(List<DPDrama> dramas, Map<String, Object> info) { loaded[0] = true; }
        });
        assertTrue(waitFor(() -> loaded[0]));

        NounRouter.INSTANCE.openHistory();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        NounDramaHistoryActivity page = Robolectric.buildActivity(NounDramaHistoryActivity.class, started).setup().get();
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull("the history widget is on the page", list);
        // Most recent first.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NounDramaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003L, detail.getLongExtra("drama_id", 0));
        assertEquals("history_list", detail.getStringExtra("enter_from"));
    }
}
