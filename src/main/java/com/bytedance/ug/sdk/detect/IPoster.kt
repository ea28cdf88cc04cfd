/*
 * Receives the full batch of results from detect() or postDirectly().
 */
package com.bytedance.ug.sdk.detect

/**
 * 检测结果上报实现
 */
interface IPoster {

    fun post(results: List<DetectResult>)
}
