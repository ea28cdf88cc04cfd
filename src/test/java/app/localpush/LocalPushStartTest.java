package app.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.ug.sdk.alvenix.impl.localpush.LocalPushView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.List;

import alvenix.TestViews;
import app.wallet.HubStart;
import standin.StandInServerTest;
import com.alralin.nounsdk.noun_lite.R;

/**
 * The in-app push that the reward hub's init starts (AlveNixSdk.registerPushCallback): the
 * init_push message the reward host lists is laid over the top activity once its delay has
 * passed, and leaves after its show time.
 */
@RunWith(RobolectricTestRunner.class)
// The push tracks the activities of the process's one application (LifeCycleManager inits once):
// a sandbox of its own, so this test's application is that one.
@Config(instrumentedPackages = "standin.routes.SigninWalletRoutes")
public class LocalPushStartTest extends StandInServerTest {
    @Test
    public void initPushShowsOverTheTopActivityAfterItsDelay() throws Exception {
        HubStart.start();
        // LifeCycleManager holds its activities weakly: the test keeps this one to the end.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // the host's first init_push message shows after its delay (seconds), for its show time
        List<LocalPushView> shown = TestViews.windows(LocalPushView.class);
        long end = System.currentTimeMillis() + 20000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
            shown = TestViews.windows(LocalPushView.class);
        }
        assertEquals(1, shown.size());
        TextView title = shown.get(0).findViewById(R.id.alralin_alvenix_tv_push_title);
        assertNotNull(title);
        assertEquals("init_push #1", title.getText().toString());
        Reference.reachabilityFence(top);
    }
}
