package app.feed.newsitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alvenix.ProgramStart;
import app.common.AppContext;
import app.entity.FavoriteItem;
import app.feed.core.module.model.FavoriteAd;
import app.util2.CryptoUtils;
import app.util2.SpUtils;
import standin.StandInServerTest;

/** The news list: its pages loaded through the presenter, cached, and shown by the list fragment. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends StandInServerTest {
    /**
     * The program's pages start from the application AppContext holds; it keeps the first one it
     * is given, so each test hands it its own (Robolectric makes one per test).
     */
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private static Application appContext() {
        return RuntimeEnvironment.getApplication();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Receives the pages the presenter hands on. */
    static final class Pages implements NewsTabContract.ContentListener {
        final List<List> pages = new ArrayList<>();

        @Override
        public void onChannelsChanged(boolean refresh, List list) {
            pages.add(list);
        }
    }

    @Test
    public void refreshHandsOnTheChannelsPageWithAnAdPlacedAndCachesIt() throws Exception {
        final Pages view = new Pages();
        NewsPresenter presenter = new NewsPresenter();
        presenter.attachView(view);
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain().scene("test").channelCategory("news_tech");
        presenter.setParams(params, "news_tech", null, false, null, 0);
        presenter.setAdRequest(null);
        presenter.refresh("news_tech", 1);
        waitFor(() -> !view.pages.isEmpty());

        List page = view.pages.get(0);
        List<Long> groups = new ArrayList<>();
        int ads = 0;
        for (Object o : page) {
            if (o instanceof FavoriteAd) {
                ads++;
            } else {
                FavoriteItem item = (FavoriteItem) o;
                assertEquals("news_tech", item.getCategory());
                groups.add(item.getGroupId());
            }
        }
        assertEquals(10, groups.size());
        assertEquals(1, ads);
        assertFalse(page.get(0) instanceof FavoriteAd);

        JSONArray cached = new JSONArray(CryptoUtils.decrypt(SpUtils.getPrefs().getString("news_tech"),
                SpUtils.getPrefs().getString("key_salt")));
        assertEquals(groups.size(), cached.length());
        assertEquals((long) groups.get(0), cached.getJSONObject(0).getLong("group_id"));
    }

    @Test
    public void listFragmentShowsTheChannelOnceResumed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedSettings page = new FeedSettings(DPWidgetNewsParams.obtain().scene("test").channelCategory("news_sports"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.getFragment()).commitNow();
        final RecyclerView list = activity.findViewById(R.id.ttdp_news_rv);
        assertNotNull(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void tabbedPageHasTheNewsChannelsAsTabs() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsTabsFragment tabs = new NewsTabsFragment();
        tabs.setParams(DPWidgetNewsParams.obtain().scene("test"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs.getFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("__all__", tabs.getCategoryAt(0));
        assertEquals("news_finance", tabs.getCategoryAt(3));
    }

    private static int enter(String payload) {
        final int[] code = {Integer.MIN_VALUE};
        NewsEntry.getInstance().enterNews(DPWidgetNewsParams.obtain().scene("test"), payload, (c, msg) -> code[0] = c);
        return code[0];
    }

    private static String article(String userId) throws Exception {
        return new JSONObject().put("group_id", 6100000001L).put("title", "外部文章").put("category", "news_tech")
                .put("user_type", 1).put("user_id", userId).toString();
    }

    @Test
    public void encryptedPayloadOpensTheArticlePage() throws Exception {
        DevInfo.sSecureKey = "entry-key";
        assertEquals(0, enter(CryptoUtils.encrypt(article("u1"), "entry-key")));
        Intent next = shadowOf(appContext()).getNextStartedActivity();
        assertEquals(DPNewsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void payloadsThatDoNotOpenOrLackTheAuthorOpenNothing() throws Exception {
        DevInfo.sSecureKey = "entry-key";
        assertEquals(-1, enter(CryptoUtils.encrypt(article("u1"), "another-key")));
        assertEquals(-2, enter(CryptoUtils.encrypt(article(""), "entry-key")));
        assertEquals(-1, enter(""));
        assertEquals(null, shadowOf(appContext()).getNextStartedActivity());
    }
}
