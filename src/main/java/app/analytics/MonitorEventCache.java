/*
 * Holds monitor events back until a device id is known, then forwards them to
 * AlveNixConfigManager.onMonitorEvent. addMonitorEvent wraps its arguments in a MonitorEvent.
 * While getDeviceId is empty, the event joins the static cachedEvents list and hasCachedEvents is
 * raised. Otherwise the event is dispatched at once and flushCachedEvents drains the backlog.
 * Every dispatch first passes through logMonitorEvent, which prints only in debug mode.
 */
package app.analytics;

import android.text.TextUtils;

import com.bytedance.ug.sdk.alvenix.api.model.MonitorEvent;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import ads.manager.AlveNixConfigManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MonitorEventCache {
    private static String TAG = "alvenix_monitor";
    /**
     * Read without a lock as a cheap early exit in flushCachedEvents. Being volatile, a set made
     * on one thread is seen by the next flush on another.
     */
    private static volatile boolean hasCachedEvents = false;
    private static CopyOnWriteArrayList<MonitorEvent> cachedEvents = new CopyOnWriteArrayList<>();

    public static void flushCachedEvents(){
        if (!hasCachedEvents){
            return;
        }
        Logger.d(TAG, "flushCacheMonitorEvent");
        // The list itself is the lock, so a second concurrent flush waits, then finds the list
        // already cleared and returns. The flag is dropped first, inside the lock.
        synchronized (cachedEvents){
            hasCachedEvents = false;
            if (cachedEvents.size() <= 0){
                return;
            }
            Iterator<MonitorEvent> iterator = cachedEvents.iterator();
            if (iterator == null){
                return;
            }
            while (iterator.hasNext()) {
                MonitorEvent monitorEvent = iterator.next();
                dispatchEvent(monitorEvent);
            }
            // The list is emptied in one step, only after every cached event has been dispatched
            // in insertion order.
            cachedEvents.clear();
            Logger.d(TAG, "flush cache monitor end");
        }
    }

    private static void dispatchEvent(MonitorEvent monitorEvent) {
        if (monitorEvent == null){
            return;
        }
        logMonitorEvent(monitorEvent);
        AlveNixConfigManager.getInstance().onMonitorEvent(monitorEvent);
    }

    public static void addMonitorEvent(String serviceName, int status, JSONObject duration, Map<String, String> category, Map<String, Double> metric,
                                       JSONObject logExtra){
        MonitorEvent monitorEvent = new MonitorEvent();
        monitorEvent.setServiceName(serviceName);
        monitorEvent.setStatus(status);
        monitorEvent.setCategory(category);
        monitorEvent.setDuration(duration);
        monitorEvent.setLogExtra(logExtra);
        monitorEvent.setMetric(metric);

        String did = AlveNixConfigManager.getInstance().getDeviceId();
        if (TextUtils.isEmpty(did)){
            Logger.d(TAG, "add cache monitor event");
            cachedEvents.add(monitorEvent);
            hasCachedEvents = true;
        } else {
            // With a known device id, the new event goes out first. It reaches onMonitorEvent
            // ahead of the older cached events that the flush drains right after.
            dispatchEvent(monitorEvent);
            flushCachedEvents();
        }
    }

    private static void logMonitorEvent(final MonitorEvent monitorEvent) {
        try {
            final boolean debug = AlveNixConfigManager.getInstance().isDebug();
            if (!debug) {
                return;
            }

            if (monitorEvent == null) {
                return;
            }

            String serviceName = monitorEvent.getServiceName();
            int status = monitorEvent.getStatus();
            JSONObject duration = monitorEvent.getDuration();
            Map<String, String> category = monitorEvent.getCategory();
            Map<String, Double> metric = monitorEvent.getMetric();
            JSONObject logExtra = monitorEvent.getLogExtra();

            // Null parts print as the literal "empty", so the debug line always has the same
            // shape.
            String categoryStr = (category != null) ? category.toString() : "empty";
            String metricStr = (metric != null) ? metric.toString() : "empty";
            String durationStr = (duration != null) ? duration.toString() : "empty";
            String logExtraStr = (logExtra != null) ? logExtra.toString() : "empty";
            String did = AlveNixConfigManager.getInstance().getDeviceId();


            String logTag = "AlveNixSdkMonitor:" + serviceName;
            String logMessage = "status: " + status + ", category: " + categoryStr + ", metric: " + metricStr +
                    ", duration: " + durationStr + ", logExtra: " + logExtraStr + ", did : " + did;
            Logger.i(logTag, logMessage);
        } catch (Throwable e) {
            Logger.d("PL", e.getMessage(), e);
        }
    }
}
