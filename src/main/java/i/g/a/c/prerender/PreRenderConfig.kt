/*
 * Holds which page keys to prerender, the pool size per key, and where pages come from.
 */
package i.g.a.c.prerender

data class PreRenderConfig(val pagePaths: List<Int>, val cacheSize: Int, val pageProvider: PageCacheProvider) {
}
