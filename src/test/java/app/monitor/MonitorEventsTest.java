package app.monitor;

import static org.junit.Assert.assertEquals;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.sdk.shop.core.event.EventDispatcher;

/**
 * The event processors the cashier registers: every event goes to the monitor, request events
 * as a duration, and only lags of 700 ms or more as lags; each carries the cashier's device id.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorEventsTest {

    @Test
    public void registeredProcessorsReportEventsRequestsAndLongLags() throws Exception {
        AdConfig2.appContext = RuntimeEnvironment.getApplication();
        AdConfig2.did = "did-monitor";
        MonitorInitializer.registerEventProcessors();

        EventDispatcher.INSTANCE.dispatch("lag", new JSONObject().put("cost", 699).put("scene", "pay"));
        EventDispatcher.INSTANCE.dispatch("lag", new JSONObject().put("cost", 700).put("scene", "pay"));
        EventDispatcher.INSTANCE.dispatch("request_create_order", new JSONObject().put("duration", 120));

        List<String> services = new ArrayList<>();
        JSONObject lag = null;
        JSONObject request = null;
        for (JSONObject event : SDKMonitorUtils.getInstance("YOUR_MONITOR_AID").pendingEvents()) {
            services.add(event.getString("service"));
            if (event.getString("service").equals("perf_lag")) {
                lag = event;
            } else if (event.getString("service").equals("perf_request")) {
                request = event;
            }
        }
        assertEquals(List.of("lag", "lag", "perf_lag", "request_create_order", "perf_request"), services);
        assertEquals(700, lag.getJSONObject("metric").getLong("cost"));
        assertEquals("pay", lag.getJSONObject("category").getString("scene"));
        assertEquals("did-monitor", lag.getJSONObject("common").getString("device_id"));
        assertEquals(120, request.getJSONObject("metric").getLong("duration"));
        assertEquals("request_create_order", request.getJSONObject("category").getString("api"));
    }
}
