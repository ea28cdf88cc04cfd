package i.g.a.c.guide

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * 引导管理器
 *
 * 依赖求解机制：两个条件全部满足才展示当前引导
 *   1. guideKeys 中的所有引导本次已展示
 *   2. Guide.getPendingKeys() 的所有条件 flag = true（由 setFlag 控制）
 *
 * 模式：
 * - addGuide() 链式注册，start() 统一开启
 * - 通过 setFlag("key", true/false) 控制外部条件
 * - 引导结束通过 onGuideEnd 回调
 */
class GuideManager(val activity: Activity) : GuideEndCallback {

    /**
     * The guides are shown in the order they were registered.
     */
    private val guides = mutableListOf<Guide>()
    private val flags = HashMap<String, Boolean>()  // externalKey → flag 映射
    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    // ── 引导注册（链式调用）────────────

    companion object {
        /** 本次 App 启动已展示的引导 key（每次启动清除，仅内存） */
        private val shownInSession: MutableList<String> = ArrayList<String>()
    }

    fun addGuide(guide: Guide): GuideManager {
        guides.add(guide)
        return this
    }

    // ── 启动 ──────────────────────────────

    fun start() {
        if (started) return
        started = true

        showEligibleGuides()
    }

    // ── flag 控制 ────────────

    /**
     * 设置 flag 值，触发重新评估可展示的引导。
     *
     * @param key   flag key
     * @param shown flag 值
     */
    fun setFlag(key: String, shown: Boolean) {
        // A flag set to false later does not hide a guide that is already shown. It only blocks
        // guides not yet shown.
        flags.set(key, shown)
        if (started) showEligibleGuides()
    }

    // ── GuideEndCallback 实现 ─────────────

    override fun onGuideEnd(guide: Guide) {
        if (guide.getShowMode() == ShowMode.ONLY_ONCE) {
            GuideStore.putShown(guide.getKey(), true)
        }

        showEligibleGuides()
    }

    // ── 内部逻辑 ──────────────────────────

    /** 遍历所有引导，依赖满足则展示 */
    private fun showEligibleGuides() {
        // Every eligible guide is shown in the same pass, so several guides can be open at once
        // when their conditions hold together.
        val eligible = guides
            .filter { it.getKey() !in shownInSession }                      // 本次启动未展示过
            .filter { it.getGuideKeys().all { dep -> dep in shownInSession } }  // 前置引导本次已展示
            .filter { it.getPendingKeys().all { flag -> flags[flag] == true } } // 外部条件满足
            .filter { shouldShow(it) }

        eligible.forEach {
            // The key is recorded before show() runs, so a re-entrant onGuideEnd or setFlag cannot
            // show the same guide again.
            shownInSession.add(it.getKey())
            it.show(activity, this)
        }
    }

    private fun shouldShow(guide: Guide): Boolean =
        when (guide.getShowMode()) {
            // This check is always true here, since the first filter already removed keys in
            // shownInSession.
            ShowMode.EVERY_LAUNCH -> guide.getKey() !in shownInSession
            ShowMode.ONLY_ONCE -> !GuideStore.isShown(guide.getKey())
        }
}
