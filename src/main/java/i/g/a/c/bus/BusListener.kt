/*
 * Receives events dispatched by EventBus, which catches and ignores anything onEvent throws.
 */
package i.g.a.c.bus

import org.json.JSONException

/**
 * 事件监听器（~ EventBus：事件发布/订阅模式）
 */
interface BusListener {
    @Throws(JSONException::class)
    fun onEvent(event: BusEvent?)
}
