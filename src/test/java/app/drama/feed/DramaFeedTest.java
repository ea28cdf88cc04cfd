package app.drama.feed;

import static alvenix.TestViews.find;
import static alvenix.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import app.common.WidgetFactory;
import standin.StandInServerTest;

/**
 * The drama feed tab as the main screen makes it (WidgetFactory's secondary widget): the content
 * SDK's draw widget lists the recommended dramas, and a tap opens the episode page from the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaFeedTest extends StandInServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app context is kept once set; each test's application replaces the last one's.
        ProgramStart.initAppContext(app);
        DPSdk.init(app, "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
    }

    @Test
    public void feedListsRecommendedDramasAndATapOpensTheEpisodePage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), WidgetFactory.INSTANCE.createSecondaryWidget().getFragment())
                .commitNow();
        until(() -> {
            RecyclerView list = find(container, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = find(container, RecyclerView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap opens the episode page", started);
        assertEquals(NounDramaDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
