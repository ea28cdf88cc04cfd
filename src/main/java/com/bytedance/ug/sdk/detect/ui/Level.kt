/*
 * Severity of an item shown in the alert activity, listed from most severe.
 */
package com.bytedance.ug.sdk.detect.ui

enum class Level {
    //不可以继续关键错误
    FATAL,

    //必须重视处理的错误
    ERROR,
}
