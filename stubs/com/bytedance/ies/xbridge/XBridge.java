/*
 * Stand-in for the xbridge method registry (com.bytedance.ies.xbridge.XBridge, can't be had): method
 * classes by platform and by the name their instance reports; ALL covers every platform.
 */
package com.bytedance.ies.xbridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XBridge {
    public static final String DEFAULT_NAMESPACE = "DEFAULT";

    private static final Map<XBridgePlatformType, Map<String, Class<? extends XBridgeMethod>>> METHODS =
            new LinkedHashMap<>();

    private XBridge() {
    }

    public static void registerMethod(Class<? extends XBridgeMethod> clazz) {
        registerMethod(clazz, XBridgePlatformType.ALL);
    }

    public static synchronized void registerMethod(Class<? extends XBridgeMethod> clazz, XBridgePlatformType type) {
        XBridgeMethod method = newInstance(clazz);
        if (method == null) {
            return;
        }
        Map<String, Class<? extends XBridgeMethod>> byName = METHODS.get(type);
        if (byName == null) {
            byName = new LinkedHashMap<>();
            METHODS.put(type, byName);
        }
        byName.put(method.getName(), clazz);
    }

    /** The class registered under the name for the platform (or for ALL); null when none. */
    public static synchronized Class<? extends XBridgeMethod> findMethodClass(XBridgePlatformType type, String name,
                                                                           String namespace) {
        for (Map.Entry<XBridgePlatformType, Map<String, Class<? extends XBridgeMethod>>> e : METHODS.entrySet()) {
            if (type == XBridgePlatformType.ALL || e.getKey() == type || e.getKey() == XBridgePlatformType.ALL) {
                Class<? extends XBridgeMethod> c = e.getValue().get(name);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Every class registered for the platform or for ALL, each once. */
    public static synchronized List<Class<? extends XBridgeMethod>> getMethodClasses(XBridgePlatformType type) {
        List<Class<? extends XBridgeMethod>> out = new ArrayList<>();
        for (Map.Entry<XBridgePlatformType, Map<String, Class<? extends XBridgeMethod>>> e : METHODS.entrySet()) {
            if (e.getKey() == type || e.getKey() == XBridgePlatformType.ALL || type == XBridgePlatformType.ALL) {
                for (Class<? extends XBridgeMethod> c : e.getValue().values()) {
                    if (!out.contains(c)) {
                        out.add(c);
                    }
                }
            }
        }
        return out;
    }

    public static XBridgeMethod newInstance(Class<? extends XBridgeMethod> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
