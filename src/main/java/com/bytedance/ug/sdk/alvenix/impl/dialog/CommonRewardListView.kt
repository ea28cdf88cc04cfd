/*
 * Shows up to three rewards, each as an icon, an amount and a tag. setupItems keeps at most the
 * first three rewards and inflates a layout chosen by how many remain. It then binds slot one to
 * three by index. Slots with no reward are hidden together with the plus sign before them.
 */
package com.bytedance.ug.sdk.alvenix.impl.dialog

import app.redpacket2.MoneyFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R

class CommonRewardListView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Set only by setupItems, and holds at most three items.
     */
    private lateinit var rewards: List<Reward>

    fun setupItems(items: List<Reward>) {
        // An empty list falls through to the three-slot layout, and then all three slots are
        // hidden.
        rewards = items.take(3)
        if (rewards.size == 1) {
            addView(
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.alralin_alvenix_common_dialog_reward_list_1,
                        null,
                        false
                    )
            )
        } else if (rewards.size == 2) {
            addView(
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.alralin_alvenix_common_dialog_reward_list_2,
                        null,
                        false
                    )
            )
        } else {
            addView(
                LayoutInflater.from(context)
                    .inflate(R.layout.alralin_alvenix_common_dialog_reward_list, null, false)
            )
        }

        // The first slot gets no plus sign because nothing comes before it.
        bindRewardItem(
            rewards.getOrNull(0),
            findViewById<ImageView>(R.id.iv_reward_1),
            findViewById<TextView>(R.id.tv_amount_1),
            findViewById<TextView>(R.id.tv_tag_1),
            null
        )
        bindRewardItem(
            rewards.getOrNull(1),
            findViewById<ImageView>(R.id.iv_reward_2),
            findViewById<TextView>(R.id.tv_amount_2),
            findViewById<TextView>(R.id.tv_tag_2),
            findViewById<ImageView>(R.id.iv_plus_1)
        )
        bindRewardItem(
            rewards.getOrNull(2),
            findViewById<ImageView>(R.id.iv_reward_3),
            findViewById<TextView>(R.id.tv_amount_3),
            findViewById<TextView>(R.id.tv_tag_3),
            findViewById<ImageView>(R.id.iv_plus_2)
        )

    }

    /**
     * The parameters are nullable so that ids missing from a smaller layout are skipped rather
     * than dereferenced.
     */
    private fun bindRewardItem(
        reward: Reward?,
        imageView: ImageView?,
        tvAmount: TextView?,
        tvTag: TextView?,
        ivPlus: ImageView?,
    ) {
        // With two rewards, the third slot and the plus sign before it are hidden.
        if (reward == null) {
            imageView?.isVisible = false
            tvAmount?.isVisible = false
            tvTag?.isVisible = false
            tvTag?.isVisible = false
            ivPlus?.isVisible = false

            return
        }

        // "gold" and any unlisted type leave the slot as the layout inflated it. The tag is shown
        // for "exp" and "rmb" and hidden for "drama".
        when (reward.rewardType) {
            // 金币不显示
            "gold" -> {

            }
            // 剧集
            "drama" -> {
                imageView?.background = context.getDrawable(R.drawable.alvenix_icon_lock)
                tvAmount?.text = "${reward.rewardAmount}集"
                tvTag?.isVisible = false

            }
            "exp" -> {

                imageView?.background = context.getDrawable(R.drawable.alralin_timer_red_packet_exp)
                tvAmount?.text = "${reward.rewardAmount}经验值"
                tvTag?.isVisible = true

            }
            // 现金
            "rmb" -> {
                imageView?.background = context.getDrawable(R.drawable.alralin_timer_red_packet_bullet)
                // The amount goes through MoneyFormatter before the 元 suffix is added.
                tvAmount?.text = "${MoneyFormatter.formatAmount(reward.rewardAmount)}元"
                tvTag?.isVisible = true

            }
        }
    }

}
