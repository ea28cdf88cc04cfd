/*
 * Checks an SDK's version against a range. detect() compares sdkVersion() with both bounds using
 * the subclass's comparator, and the two open hooks choose the result for each out-of-range side.
 */
package com.bytedance.ug.sdk.detect.detections

import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.IDetectable

import java.util.Comparator

abstract class AbsSdkVersionDetection : IDetectable {
    override fun name(): String {
        return "SDK检测：${sdkName()}"
    }

    abstract fun sdkName(): String
    abstract fun sdkVersion(): String
    abstract fun versionComparator(): Comparator<String>
    abstract fun versionUpperBound(): String
    abstract fun versionLowerBound(): String

    /**
     * 如果默认检测逻辑不能满足，可通过子类重写本方法实现自定义检测逻辑
     */
    override fun detect(): DetectResult {
        val version = sdkVersion()
        // A version equal to either bound counts as in range, because only a strictly lower or
        // strictly higher comparison fails.
        if (versionComparator().compare(version, versionLowerBound()) < 0) {
            //低于最低版本
            return resultIfBelowLowerBound()
        }
        if (versionComparator().compare(version, versionUpperBound()) > 0) {
            //高于最高版本
            return resultIfAboveUpperBound()
        }
        return DetectResult.SUCCESS(name())
    }

    /**
     * Falling below the minimum is reported as FATAL, while going above the maximum is reported
     * only as ERROR.
     */
    open fun resultIfBelowLowerBound(): DetectResult {
        return DetectResult.FATAL(
            name(),
            "当前版本低于最低版本！(当前版本:${sdkVersion()} 最低版本: ${versionLowerBound()})"
        )
    }

    open fun resultIfAboveUpperBound(): DetectResult {
        return DetectResult.ERROR(
            name(),
            "当前版本高于最高版本！(当前版本:${sdkVersion()} 最高版本: ${versionUpperBound()})"
        )
    }
}
