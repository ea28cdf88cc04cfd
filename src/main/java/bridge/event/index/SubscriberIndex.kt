package bridge.event.index

import bridge.core.SubscriptionMap
import java.lang.reflect.Method

/**
 * 订阅者索引
 */
interface SubscriberIndex {

    /**
     * 获取当前订阅者 class 映射表
     */
    fun getSubscriberClassMap(classMap: MutableMap<String, Class<*>>)

    /**
     * 获取当前订阅者 info 映射表
     */
    fun getSubscriberInfoMap(infoMap: MutableMap<Class<*>, SubscriptionMap>, bridgeName: String)

    /**
     * 获取当前订阅者 Method 映射表
     */
    fun fillMethodMap(classMap: MutableMap<Class<*>, Method>)
}
