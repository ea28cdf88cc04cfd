package event.bus

/**
 * 轻量事件对象，承载业务间消息。
 */
open class BusEvent
