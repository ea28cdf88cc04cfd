/*
 * Copies every top-level key of a JSONObject into a HashMap of strings through optString, so
 * non-string values arrive as their text form. A null input gives an empty map.
 */
package app.webbridge;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

//json转换成为map
public class JsonMapUtils {

    public static HashMap<String, String> jsonToMap(JSONObject jobj) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (jobj == null) return map;
        Iterator<String> keys = jobj.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jobj.optString(key);
                map.put(key, value);
            }
        } catch (Exception e) {

        }
        return map;
    }

}
