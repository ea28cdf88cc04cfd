/*
 * Bus event tagged with a source string. isFromH5 and isFromBullet each need exact equality with
 * one constant, so an empty source fails both.
 */
package app.activity.event

import event.bus.BusEvent

class FaceSourceEvent(private val from: String = "") : BusEvent() {
    val isFromH5: Boolean
        get() = FACE_PLUS_FROM_H5 == this.from

    val isFromBullet: Boolean
        get() = FACE_PLUS_FROM_BULLET == this.from

    companion object {
        const val FACE_PLUS_FROM_H5: String = "face_plus_from_h5"
        const val FACE_PLUS_FROM_BULLET: String = "face_plus_from_bullet"
    }
}
