/*
 * Describes one subscriber method parameter by position, type, name, value and an optional flag.
 */
package bridge.core;

public class SubscriberParam {
    private int index;
    private Class<?> type;
    private String name;
    private Object value;
    private boolean optional;

    public SubscriberParam(int index, Class<?> type, String name, Object value, boolean optional) {
        this(index);
        this.type = type;
        this.name = name;
        this.value = value;
        this.optional = optional;
    }
    /**
     * Sets only the position, leaving type, name and value null and optional false; the
     * five-argument constructor calls this first, then fills in the rest.
     */
    public SubscriberParam(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean isOptional() {
        return optional;
    }
}
