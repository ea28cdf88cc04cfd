package app.popup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonRewardListView
import app.redpacket2.MoneyFormatter

/**
 * "You got" dialog after a reward: the rewards in the SDK's common dialog, the wallet after them
 * when known, and a button to take them (showMoreBtn) besides the close icon.
 */
class RewardResultDialog @JvmOverloads constructor(
    private val activity: Activity,
    private val rewards: List<Reward>,
    private val showMoreBtn: Boolean,
    private val rewardData: CurrentRewardData? = null,
    private val enterFrom: String? = null
) : Dialog(activity, R.style.alvenix_reward_result_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = CommonDialogView(activity, enterFrom ?: "reward_result").apply {
            setTopTitle("恭喜获得")
            setContent(CommonRewardListView(activity).apply { setupItems(rewards) })
            rewardData?.let {
                setHint("当前金币${it.gold}，现金${MoneyFormatter.formatAmount(it.rmb)}元")
            }
            setBtnText("开心收下")
            setBtnOnClickListener(View.OnClickListener { dismiss() })
            setCloseClickListener(View.OnClickListener { dismiss() })
        }
        if (!showMoreBtn) {
            content.findViewById<View>(R.id.btn)?.visibility = View.GONE
        }
        setContentView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(false)
    }
}
