/*
 * Bus event that carries an eventCode and a data string; the companion exposes two fixed strings
 * through getters, since nothing in this class reassigns them.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.json.CJPayObject

import event.bus.BusEvent

import kotlin.jvm.JvmField

class GaltaNorMiniAppCallbackEvent(@JvmField var eventCode: String = "", @JvmField var data: String = "") : BusEvent(), CJPayObject {

    companion object {
        private var HAS_CARD = "has_card"
        private var NONE_CARD = "none_card"

        fun getHasCard(): String {
            return HAS_CARD
        }

        fun getNoneCard(): String {
            return NONE_CARD
        }
    }
}
