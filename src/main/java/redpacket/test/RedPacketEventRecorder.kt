/*
 * Records red-packet dialog callbacks as strings in call order, such as onShow_ plus the dialog
 * type's name, or onClick_ plus the type name and the action; onOpenClick records nothing.
 */
package redpacket.test

import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback

class RedPacketEventRecorder(
    private val endCallback: (List<String>) -> Unit
) : IRedCallback {
    private val events = mutableListOf<String>()

    override fun onOpenClick() {}

    override fun onClick(type: DialogType, action: String) {
        events.add("onClick_${type.name}_${action}")
    }

    override fun onCloseClick(type: DialogType) {
        events.add("onCloseClick_${type.name}")
    }

    override fun onDismiss(type: DialogType) {
        events.add("onDismiss_${type.name}")
    }

    override fun onEnd(status: EndStatus) {
        events.add("onEnd_${status.name}")
        // Passes the same mutable list, not a copy, so the list already ends with the onEnd entry
        // added just above.
        endCallback(events)
    }

    override fun onShow(type: DialogType) {
        events.add("onShow_${type.name}")
    }
}
