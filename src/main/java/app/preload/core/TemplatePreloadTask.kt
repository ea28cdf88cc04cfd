/*
 * Clears expired template cache entries as a preload task. For a PreloadTask2 request it finds
 * records whose expiry is before now, removes their entries from the CacheStorage, deletes their
 * rows and reports the request finished.
 */
package app.preload.core

class TemplatePreloadTask(action: LoadTask, dispatcher: PreloadDispatcher, private val cache: CacheStorage) :
    PreloadTask(action, dispatcher) {
    override fun run() {
        val action = request
        if (action is PreloadTask2) {
            action.setStatus(5)
            //清理数据库和缓存
            val preloadManager = PreloadManager.getInstance()
            val context = preloadManager!!.context
            val manager = TemplateDbManager.obtain(context)
            val queryExpired = manager.getDao().queryExpired(System.currentTimeMillis())
            if (!queryExpired.isNullOrEmpty()) {
                for (item in queryExpired) {
                    val templateId = item.templateId
                    val tag = item.templateTag
                    val key = item.templateKey
                    val requestKey = item.requestKey
                    // Removes both keys tied to a record: the one built from template id, tag and
                    // key, and the request key.
                    cache.remove(StringCacheKey(CacheUtils.buildKey(templateId.toString(), tag, key)))
                    cache.remove(StringCacheKey(requestKey))
                }
                manager.getDao().deleteAll(queryExpired)
            }
            // Finishing is reported only for PreloadTask2 requests; other request types return
            // without it.
            dispatcher.enqueueFinished(request)
        }
    }
}
