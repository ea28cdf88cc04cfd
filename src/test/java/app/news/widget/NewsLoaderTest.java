package app.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alvenix.ProgramStart;
import app.entity.FavoriteItem;
import news.detail.related.NewsDetailContext;
import app.common.AppContext;
import standin.StandInServerTest;

/** The single news loader: one item of a channel, and nothing once released. */
@RunWith(RobolectricTestRunner.class)
public class NewsLoaderTest extends StandInServerTest {
    /** The requests read the signed-in user from prefs through AppContext, which keeps the first app it gets. */
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private static void settle(List<?> answers, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (answers.size() < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheChannelsFirstItemOnce() throws Exception {
        final List<FavoriteItem> answers = new ArrayList<>();
        NewsLoader loader = new NewsLoader(NewsDetailContext.create().setCategory("news_tech").setGroupId("7"), answers::add);
        loader.load();
        loader.load();
        settle(answers, 2);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getTitle().startsWith("news_tech 第1页 第1条"));
    }

    @Test
    public void aReleasedLoaderReportsNothing() throws Exception {
        final List<FavoriteItem> answers = new ArrayList<>();
        NewsLoader loader = new NewsLoader(NewsDetailContext.create().setCategory("news_tech").setGroupId("7"), answers::add);
        loader.load();
        loader.release();
        settle(answers, 1);
        assertTrue(answers.isEmpty());
    }
}
