/*
 * Bus event carrying a string-to-string map.
 */
package auth.event

import event.bus.BusEvent

/**
 * 获取授权额外参数事件
 *  */
class AuthExtrasEvent : BusEvent() {

    var extras: HashMap<String, String> = HashMap()
        /**
         * Outside code can edit the map's contents but cannot replace the map.
         */
        private set
}
