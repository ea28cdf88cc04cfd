/*
 * Static registry of JsonHandler instances: register appends them in call order to a shared list,
 * duplicates included, and getHandlers returns that list itself; get looks one up by message id in
 * a separate map.
 */
package jsbridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息处理器注册器
 */
public class HandlerRegistry {
    private static Map<Integer, JsonHandler> handlers = new HashMap<>();
    private static List<JsonHandler> handlerList = new ArrayList<>();

    public static JsonHandler get(int messageId) {
        return handlers.get(messageId);
    }

    public static List<JsonHandler> getHandlers() {
        return handlerList;
    }

    public static void register(JsonHandler... jsonHandlers) {
        Collections.addAll(handlerList, jsonHandlers);
    }

}
