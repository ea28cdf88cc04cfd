package com.bytedance.ug.sdk.alvenix.api.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward SDK's service registry. A service is registered per interface, either as the
 * default implementation or under a name (a debug identity such as "提现成功"); a lookup by name
 * falls back to the default when that name has nothing registered.
 */
public class ServiceManager {

    private static final String DEFAULT_NAME = "";

    private static volatile ServiceManager sInstance;

    private final Map<Class<?>, Map<String, Object>> mServices = new HashMap<>();

    public static ServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager();
                }
            }
        }
        return sInstance;
    }

    public <T> void registerService(Class<T> clazz, T impl) {
        registerService(clazz, DEFAULT_NAME, impl);
    }

    public synchronized <T> void registerService(Class<T> clazz, String name, T impl) {
        if (clazz == null || impl == null) {
            return;
        }
        Map<String, Object> named = mServices.get(clazz);
        if (named == null) {
            named = new HashMap<>();
            mServices.put(clazz, named);
        }
        named.put(name == null ? DEFAULT_NAME : name, impl);
    }

    public <T> T getService(Class<T> clazz) {
        return getService(clazz, DEFAULT_NAME);
    }

    public synchronized <T> T getService(Class<T> clazz, String name) {
        Map<String, Object> named = mServices.get(clazz);
        if (named == null) {
            return null;
        }
        Object impl = name == null ? null : named.get(name);
        if (impl == null) {
            impl = named.get(DEFAULT_NAME);
        }
        return clazz.cast(impl);
    }
}
