package com.bytedance.ug.sdk.detect

/**
 * 检测任务定义
 */
interface IDetectable {

    /**
     * 检测任务名称
     */
    fun name(): String
    /**
     * 检测任务Detect方法
     */
    fun detect(): DetectResult
}
