package sdk.common.component.core;

/**
 * One interface a component needs before it can be created. A required one blocks creation until
 * it is set; an optional one does not.
 */
public class Dependency<T> {
    public enum Type {
        REQUIRED,
        OPTIONAL
    }

    private final Class<T> itf;
    private final Type type;

    private Dependency(Class<T> itf, Type type) {
        this.itf = itf;
        this.type = type;
    }

    public static <T> Dependency<T> on(Class<T> itf) {
        return new Dependency<>(itf, Type.REQUIRED);
    }

    public Class<T> getInterface() {
        return itf;
    }

    public Type getType() {
        return type;
    }
}
