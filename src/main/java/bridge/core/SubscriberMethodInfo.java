/*
 * Immutable record of one subscriber method: its reflective Method plus name, alias, tag and
 * parameter descriptors, all fixed at construction. getParams returns the stored array itself, so
 * a caller that writes into it changes this record.
 */
package bridge.core;

import java.lang.reflect.Method;

public class SubscriberMethodInfo {
    private final Method method;
    private final String name;
    private final String alias;
    private final String tag;
    private final SubscriberParam[] params;
    public SubscriberMethodInfo(Method method, String name, String alias, String tag, SubscriberParam[] params) {
        this.method = method;
        this.name = name;
        this.alias = alias;
        this.tag = tag;
        this.params = params;
    }

    public Method getMethod(){
        return method;
    }

    public String getName(){
        return name;
    }

    public String getTag() {
        return tag;
    }

    public SubscriberParam[] getParams() {
        return params;
    }
}
