package i.g.a.c.guide

/**
 * 引导展示模式
 *
 * ONLY_ONCE     ：引导只展示一次，展示记录持久化到 SP。
 * EVERY_LAUNCH  ：每次启动只展示一次，展示记录仅保存在内存中，下次启动清除。
 */
enum class ShowMode {
    /**
     * This mode is persisted through GuideStore under the guide's getKey().
     */
    ONLY_ONCE,
    EVERY_LAUNCH
}
