package i.d.t.a.a.a.task

import ads.manager.AlveNixConfigManager
import app.web.page.hook.LoadReason
import lib.host.browser.fragment.base.proxy.impl.HostFragment

/**
 * A task tab of the host's home: the reward task page (by default the SDK's tab page, with its
 * common parameters) in a browser page that follows the tab's visibility.
 */
open class TaskTabPage : HostFragment() {

    open fun getTabUrl(): String = AlveNixConfigManager.getInstance().taskTabUrlV2WithParams

    override fun getUrl(): String = getTabUrl()

    override fun loadReason(): LoadReason = LoadReason.TAB_CLICK

    override fun onTabVisible() {
        page?.onPageVisible()
    }

    override fun onTabInvisible() {
        page?.onPageHidden()
    }

    override fun onTabRefresh() {
        page?.loadUrl(LoadReason.TAB_REFRESH)
    }
}
