/*
 * Callback pair for a reward page: cancellation, or opening a named page from an activity.
 */
package reward.base

import android.app.Activity

interface RewardPageCallback {
    fun onCancel()
    fun openPage(activity: Activity, page: String)
}
