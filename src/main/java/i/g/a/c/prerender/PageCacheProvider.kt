/*
 * Supplies a new BrowserPage for a configured page key, or null.
 */
package i.g.a.c.prerender

import i.g.a.c.browser.BrowserPage

interface PageCacheProvider {
    fun getPage(key: Int) : BrowserPage?
}
