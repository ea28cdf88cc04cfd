package bridge.core;

import java.util.Map;

/**
 * Implementations fill the map passed in rather than returning one.
 */
public interface SubscriberIndex {
    /**
     * 获取所有订阅者类的映射。
     *
     * @param map 用于填充的映射
     */
    public void getSubscriberClassMap(Map<String, Class<?>> map);

    /**
     * 获取指定名称对应的订阅者映射：类 -> {@link SubscriptionMap}。
     *
     * @param map 用于填充的映射
     * @param name 要查询的名称
     */
    public void getSubscriberInfoMap(Map<Class<?>, SubscriptionMap> map, String name);
}
