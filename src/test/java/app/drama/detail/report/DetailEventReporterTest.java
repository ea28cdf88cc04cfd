package app.drama.detail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPRole;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.common.AppContext;
import app.entity.FavoriteItem;

/**
 * The drama feed's play events: video_play once per item until reset, video_over only after it,
 * the draw name and the mixed-feed category, the playlet fields and the server's log fields.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailEventReporterTest {
    private final DetailEventReporter reporter = new DetailEventReporter();

    @Before
    public void setUp() {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        reporter.configure("push", "drama_feed", new HashMap<String, Object>(), "skit_only");
    }

    private static JSONObject last(String name) throws Exception {
        List<JSONObject> events = AppLog.getEvents();
        JSONObject event = events.get(events.size() - 1);
        assertEquals(name, event.getString("event"));
        return event.getJSONObject("params");
    }

    private static FavoriteItem drawItem() {
        FavoriteItem item = new FavoriteItem();
        item.setGroupId(11L);
        item.setItemId(12L);
        item.setVideo(true);
        item.setDrawVideo(true);
        item.setLog("{\"req\":\"r1\"}", "{\"impr_id\":\"i1\"}");
        return item;
    }

    @Test
    public void playOnceThenOverWithPlayletFields() throws Exception {
        FavoriteItem item = drawItem();
        DPDrama drama = new DPDrama();
        drama.id = 501L;
        drama.total = 4;
        DPDramaDetailConfig config = DPDramaDetailConfig.obtain(DPDramaDetailConfig.COMMON_DETAIL).freeSet(6).lockSet(2);

        assertFalse(reporter.reportVideoOver(item, 0, 0, 0, 10, 50, 0, "auto", "none", 0, DPRole.NONE, false, false, drama, config));
        assertTrue(reporter.reportVideoPlay(item, 0, 0, 0, 0, "auto", "feed", 0, DPRole.NONE, false, false, drama, config));
        JSONObject play = last("video_play_draw");
        assertEquals("skit_mixed_feed", play.getString("category_name"));
        assertEquals("click_draw", play.getString("enter_from"));
        assertEquals(501L, play.getLong("skit_id"));
        assertEquals(4, play.getInt("N_episode"));
        assertEquals(2, play.getInt("M_episode"));
        assertEquals("sdk", play.getString("interface_type"));
        assertEquals("r1", play.getString("req"));
        assertEquals("i1", play.getJSONObject("log_pb").getString("impr_id"));

        assertFalse(reporter.reportVideoPlay(item, 0, 0, 0, 0, "auto", "feed", 0, DPRole.NONE, false, false, drama, config));
        assertTrue(reporter.reportVideoOver(item, 0, 0, 0, 10, 50, 0, "auto", "none", 0, DPRole.NONE, false, false, null, null));
        JSONObject over = last("video_over_draw");
        assertEquals(50, over.getInt("percent"));
        assertFalse(over.has("skit_id"));

        reporter.resetPlayStarted();
        assertTrue(reporter.reportVideoPlay(item, 0, 0, 0, 0, "auto", "feed", 0, DPRole.NONE, false, false, null, null));
    }

    @Test
    public void shortVideoOutsideTheDrawKeepsPlainNameAndCategory() throws Exception {
        FavoriteItem item = drawItem();
        item.setDrawVideo(false);
        reporter.configure("push", "drama_feed", null, "skit");
        assertTrue(reporter.reportVideoPlay(item, 3, 0, 0, 0, "auto", "feed", 7L, DPRole.NONE, false, false, null, null));
        JSONObject play = last("video_play");
        assertEquals("hotsoon_video", play.getString("category_name"));
        assertEquals(0, play.getInt("is_in_album"));

        reporter.resetPlayStarted();
        assertTrue(reporter.reportVideoPlay(item, 3, 0, 0, 0, "auto", "feed", 0, DPRole.USER, false, false, null, null));
        assertEquals("click_user", last("video_play_draw").getString("enter_from"));
    }
}
