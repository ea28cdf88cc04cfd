/*
 * Persists which guides have already been shown, using the noun_guide ApiSp store keyed by guide
 * key. It also exposes fixed type keys for particular guides.
 */
package i.g.a.c.guide

import com.alralin.nounsdk.api.utils.ApiSp

/**
 * 引导展示记录持久化存储
 *
 * 使用独立的 noun_guide 存储，以 ONLY_ONCE 模式的引导 key 作为存储键。
 */
object GuideStore {

    /**
     * All reads and writes share this one named store.
     */
    private val store: ApiSp = ApiSp.getInstance("noun_guide")

    /** 首页引导 */
    private val TYPE_HOME = "home"
    /** 提现引导 */
    private val TYPE_WITHDRAW = "withdraw"
    /** 播放引导 */
    private val TYPE_PLAY = "play"
    /** 追剧任务引导 */
    private val TYPE_DRAMA_TASK = "drama_task"

    fun getHomeType(): String {
        return TYPE_HOME
    }

    fun putShown(guideType: String, isShownTaskReward: Boolean) {
        store.put(guideType, isShownTaskReward)
    }

    fun isShown(guideType: String): Boolean {
        // A key that was never written reads as false, so the guide counts as not yet shown.
        return store.getBoolean(guideType, false)
    }

    fun getWithdrawType(): String {
        return TYPE_WITHDRAW
    }

    fun getPlayType(): String {
        return TYPE_PLAY
    }

    fun getDramaTaskType(): String {
        return TYPE_DRAMA_TASK
    }

}
