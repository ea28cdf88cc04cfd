/*
 * Collects subscriber method records in a HashMap keyed by method name.
 */
package bridge.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionMap {

    private final Map<String, SubscriberMethodInfo> methodInfos = new HashMap<>();

    public Collection<SubscriberMethodInfo> getInfos() {
        return methodInfos.values();
    }

    /**
     * A second record under the same name replaces the first, and getInfos returns a live view of
     * the stored values.
     */
    public void addInfo(String methodName, SubscriberMethodInfo info) {
        methodInfos.put(methodName, info);
    }

    public boolean hasInfo(String methodName) {
        return methodInfos.containsKey(methodName);
    }
}
