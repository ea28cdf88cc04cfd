/*
 * Implements ISecDepend by passing each report scene to RewardSecretGenerator.report, with null
 * for its first two arguments.
 */
package app.reward.network

import app.sec.signing.RewardSecretGenerator
import com.bytedance.ug.sdk.alvenix.api.depend.ISecDepend

class SecReportCallback : ISecDepend {

    override fun report(scene: String) {
        RewardSecretGenerator.report(null, null, scene)
    }
}
