/*
 * Handlers receive a code, string parameters, a JSON object and a Reply, and return a boolean.
 */
package jsbridge;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消息处理器
 */
public interface JsonHandler {
    boolean handle(int code, Map<String, String> params, JSONObject json, Reply reply);

    interface Reply {

    }
}
