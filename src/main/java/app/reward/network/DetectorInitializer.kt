/*
 * Runs the startup checks through the Detector: detect registers the ad SDK version detection,
 * sets up debug units when allowed, then returns the result of Detector.detect.
 */
package app.reward.network

import android.content.Context
import app.ad.version.CsjSdkVersionDetection
import app.reward.detect.DetectLoginUnit
import app.reward.detect.PointsConfigUnit
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.detect.UnitManager
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.alvenix.utils.DebugUtils

object DetectorInitializer {
    /**
     * Debug units are added only when both the config's debug flag and the app's own debug state
     * are set; the local_test channel gets INTERNAL visibility, and any other channel gets PUBLIC.
     */
    private fun initDebugUnits(alralinConfig: RewardConfig, context: Context) {
        if (!alralinConfig.isDebug) {
            return
        }
        if (!DebugUtils.isAppDebug(context)) {
            return
        }
        val visibility = if (AppLogProxy.getChannel() == "local_test_alralin_app_internal")
            Visibility.INTERNAL else Visibility.PUBLIC

        UnitManager.init(context, visibility)
        UnitManager.add(PointsConfigUnit())
        UnitManager.add(DetectLoginUnit())
    }

    private fun registerDetections(alralinConfig: RewardConfig, context: Context) {
        Detector.registerDetection(CsjSdkVersionDetection())
    }

    fun detect(rewardConfig: RewardConfig, context: Context): Boolean {
        registerDetections(rewardConfig, context)
        initDebugUnits(rewardConfig, context)
        return Detector.detect()
    }
}
