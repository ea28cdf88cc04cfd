package app.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflection: a class or an object, then calls, fields and constructors on it, each step
 * wrapping its result. Classes that may be absent from the build (optional components) are reached
 * this way; any failure is a ReflectException.
 */
public class ReflectFactory {
    private final Class<?> type;
    private final Object object;

    private ReflectFactory(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectFactory on(String className) {
        try {
            return new ReflectFactory(Class.forName(className), null);
        } catch (Throwable t) {
            throw new ReflectException(t);
        }
    }

    public static ReflectFactory on(Class<?> type) {
        return new ReflectFactory(type, null);
    }

    public static ReflectFactory forClass(String className) {
        return on(className);
    }

    public static ReflectFactory onClass(String className) {
        return on(className);
    }

    public static ReflectFactory forName(String className) {
        return on(className);
    }

    public static ReflectFactory onObject(Object object) {
        if (object == null) {
            throw new ReflectException("null object");
        }
        return new ReflectFactory(object.getClass(), object);
    }

    private static ReflectFactory wrap(Object value) {
        return value == null ? new ReflectFactory(Object.class, null) : new ReflectFactory(value.getClass(), value);
    }

    /** The wrapped object (null for a class, or for a call that returned nothing). */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /** Calls the named method (static on a class, else on the object) with the arguments. */
    public ReflectFactory call(String name, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), values)
                        && (object != null || Modifier.isStatic(method.getModifiers()))) {
                    try {
                        method.setAccessible(true);
                        return wrap(method.invoke(object, values));
                    } catch (InvocationTargetException e) {
                        throw new ReflectException(e.getCause());
                    } catch (Throwable t) {
                        throw new ReflectException(t);
                    }
                }
            }
        }
        throw new ReflectException("no method " + name + " on " + type.getName());
    }

    public ReflectFactory field(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return wrap(field.get(object));
            } catch (NoSuchFieldException ignored) {
            } catch (Throwable t) {
                throw new ReflectException(t);
            }
        }
        throw new ReflectException("no field " + name + " on " + type.getName());
    }

    /** A new instance of the class through the constructor that takes the arguments. */
    public ReflectFactory create(Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), values)) {
                try {
                    constructor.setAccessible(true);
                    return wrap(constructor.newInstance(values));
                } catch (InvocationTargetException e) {
                    throw new ReflectException(e.getCause());
                } catch (Throwable t) {
                    throw new ReflectException(t);
                }
            }
        }
        throw new ReflectException("no constructor on " + type.getName());
    }

    public ReflectFactory newInstance(Object... args) {
        return create(args);
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = box(params[i]);
            if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
