package com.bytedance.ug.sdk.detect

/**
 * 检测结果
 */
sealed class DetectResult(val name: String, val msg: String) {


    /**
     * 检测失败,致命级别,会使 Detector.detect() 返回 false
     */
    class FATAL(name: String, msg: String) : DetectResult(name, msg)

    /**
     * 检测失败,错误级别
     */
    class ERROR(name: String, msg: String) : DetectResult(name, msg)

    /**
     * 检测失败,警告级别
     */
    class WARNING(name: String, msg: String) : DetectResult(name, msg)

    /**
     * 检测成功
     */
    class SUCCESS(name: String) : DetectResult(name, "success")
}
