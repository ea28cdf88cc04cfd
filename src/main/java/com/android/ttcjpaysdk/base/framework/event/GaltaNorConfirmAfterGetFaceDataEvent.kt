/*
 * Bus event that holds a face-verification result and turns it into request JSON for two callers.
 * Both builders start from a fresh object holding face_app_id, face_veri_ticket and face_sdk_data,
 * then add their own scene keys. The isFrom checks classify source.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.json.CJPayObject

import event.bus.BusEvent
import app.util.JsonUtils
import wallet.annotation.FieldMarker

import kotlin.jvm.JvmField

import org.json.JSONObject

class GaltaNorConfirmAfterGetFaceDataEvent(
    @JvmField var ticket: String = "",
    @JvmField var sdkData: String = "",
    @JvmField var faceAppId: String = "",
    @JvmField var scene: String = "",
    @FieldMarker @JvmField var source: Int = -1,
    @JvmField var faceScene: String = ""
): BusEvent(), CJPayObject {

    private fun getCommonFaceCheckParams(): JSONObject {
        val faceCheckParams = JSONObject()
        JsonUtils.putSafely(faceCheckParams, "face_app_id", faceAppId)
        JsonUtils.putSafely(faceCheckParams, "face_veri_ticket", ticket)
        JsonUtils.putSafely(faceCheckParams, "face_sdk_data", sdkData)
        return faceCheckParams
    }

    /**
     * Writes scene under face_scene, so for scene "a" the result has four keys, the last being
     * face_scene="a".
     */
    fun getFaceCheckParamsForCashDesk() : JSONObject {
        val faceCheckParams = getCommonFaceCheckParams()
        JsonUtils.putSafely(faceCheckParams, "face_scene", scene)
        return faceCheckParams
    }

    fun getFaceCheckParamsForMember() : JSONObject {
        val faceCheckParams = getCommonFaceCheckParams()
        // Here scene keeps its own key, and face_scene is filled from faceScene instead.
        JsonUtils.putSafely(faceCheckParams, "scene", scene)
        JsonUtils.putSafely(faceCheckParams, "face_scene", faceScene)
        return faceCheckParams
    }

    /**
     * Each check is an exact match, so at most one is true, and the default source of -1 matches
     * none.
     */
    fun isFromBullet(): Boolean {
        return source == 1003
    }

    fun isFromBindCard(): Boolean {
        return source == 1001
    }

    fun isFromPay(): Boolean {
        return source == 1000
    }

    fun isFromPwdWrongVerify(): Boolean {
        return source == 1004
    }
}
