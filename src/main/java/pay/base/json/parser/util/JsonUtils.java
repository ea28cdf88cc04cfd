package pay.base.json.parser.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The cashier's bean to JSON writer: each public, non-static field of a bean becomes a key, nested
 * beans, lists and maps become JSON objects and arrays; and the reader back, which fills a bean's
 * public fields from the keys of the same names.
 */
public class JsonUtils {
    /** The bean read from JSON text; null for empty or broken text or a bean that can't be made. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return fromJsonObject(new JSONObject(json), type);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A new bean whose public fields take the values of the keys of the same names; keys it has no
     * field for, and values of another type, are passed over. Null JSON gives null.
     */
    public static <T> T fromJsonObject(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName())) {
                    continue;
                }
                Object value = fromJsonValue(json.opt(field.getName()), field.getType(), field.getGenericType());
                if (value != null) {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static Object fromJsonValue(Object value, Class<?> type, Type generic) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : null;
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : null;
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : null;
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (CJPayObject.class.isAssignableFrom(type) && value instanceof JSONObject) {
            return fromJsonObject((JSONObject) value, type);
        }
        if (java.util.List.class.isAssignableFrom(type) && value instanceof JSONArray
                && generic instanceof ParameterizedType) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (!(item instanceof Class)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object one = fromJsonValue(array.opt(i), (Class<?>) item, item);
                if (one != null) {
                    list.add(one);
                }
            }
            return list;
        }
        if (java.util.Map.class.isAssignableFrom(type) && value instanceof JSONObject
                && generic instanceof ParameterizedType
                && type.isAssignableFrom(java.util.HashMap.class)) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[1];
            if (!(item instanceof Class)) {
                return null;
            }
            JSONObject json = (JSONObject) value;
            java.util.HashMap<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object one = fromJsonValue(json.opt(key), (Class<?>) item, item);
                if (one != null) {
                    map.put(key, one);
                }
            }
            return map;
        }
        return null;
    }

    /** The bean as JSON, or null for a null bean or a field that can't be read. */
    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            for (Field field : bean.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                json.put(field.getName(), toJsonValue(field.get(bean)));
            }
            return json;
        } catch (IllegalAccessException | JSONException e) {
            return null;
        }
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof CJPayObject) {
            return toJsonObject(value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
            }
            return json;
        }
        return value;
    }
}
