/*
 * Mutable item with a fixed name, a label, an untyped value and an enabled flag.
 */
package com.bytedance.ies.xbridge.model.item

/**
 * a named item
 */
class NamedItem(val name: String) {
    var label = ""
    var value:Any? = null
    var enabled = true
}
