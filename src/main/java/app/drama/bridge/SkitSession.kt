/*
 * Contract for the current drama session read by nounQueryDramaDetail.
 */
package app.drama.bridge

import app.drama.unlock.SkitInfo

/**
 * 剧集会话接口。
 */
interface SkitSession {
    fun getVideoId(): Int?
    fun querySkitInfo(): SkitInfo?
}
