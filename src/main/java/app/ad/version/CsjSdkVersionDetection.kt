package app.ad.version

import com.bykv.vk.openvk.TTVfSdk
import com.alralin.nounsdk.api.utils.AdSdkUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.detections.AbsSdkVersionDetection

/**
 * 穿山甲联盟
 */
class CsjSdkVersionDetection: AbsSdkVersionDetection() {
    companion object {
        // 只比较前两段：主版本相同时比较次版本
        private fun compareVersions(version1: String, version2: String): Int {
            val arr1 = version1.split(".").take(2)
            val arr2 = version2.split(".").take(2)
            val v1: Int
            val v2: Int
            if (arr1[0] == arr2[0]) {
                v1 = arr1[1].toInt()
                v2 = arr2[1].toInt()
            } else {
                v1 = arr1[0].toInt()
                v2 = arr2[0].toInt()
            }

            return v1 - v2
        }
    }

    override fun resultIfAboveUpperBound(): DetectResult {
        return DetectResult.ERROR(this.name(), "当前穿山甲广告SDK版本高于积分已测试的最高版本，请务必充分自测积分内的广告、领奖等核心功能")
    }

    override fun sdkVersion(): String {
        return if (AdSdkUtils.isOppo()) {
            // An absent manager yields an empty string instead of null.
            TTVfSdk.getVfManager()?.sdkVersion ?: ""
        } else {
            TTAdSdk.getAdManager()?.sdkVersion ?: ""
        }
    }

    override fun sdkName(): String {
        return "穿山甲广告SDK"
    }

    override fun versionComparator(): Comparator<String> {
        return Comparator {
            v1, v2 -> compareVersions(v1, v2)
        }
    }

    override fun versionLowerBound(): String {
        return "4.4.0.0"
    }

    override fun versionUpperBound(): String {
        return "5.3.9.9"
    }
}
