package i.g.a.c.guide

import android.app.Activity

/**
 * 引导抽象基类
 *
 * 开发者继承此类实现具体引导逻辑：
 * - show()        ：引导展示入口，引导结束时须回调 GuideEndCallback.onGuideEnd()
 * - getGuideKeys()：前置引导依赖列表（由 addGuideKey() 添加）
 * - getPendingKeys()：GuideManager.setFlag() 控制的外部条件列表
 * - getShowMode() ：ONLY_ONCE 或 EVERY_LAUNCH
 * - getKey()      ：全局唯一标识
 */
abstract class Guide {

    // ── 配置 ──────────────────────────────
    private val guideKeys = mutableListOf<String>()   // addGuideKey() 注册的前置引导
    /**
     * Nothing in this class adds to pendingKeys, so getPendingKeys() stays empty unless a subclass
     * fills it.
     */
    private val pendingKeys = mutableListOf<String>()  // 外部条件 key

    // ── 抽象方法（子类必须实现）────────────

    /** 引导展示入口 */
    abstract fun show(activity: Activity, endCallback: GuideEndCallback)

    /** 展示模式 */
    abstract fun getShowMode(): ShowMode

    /** 全局唯一标识 */
    abstract fun getKey(): String

    // ── 框架调用 ──────────────────────────

    /** 添加前置引导依赖，前置引导本次启动已展示后才展示当前引导 */
    fun addGuideKey(guideKey: String) {
        // A guide cannot depend on itself. Such a dependency could never be met, because it needs
        // this guide to be shown first.
        if (guideKey == getKey()) return
        guideKeys.add(guideKey)
    }

    fun getGuideKeys(): List<String> = guideKeys

    fun getPendingKeys(): List<String> = pendingKeys
}
