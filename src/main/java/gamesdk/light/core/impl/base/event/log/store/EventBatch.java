/*
 * Holds an ordered list of LogEvent objects that moves between the in-memory upload queue and the
 * SQLite store. toJsonArray turns a batch into an array of event payloads, one per event, in list
 * order.
 */
package gamesdk.light.core.impl.base.event.log.store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EventBatch {
    private List<LogEvent> events = new ArrayList<>();

    public synchronized int size() {
        return events.size();
    }

    public void add(LogEvent event) {
        events.add(event);
    }

    public void addAll(EventBatch other) {
        List<LogEvent> otherEvents = other.getEvents();
        if (otherEvents != null) {
            for (LogEvent event : otherEvents) {
                add(event);
            }
        }
    }

    /**
     * Returns the backing list itself, so callers such as EventStore.insertEvents work on the
     * batch's live contents.
     */
    public List<LogEvent> getEvents() {
        return events;
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (LogEvent event : events) {
            array.put(event.getPayload());
        }
        return array;
    }

    public EventBatch() {
    }

    public EventBatch(LogEvent event) {
        add(event);
    }
}
