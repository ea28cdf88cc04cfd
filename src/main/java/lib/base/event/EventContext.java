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
    /** Key of the id that every step of one flow run shares. */
    public static final String FLOW_ID = "flow_id";

    /** The input the given step ran on. */
    @SuppressWarnings("unchecked")
    public <R> R find(Class<?> step) {
        return (R) params.get(INPUT + step.getName());
    }

    /** The output the given step handed on. */
    @SuppressWarnings("unchecked")
    public <R> R get(Class<?> step) {
        return (R) params.get(OUTPUT + step.getName());
    }

    /** The (address, package) pair a check step handed on. */
    public <A, B> android.util.Pair<A, B> getPair(Class<?> step) {
        return get(step);
    }

    /** A param of the whole flow (request type, API version, ...). */
    public Object getExtra(String key) {
        return getParam(key);
    }

    public void put(String key, Object value) {
        putParam(key, value);
    }

    /** Runs the flow this context heads on the given input; the flow logs its own failure. */
    public void dispatch(T input) {
        try {
            proceed(input);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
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
