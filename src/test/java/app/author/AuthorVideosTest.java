package app.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.AppContext;
import standin.StandInServerTest;

/**
 * The author page's video list as its presenter loads it through the content API (AdLoader's
 * stream request): one page at a time, with the has-more state from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorVideosTest extends StandInServerTest {
    private final List<Integer> states = new ArrayList<>();
    private final List<List<?>> pages = new ArrayList<>();
    private final List<Boolean> hasMore = new ArrayList<>();

    @Test
    public void aPageOfTheAuthorsVideosLoadsAndACallWhileLoadingIsDropped() throws Exception {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
        AuthorListPresenterImpl presenter = new AuthorListPresenterImpl();
        presenter.attachView(new AuthorContract.AuthorListView() {
            @Override public void onVideosLoaded(int state, List<?> list) { states.add(state); pages.add(list); }
            @Override public void onMixLoaded(int state, List list) { }
            @Override public void onHasMore(boolean more) { hasMore.add(more); }
            @Override public void onPostCount(int count) { }
        });
        presenter.setCategoryId("author_7");
        presenter.fetchPage();
        presenter.fetchPage();

        long end = System.currentTimeMillis() + 15000;
        while (states.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("no page");
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());
        assertEquals(0, (int) states.get(0));
        assertFalse(pages.get(0).isEmpty());
        assertTrue(hasMore.get(0));
    }
}
