/*
 * Receives a unit's outcome. The success message may be null, but the failure message may not.
 */
package com.bytedance.ug.sdk.detect

interface IUnitResultCallback {

    /** * 检测成功 * */
    fun onSuccess(msg: String?)

    /** * 检测失败 * */
    fun onFail(msg: String)
}
