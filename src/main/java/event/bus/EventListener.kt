/*
 * The contract for bus listeners: the event classes they declare, and the callback that receives
 * matching events.
 */
package event.bus

interface EventListener {

    /**
     * 返回该监听器关注的事件类型数组。
     */
    fun listEvents(): Array<Class<out BusEvent>>

    /**
     * 当匹配的事件触发时回调。
     */
    fun onEvent(event: BusEvent)
}
