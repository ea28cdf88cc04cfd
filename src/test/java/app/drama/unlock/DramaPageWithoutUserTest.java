package app.drama.unlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.drama.detail.DramaDetailConfig;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import alvenix.ProgramStart;

/**
 * The drama detail page with the content SDK up and nobody signed in: the drama is not bound and
 * the page closes. A sign-in elsewhere in the process (and its user refresh on a worker thread)
 * would keep the page open, so this class takes a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.drama.unlock.DramaPageWithoutUserTest")
public class DramaPageWithoutUserTest {

    @Test
    public void withoutAUserThePageCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.startLogin(app);
        DPSdk.init(app, "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
        DPDrama drama = new DPDrama();
        drama.id = 502L;
        drama.index = 1;
        drama.total = 10;
        NounDramaDetailActivity.start(new DramaDetailConfig(drama, "test", ""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        NounDramaDetailActivity page = Robolectric.buildActivity(NounDramaDetailActivity.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player stands (the content SDK is up); the missing user is what closes the page.
        assertNotNull(DPSdk.factory());
        assertFalse(page.getPresenter() == null);
        assertTrue(page.isFinishing());
    }
}
