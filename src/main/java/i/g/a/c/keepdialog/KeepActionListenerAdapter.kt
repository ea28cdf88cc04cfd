/*
 * Implements every listener callback as an empty body and serves as the config's default listener,
 * so subclasses override only the events they care about.
 */
package i.g.a.c.keepdialog

import org.json.JSONObject

open class KeepActionListenerAdapter : KeepActionListener {
    override fun onShow(type: Int, keepDialogParams: JSONObject) {

    }

    override fun onConfirm(isDiscount: Boolean, type: Int,  keepDialogParams: JSONObject) {

    }

    override fun onCancel(isDiscount: Boolean, type: Int,  keepDialogParams: JSONObject) {

    }

    override fun onAnother(isDiscount: Boolean, type: Int, keepDialogParams: JSONObject) {

    }
}
