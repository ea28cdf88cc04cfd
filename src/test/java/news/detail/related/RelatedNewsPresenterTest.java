package news.detail.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alvenix.ProgramStart;
import app.ad.AdManager;
import app.ad.AdSlotInfo;
import app.entity.FavoriteItem;
import sdk.model.AdFeedItem;
import standin.StandInServerTest;

/** The related news under an article: fetched for the article through the gateway, with ads placed. */
@RunWith(RobolectricTestRunner.class)
public class RelatedNewsPresenterTest extends StandInServerTest {
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private final List<List> shown = new ArrayList<>();
    private final List<Map<String, Object>> fillFails = new ArrayList<>();

    private NewsDetailRelatedPresenter presenter(AdSlotInfo slot) {
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain();
        params.mRelatedAdCodeId = slot.getCodeId();
        params.mAdListener = new IDPAdListener() {
            @Override
            public void onDPAdFillFail(Map<String, Object> map) {
                fillFails.add(map);
            }
        };
        FavoriteItem article = new FavoriteItem();
        article.setGroupId(6000000000L + Math.abs("news_tech".hashCode() % 1000) * 100000L + 100L);
        article.setItemId(article.getGroupId() + 1);
        NewsDetailContext context = NewsDetailContext.create().setNewsParams(params).setArticle(article);
        context.category = "news_tech";
        NewsDetailRelatedPresenter presenter = new NewsDetailRelatedPresenter();
        presenter.setDetailContext(context);
        presenter.setAdSlot(slot);
        presenter.attachView(shown::add);
        return presenter;
    }

    private void waitForShown() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", !shown.isEmpty());
    }

    private static String kinds(List list) {
        StringBuilder b = new StringBuilder();
        for (Object o : list) {
            b.append(o instanceof AdFeedItem ? 'A' : 'N');
        }
        return b.toString();
    }

    @Test
    public void withTheAdReadyItGoesBeforeTheThirdNewsAndTheArticleItselfIsLeftOut() throws Exception {
        AdSlotInfo slot = AdSlotInfo.create("test").setCodeId("related_ready").setCount(1);
        AdManager.getInstance().loadAd(2, slot, null);
        presenter(slot).requestRelatedNews();
        waitForShown();
        assertEquals("NNANNN", kinds(shown.get(0)));
        assertTrue(fillFails.isEmpty());
    }

    @Test
    public void withNoAdTheListWaitsItsHalfSecondThenShowsWithoutAdsAndReportsTheFillFailure() throws Exception {
        AdSlotInfo slot = AdSlotInfo.create("test").setCodeId("related_none");
        presenter(slot).requestRelatedNews();
        waitForShown();
        assertEquals("NNNNN", kinds(shown.get(0)));
        // A slot with no ad keeps the spacing running: the first, the follow and the next slot each fail.
        assertEquals(3, fillFails.size());
        assertEquals(3, fillFails.get(0).get("ad_first_pos"));
        assertEquals("related_none", fillFails.get(0).get("ad_id"));
    }
}
