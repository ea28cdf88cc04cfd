package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.SurfaceView;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import video.config.VideoConfig;
import video.render.RenderView;
import video.render.RenderViewFactory;
import video.render.SurfaceRenderView;
import video.render.TextureRenderView;
import video.util.AppContext;
import video.util.Logger2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInitializerTest {

    @Test
    public void configChoosesTheRenderViewAndLogsGoToTheSink() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> lines = new ArrayList<>();
        Logger2.LogSink sink = new Logger2.LogSink() {
            @Override
            public boolean isOpen() {
                return true;
            }

            @Override
            public void log(String tag, String msg) {
                lines.add(tag + ":" + msg);
            }
        };

        VideoInitializer.initialize(new VideoConfig.Builder().setContext(app).setLogSink(sink).setTextureView(true).build());
        RenderView texture = RenderViewFactory.create();
        assertTrue(texture instanceof TextureRenderView);
        assertTrue(texture.createView(app) instanceof TextureView);
        assertSame(app, AppContext.getContext());
        assertEquals(1, lines.size());

        VideoInitializer.initialize(new VideoConfig.Builder().setContext(app).setLogSink(sink).build());
        RenderView surface = RenderViewFactory.create();
        assertTrue(surface instanceof SurfaceRenderView);
        assertTrue(surface.createView(app) instanceof SurfaceView);
        assertEquals(2, lines.size());
    }
}
