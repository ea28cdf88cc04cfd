package app.video.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.webx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.video.event.TypedEvent;
import video.plugin.PluginAdapter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingPluginTest {
    private LoadingPlugin plugin;
    private FrameLayout container;
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        container = new FrameLayout(context);
        plugin = new LoadingPlugin();
        plugin.attach(new PluginAdapter.Host() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public ViewGroup getPluginContainer() {
                return container;
            }

            @Override
            public void notifyEvent(int event) {
                events.add(event);
            }
        });
    }

    private View view(int id) {
        return container.findViewById(id);
    }

    @Test
    public void layoutIsBuiltOnFirstLayoutMessageOnly() {
        plugin.handleMessage(new TypedEvent(105));
        assertNull("no layout before message 200", plugin.loadingLayout);

        assertTrue(plugin.handleMessage(new TypedEvent(200)));
        assertEquals(View.GONE, view(R.id.microapp_m_video_loading_retry_layout).getVisibility());
        LoadingLayout first = plugin.loadingLayout;
        assertFalse("a second 200 goes to the base", plugin.handleMessage(new TypedEvent(200)));
        assertEquals(first, plugin.loadingLayout);
    }

    @Test
    public void bufferingShowsSpinnerAndErrorShowsRetryThatRestartsLoading() {
        plugin.handleMessage(new TypedEvent(200));

        plugin.handleMessage(new TypedEvent(105));
        assertEquals(View.VISIBLE, view(R.id.microapp_m_video_loading_retry_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.microapp_m_video_loading_progress).getVisibility());

        plugin.handleMessage(new TypedEvent(110));
        assertEquals(View.GONE, view(R.id.microapp_m_video_loading_progress).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.microapp_m_video_loading_retry).getVisibility());

        view(R.id.microapp_m_video_loading_retry).performClick();
        assertEquals(View.GONE, view(R.id.microapp_m_video_loading_retry).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.microapp_m_video_loading_progress).getVisibility());
        assertEquals(1, events.size());
        assertEquals(2012, (int) events.get(0));
    }

    @Test
    public void deferredSpinnerIsCancelledByPlayStart() {
        plugin.handleMessage(new TypedEvent(200));

        plugin.handleMessage(new TypedEvent(100));
        plugin.handleMessage(new TypedEvent(108));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.microapp_m_video_loading_progress).getVisibility());

        plugin.handleMessage(new TypedEvent(100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.microapp_m_video_loading_progress).getVisibility());
    }
}
