package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content events: the builder's fixed fields, the caller's extras (whole numbers and strings only),
 * the host's common params over them, and end_type last.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBuilderTest {

    @After
    public void clearCommonParams() {
        EventBuilder.commonParams = null;
    }

    private static JSONObject lastEvent(String name) throws Exception {
        List<JSONObject> events = AppLog.getEvents();
        JSONObject last = events.get(events.size() - 1);
        assertEquals(name, last.getString("event"));
        return last.getJSONObject("params");
    }

    @Test
    public void sendMergesExtrasCommonParamsAndEndType() throws Exception {
        Map<String, Object> extras = new HashMap<>();
        extras.put("group_id", 7001L);
        extras.put("duration", 12);
        extras.put("ratio", 0.5);
        extras.put("from", "extra");
        extras.put("end_type", "outside");
        Map<String, Object> hostParams = new HashMap<>();
        hostParams.put("from", "host");
        hostParams.put("end_type", "host");
        EventBuilder.commonParams = () -> hostParams;

        EventBuilder.create("drama_feed", "client_show", "push", extras).putString("position", "detail").send();

        JSONObject params = lastEvent("client_show");
        assertEquals("drama_feed", params.getString("category"));
        assertEquals("detail", params.getString("position"));
        assertEquals(7001L, params.getLong("group_id"));
        assertEquals(12, params.getInt("duration"));
        assertFalse(params.has("ratio"));
        assertEquals("host", params.getString("from"));
        assertEquals("outside", params.getString("end_type"));
    }

    @Test
    public void endTypeDefaultsToInside() throws Exception {
        Map<String, Object> extras = new HashMap<>();
        extras.put("end_type", 3);
        EventBuilder.create("drama_feed", "rt_dislike", null, extras).send();

        assertEquals("inside", lastEvent("rt_dislike").getString("end_type"));
    }
}
