package app.drama.bridge

/**
 * 当前剧集会话，供 nounQueryDramaDetail 查询。
 */
object SkitSessionHolder {
    /**
     * Null means no drama session is open, and nounQueryDramaDetail then reports failure.
     */
    var session: SkitSession? = null
}
