/*
 * Writes one log line per detection result through the dependency held by Detector and labels each
 * line by severity. Nothing is logged while that dependency is null.
 */
package com.bytedance.ug.sdk.detect.poster

import android.support.annotation.CallSuper
import android.util.Log

import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.detect.IDetectorDepend
import com.bytedance.ug.sdk.detect.IPoster

open class DefaultLogPoster : IPoster {
    private val TAG = "SDK_Detector"
    /**
     * Subclasses that override post must call this so logging still happens, as DefaultDebugPoster
     * does before it shows its dialog.
     */
    @CallSuper
    override fun post(results: List<DetectResult>) {
        results.forEach {
            // All four severities log at Log.ERROR priority and differ only in their message
            // label. A result of any other type logs nothing.
            when {
                it is DetectResult.FATAL -> {
                    Detector.depend?.onLog(
                        Log.ERROR,
                        TAG, "检测项:${it.name}\r\n 错误类型:严重错误!\r\n 详情:${it.msg}\r\n"
                    )
                }
                it is DetectResult.ERROR -> {
                    Detector.depend?.onLog(
                        Log.ERROR,
                        TAG, "检测项:${it.name}\r\n 错误类型:严重警告!\r\n 详情:${it.msg}\r\n"
                    )
                }
                it is DetectResult.WARNING -> {
                    Detector.depend?.onLog(
                        Log.ERROR,
                        TAG, "检测项:${it.name}\r\n 错误类型:警告\r\n 详情:${it.msg}\r\n"
                    )
                }
                it is DetectResult.SUCCESS -> {
                    Detector.depend?.onLog(
                        Log.ERROR,
                        TAG, "检测项:${it.name}\r\n \r\n 详情:${it.msg}\r\n"
                    )
                }
            }
        }
    }
}
