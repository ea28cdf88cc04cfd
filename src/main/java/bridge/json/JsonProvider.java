package bridge.json;

import org.json.JSONObject;

/**
 * Types that can render themselves as a JSON object.
 */
public interface JsonProvider extends JsonMarker {
    /**
     * 生成对应数据的json对象
     *
     * @return json 对象
     */
    JSONObject toJsonObject();
}
