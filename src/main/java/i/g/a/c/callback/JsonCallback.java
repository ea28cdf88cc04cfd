package i.g.a.c.callback;

import org.json.JSONObject;

/**
 * Both methods receive a JSONObject. onSuccess may get null when JsonParseTask cannot parse the
 * body.
 */
public interface JsonCallback {
    /**
     * 典型回调成功处理.
     *
     * @param data 请求解析后的数据
     */
    void onSuccess(JSONObject data);

    /**
     * 典型回调失败处理.
     *
     * @param data 错误信息
     */
    void onFailure(JSONObject data);
}
