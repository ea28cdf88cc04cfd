package i.d.t.a.a.a.task

import ads.manager.AlveNixConfigManager

/**
 * The first-version task tab: the same page host on the SDK's first task tab url.
 */
class TaskTabFragment : TaskTabPage() {

    override fun getTabUrl(): String = AlveNixConfigManager.getInstance().taskTabUrlWithParams
}
