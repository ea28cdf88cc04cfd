package cashier.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.monitor.EventTracker;

/** A cashier call's track info: its ids become the common params of the events that follow. */
@RunWith(RobolectricTestRunner.class)
public class CashierEventTrackerTest {

    @Test
    public void serviceTenMovesTheIdsFromTheTrackInfoToTheCommonParams() throws Exception {
        String json = "{\"trade_no\":\"t-3\",\"track_info\":{\"app_id\":\"a-1\",\"merchant_id\":\"m-1\",\"scene\":\"drama\"}}";

        JSONObject rewritten = new JSONObject(CashierEventTracker.INSTANCE.reportCashierByService(json, "p=1", 10));
        JSONObject trackInfo = rewritten.getJSONObject("track_info");
        assertFalse(trackInfo.has("app_id"));
        assertFalse(trackInfo.has("merchant_id"));
        assertEquals("drama", trackInfo.getString("scene"));
        assertEquals("t-3", rewritten.getString("trade_no"));

        JSONObject common = EventTracker.getInstance().getCommonParams();
        assertEquals("a-1", common.getString("app_id"));
        assertEquals("m-1", common.getString("merchant_id"));
        assertEquals("10", common.getString("service"));

        // Another service leaves the caller's json as it was.
        assertEquals(json, CashierEventTracker.INSTANCE.reportCashierByService(json, null, 1));
    }
}
