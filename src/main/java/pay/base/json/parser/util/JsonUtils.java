package pay.base.json.parser.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The cashier's bean to JSON writer: each public, non-static field of a bean becomes a key, nested
 * beans, lists and maps become JSON objects and arrays.
 */
public class JsonUtils {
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
