/*
 * Stand-in for the xbridge method context (com.bytedance.ies.xbridge.model.context, can't be had):
 * holds the host objects (Context, Activity, WebView, listeners ...) that methods ask for by class,
 * strongly or weakly held.
 */
package com.bytedance.ies.xbridge.model.context;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class XContextProviderFactory {
    private final Map<Class<?>, Object> holders = new LinkedHashMap<>();

    public <T> void registerHolder(Class<T> clazz, T instance) {
        holders.put(clazz, instance);
    }

    public <T> void registerWeakHolder(Class<T> clazz, T instance) {
        holders.put(clazz, new WeakReference<Object>(instance));
    }

    public void removeProvider(Class<?> clazz) {
        holders.remove(clazz);
    }

    /** Drops every held object, as a page does when it goes. */
    public void removeAll() {
        holders.clear();
    }


    /** The instance held for the class, else one held for a subclass of it; null when none. */
    @SuppressWarnings("unchecked")
    public <T> T provideInstance(Class<T> clazz) {
        Object held = unwrap(holders.get(clazz));
        if (held != null) {
            return (T) held;
        }
        for (Object value : holders.values()) {
            Object v = unwrap(value);
            if (clazz.isInstance(v)) {
                return (T) v;
            }
        }
        return null;
    }

    /** Takes every holder of the other factory, replacing ones of the same class. */
    public void merge(XContextProviderFactory other) {
        if (other != null && other != this) {
            holders.putAll(other.holders);
        }
    }

    private static Object unwrap(Object value) {
        return value instanceof WeakReference ? ((WeakReference<?>) value).get() : value;
    }
}
