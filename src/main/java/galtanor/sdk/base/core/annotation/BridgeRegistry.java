package galtanor.sdk.base.core.annotation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.bridge.AdSession;
import app.bridge.BridgeResult;

/**
 * The page methods of one handler, read from its {@link BridgeMethod} annotations. A call gives each
 * {@link BridgeArg} argument the page's value under its name (converted to the argument's type, an
 * absent value as "", 0 or its default) and the {@link BridgeParamFlag} argument the call itself.
 */
public final class BridgeRegistry {
    private final Object handler;
    private final Map<String, Method> methods = new LinkedHashMap<>();

    public BridgeRegistry(Object handler) {
        this.handler = handler;
        for (Method method : handler.getClass().getMethods()) {
            BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
            if (bridgeMethod != null) {
                methods.put(bridgeMethod.name(), method);
            }
        }
    }

    public Set<String> getNames() {
        return methods.keySet();
    }

    /** Runs the method registered under the name; false when there is none. */
    public boolean call(String name, JSONObject params, AdSession session) {
        Method method = methods.get(name);
        if (method == null) {
            return false;
        }
        JSONObject values = params == null ? new JSONObject() : params;
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = argument(types[i], annotations[i], values, session);
        }
        try {
            method.invoke(handler, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            if (session != null) {
                session.sendResult(BridgeResult.failure(String.valueOf(e.getCause() == null ? e : e.getCause())));
            }
        }
        return true;
    }

    private static Object argument(Class<?> type, Annotation[] annotations, JSONObject values, AdSession session) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof BridgeParamFlag) {
                return session;
            }
            if (annotation instanceof BridgeArg) {
                BridgeArg arg = (BridgeArg) annotation;
                String key = arg.name();
                if (type == int.class) {
                    return values.optInt(key, arg.defaultInt());
                } else if (type == long.class) {
                    return values.optLong(key);
                } else if (type == boolean.class) {
                    return values.optBoolean(key);
                } else if (type == double.class) {
                    return values.optDouble(key, 0);
                } else if (type == JSONObject.class) {
                    return values.optJSONObject(key);
                } else if (type == JSONArray.class) {
                    return values.optJSONArray(key);
                }
                return values.optString(key, "");
            }
        }
        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
    }
}
