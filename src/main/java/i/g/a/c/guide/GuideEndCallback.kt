/*
 * Lets a guide tell its manager that it has finished showing.
 */
package i.g.a.c.guide

/** 引导结束回调 */
interface GuideEndCallback {
    fun onGuideEnd(guide: Guide)
}
