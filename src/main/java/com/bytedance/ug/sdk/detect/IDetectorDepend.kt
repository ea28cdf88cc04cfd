/*
 * Host-supplied logging hook, stored by Detector.init as Detector.depend.
 */
package com.bytedance.ug.sdk.detect

/**
 * 检测项的依赖输入
 */
interface IDetectorDepend {

    fun onLog(level: Int, tag: String, msg: String? = "", tr: Throwable? = null)
}
