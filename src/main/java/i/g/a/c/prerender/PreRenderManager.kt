/*
 * Keeps a per-key pool of prerendered BrowserPage objects for reuse. In the main process, with
 * preload not disabled, init waits for the prerender setting and then posts a task to the main
 * thread. That task registers a one-shot idle handler, which tops each configured key up to
 * cacheSize pages and starts loading them. obtainCache takes the oldest page from a pool and
 * recycleCache puts one back; both first drop error pages.
 */
package i.g.a.c.prerender

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import i.g.a.c.browser.BrowserPage
import i.g.a.c.browser.PageStatus
import ads.manager.AlveNixConfigManager
import ads.utils.ProcessUtils.ProcessNameResolver
import app.adcache.SettingsListener
import app.adcache.SettingsManager
import app.web.page.hook.LoadReason
import com.bytedance.ug.sdk.alvenix.utils.Logger

object PreRenderManager {
    /**
     * Maps each page key to its pooled pages, oldest first. It is a plain HashMap, filled by the
     * main-thread idle handler and also changed by obtainCache and recycleCache.
     */
    private val pageCache = HashMap<Int, MutableList<BrowserPage>>()
    private val renderThread = HandlerThread("alvenix-prerender-thread").apply {
        start()
    }
    private val renderHandler = Handler(renderThread.looper)
    /**
     * Assigned first thing in init. startPrerender checks isInitialized, while recycleCache and
     * the idle handler read it directly.
     */
    private lateinit var mConfig: PreRenderConfig

    /**
     * Error pages are collected first and removed afterwards, because removing from a list while
     * forEach iterates over it throws ConcurrentModificationException.
     */
    private fun removeErrorPages() {
        pageCache.keys.forEach { pagePath ->
            val pages = pageCache[pagePath]
            pages?.let {
                val removes = mutableListOf<BrowserPage>()
                it.forEach { page ->
                    if (page.getStatus() == PageStatus.STATUS_PAGE_ERROR) {
                        removes.add(page)
                    }
                }
                it.removeAll(removes)
            }
        }
    }

    fun init(config: PreRenderConfig) {
        mConfig = config
        val main = ProcessNameResolver
            .isCurrentProcess(AlveNixConfigManager.getInstance().context)
        if (!main) {
            return
        }

        if (AlveNixConfigManager.getInstance().isWebviewPreloadDisabled) {
            Logger.d("PreRenderManager", "webview preload disabled by dev")
            return
        }

        // If the setting is off now, an anonymous listener retries on each settings update and
        // unregisters itself after its first successful post.
        if (SettingsManager.isPrerenderEnabled()) {
            postPrerenderToMain()
        } else {
            SettingsManager.addListener(object : SettingsListener {
                override fun onUpdate() {
                    if (SettingsManager.isPrerenderEnabled()) {
                        postPrerenderToMain()
                        SettingsManager.removeListener(this)
                    }
                }
            })
        }
    }

    fun obtainCache(key: Int): BrowserPage? {
        Logger.d("PreRenderManager", "require cache, page: $key")
        removeErrorPages()
        // Takes the head of the list, so pages are handed out in the order they were added.
        // Returns null for an unknown key or an empty pool.
        pageCache[key]?.run {
            this.firstOrNull()?.let {
                pageCache[key]?.remove(it)
                Logger.d("PreRenderManager", "cache consumed, page: $key")
                return it
            }
        }
        return null
    }

    fun recycleCache(key: Int, page: BrowserPage): Boolean {
        Logger.d("PreRenderManager", "cache try recycle, page: $key")
        removeErrorPages()
        if (AlveNixConfigManager.getInstance().isWebviewPreloadDisabled) {
            Logger.d("PreRenderManager", "not recycle, dev disabled")
            return false
        }

        // A page is accepted only for a configured key and only while its pool holds fewer than
        // cacheSize pages. For example, with cacheSize 2 and two pooled pages, this returns false
        // and the page is not stored.
        if (!mConfig.pagePaths.contains(key)) {
            Logger.d("PreRenderManager", "page not config, page: $key")
            return false
        }

        val size = pageCache[key]?.size ?: 0
        if (size < mConfig.cacheSize) {
            Logger.d("PreRenderManager", "cache recycled, page: $key")
            val cache = pageCache[key] ?: mutableListOf()
            cache.add(page)
            pageCache[key] = cache
            return true
        }

        return false
    }

    fun startPrerender() {
        if (!this::mConfig.isInitialized) {
            Logger.e("PreRenderManager", "初始化未完成，不可调用预渲染")
            return
        }

        if (SettingsManager.isPrerenderEnabled()) {
            postPrerenderToMain()
        } else {
            SettingsManager.addListener(object : SettingsListener {
                override fun onUpdate() {
                    if (SettingsManager.isPrerenderEnabled()) {
                        postPrerenderToMain()
                        SettingsManager.removeListener(this)
                    }
                }
            })
        }
    }

    private fun postPrerenderToMain() {
        Logger.d("PreRenderManager", "main thread? ${Looper.myLooper() == Looper.getMainLooper()}")
        // Posting to the main looper matters because PrerenderMainTask.run registers on
        // Looper.myQueue(), the queue of whichever thread runs it.
        Handler(Looper.getMainLooper()).post(PrerenderMainTask.instance)
    }

    private class PrerenderMainTask private constructor() : Runnable {
        companion object {
            /**
             * One shared instance, so every post schedules the same Runnable.
             */
            val instance = PrerenderMainTask()
        }

        object PrerenderIdleHandler : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                Logger.d("PreRenderManager", "doPrerender main thread? ${Looper.myLooper() == Looper.getMainLooper()}")
                // Worked example: with cacheSize 3 and one pooled page, the provider is asked
                // twice. A null from the provider is skipped, which leaves the pool short until
                // the next run.
                for (pagePath in mConfig.pagePaths) {
                    val pageCacheSize = pageCache[pagePath]?.size ?: 0
                    if (pageCacheSize < mConfig.cacheSize) {
                        val needAddPageSize = mConfig.cacheSize - pageCacheSize
                        for (j in 1..needAddPageSize) {
                            val page = mConfig.pageProvider.getPage(pagePath)
                            page?.let {
                                Logger.d("PreRenderManager", "cache provided, page: $pagePath")
                                pageCache[pagePath]?.run {
                                    this.add(it)
                                    pageCache[pagePath] = this
                                } ?: kotlin.run {
                                    val list = mutableListOf<BrowserPage>()
                                    list.add(it)
                                    pageCache[pagePath] = list
                                }
                                val start = SystemClock.elapsedRealtime()
                                // Each page starts loading as soon as it joins the pool, and the
                                // time this takes is logged per page.
                                it.prepareLoad(LoadReason.PRE_LOAD)
                                Logger.d("PreRenderManager", "cache inited, cost = ${SystemClock.elapsedRealtime() - start}")
                            }
                        }
                    } else {
                        Logger.d("PreRenderManager", "cache enough")
                    }
                }

                // Returning false removes this handler from the queue, so each registration fills
                // the pools once.
                return false
            }
        }

        override fun run() {
            Logger.d("PreRenderManager", "main thread? ${Looper.myLooper() == Looper.getMainLooper()}")
            Logger.d("PreRenderManager", "doPrerenderWhenIdle in main thread")
            // Deferring to the idle handler lets pending main-thread messages run before the
            // prerender work.
            Looper.myQueue().addIdleHandler(PrerenderIdleHandler)
        }
    }
}
