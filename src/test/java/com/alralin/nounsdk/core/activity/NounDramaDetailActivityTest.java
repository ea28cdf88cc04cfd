package com.alralin.nounsdk.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import app.common.AppContext;
import app.drama.detail.DramaDetailConfig;
import app.drama.unlock.DramaDetailPresenter;
import app.drama2.DramaHistoryStore;

/**
 * The drama detail player as the router and the service open it: start() opens the page at the
 * config's episode, the episode goes into the drama history, and the episode presenter is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class NounDramaDetailActivityTest {

    @Test
    public void opensAtTheEpisode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext keeps the first context it gets; each test runs on a new application.
        ProgramStart.initAppContext(app);
        ApiContext.INSTANCE.setContext(app);
        DPSdk.init(app, "SDK_Setting_test", new DPSdkConfig.Builder().build());

        DPDrama drama = new DPDrama();
        drama.id = 4242L;
        drama.index = 3;
        drama.total = 10;
        drama.title = "drama";
        NounDramaDetailActivity.start(new DramaDetailConfig(drama, "deep_link", ""));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("start() opens the player", intent);
        assertEquals(NounDramaDetailActivity.class.getName(), intent.getComponent().getClassName());
        NounDramaDetailActivity page = Robolectric.buildActivity(NounDramaDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DPDrama recent = DramaHistoryStore.INSTANCE.getRecentDramas(1).get(0);
        assertEquals(4242L, recent.id);
        assertEquals(3, recent.index);
        assertEquals("deep_link", page.getEnterFrom());
        assertTrue(page.getPresenter() instanceof DramaDetailPresenter);
    }
}
