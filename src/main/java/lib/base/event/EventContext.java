package lib.base.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A step's place in a running update flow: the params the whole flow shares (request type, API
 * version, ...) and the way on to the next step, which takes this step's output.
 */
public class EventContext<T> {

    /** The rest of the flow after one step. */
    public interface Next<T> {
        Object proceed(T output) throws Throwable;
    }

    private final Map<String, Object> params;
    private final Next<T> next;

    public EventContext(Map<String, Object> params, Next<T> next) {
        this.params = params == null ? new ConcurrentHashMap<String, Object>() : params;
        this.next = next;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /** Hands this step's output to the rest of the flow; the end of the flow returns it. */
    public Object proceed(T output) throws Throwable {
        return next == null ? output : next.proceed(output);
    }
}
