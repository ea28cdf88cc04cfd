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

    /** Keys under which a flow keeps each step's input and output, by step class name. */
    public static final String INPUT = "input:";
    public static final String OUTPUT = "output:";

    /** The input the given step ran on. */
    @SuppressWarnings("unchecked")
    public <R> R find(Class<?> step) {
        return (R) params.get(INPUT + step.getName());
    }

    /** The output the given step handed on. */
    public Object get(Class<?> step) {
        return params.get(OUTPUT + step.getName());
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
