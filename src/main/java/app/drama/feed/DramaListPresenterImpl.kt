/*
 * Drives the drama list screen by fetching history, category tabs, pendants and paged feeds, then
 * pushing each result to the attached view. Paging relies on shared state. loading blocks
 * overlapping requests, page counts requests since the last refresh, and hasMore stops non-refresh
 * loads once the server reports no more. Categories pass through CategoryTabs, which filters,
 * orders and extends them before they are stored here. Each callback reaches the view through a
 * null-safe call, so a result that arrives after the view is gone is dropped.
 */
package app.drama.feed

import app.lib.ui.mvp.core.base.contract.BasePresenterImpl
import app.boot.PathListener
import app.boot.PendantListener
import app.boot.PendantManager
import app.boot.SettingsManager
import app.noun.sdk.core.reward.ExtraParams
import app.drama2.DramaHistoryStore
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.utils.Logger

/**
 * 短剧列表的数据处理类
 */
class DramaListPresenterImpl : BasePresenterImpl<DramaContracts.DramaListView>(),
    DramaContracts.DramaListPresenter {

    //当前的页数
    private var page = 0

    //当前是否在加载
    private var loading = false

    /**
     * Holds the last list sent to showCategories; getCategories returns this same mutable list.
     */
    private val categories = ArrayList<String>()

    //是否有更多剧场
    private var hasMore = true

    /**
     * 加载历史记录
     */
    fun loadHistory() {
        DramaApi.requestHistory(object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                // An empty history shows nothing and leaves DramaHistoryStore untouched; errors
                // are ignored.
                if (dataList != null && dataList.size > 0) {
                    view?.showDramas(dataList)
                    DramaHistoryStore.addAllToHistory(dataList)
                }
            }

            override fun onError(code: Int, msg: String?) {

            }

        })
    }

    /**
     * 加载剧场
     */
    fun loadDramas(category: String?, refresh: Boolean) {
        // Checks run in this order: a request already in flight, no more pages on a non-refresh
        // load, then an empty category; each one returns before page or loading changes.
        if (loading) {
            return
        }
        //如果不是刷新
        if (!refresh && !hasMore) {
            return
        }
        if (category == null || category.isEmpty()) {
            return
        }
        //如果是刷新
        if (refresh) {
            // A refresh resets the counter before the increment, so refresh, load, load request
            // pages 1, 2 and 3.
            page = 0
        }
        page++
        loading = true
        // Each id goes through toInt and back, so "007" becomes "7" and ids that differ only in
        // leading zeros collapse; a non-integer id throws here.
        val skitIds = SettingsManager.settings.skitIdList
        val normalizedIds = mutableSetOf<String>()
        skitIds.forEach {
            normalizedIds.add(it.toInt().toString())
        }
        val targetIds = normalizedIds.toSet().toList()
        ExtraParams.getParams().put("noun_top_skit_ids", targetIds)
        //定义成功与失败回调
        val callback = object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                loading = false
                //设置剧场请求状态
                hasMore = info?.get("hash_more") as? Boolean ?: true
                if(category == "热门") {
                    hasMore = false
                }
                // A null or empty result still calls showFeed with an empty list, so the view
                // hears back on every response.
                if (dataList != null && dataList.size > 0) {
                    view?.showFeed(refresh, hasMore(), dataList)
                } else {
                    view?.showFeed(refresh, hasMore(), ArrayList())
                }
            }

            override fun onError(code: Int, msg: String?) {
                // An error keeps the previous hasMore value but clears loading, so the next call
                // can proceed.
                loading = false
                view?.showFeed(refresh, hasMore(), ArrayList())
            }

        }
        //根据分类请求剧场
        when (category) {
            "推荐" -> DramaApi.requestRecommend(page, callback)
            "热门" -> DramaApi.requestHot(page, callback)
            else -> DramaApi.requestCategory(category, page, callback)
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }


    fun getCategories() = categories

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun hasMore() = hasMore

    /**
     * 加载分类
     */
    fun loadCategories() {
        DramaApi.requestCategoryList(object : IDPWidgetFactory.DramaCategoryCallback {
            override fun onSuccess(categoryList: MutableList<String>?) {
                // A null or empty list shows no tabs, the same as onError.
                if ((categoryList?.size ?: 0) <= 0) {
                    view?.showCategories(ArrayList())
                } else {

                    CategoryTabs.loadCategories(categoryList, object : PendantKeysCallback {
                        override fun onKeysLoaded(keys: List<String>) {
                            // 重新获取分类回调去重处理
                            getCategories().clear()
                            // keys arrive already filtered and ordered by CategoryTabs;
                            // insertCurrentTab may add the provider tab before the list is stored
                            // and shown.
                            var newList = CategoryTabs.insertCurrentTab(keys)
                            getCategories().addAll(newList)
                            view?.showCategories(newList)
                        }
                    })
                }
            }

            override fun onError(code: Int, msg: String?) {
                view?.showCategories(ArrayList())
            }
        })
    }

    fun loadPendants() {
        // Works in two steps: the home_page settings supply pendant keys, then views are built for
        // drama_center. A settings failure is only logged.
        PendantManager.requestPageSettings("home_page", object : PathListener {


            override fun onSuccess(pendantKeys: List<String>) {
                PendantManager.createPendantViews(
                    view?.getHostActivity(),
                    "drama_center", pendantKeys,
                    object : PendantListener {
                        override fun onSuccess(
                            pendantList: List<IPendantView>,
                            refreshablePendants: List<IRefreshable>
                        ) {
                            view?.showPendants(pendantList, refreshablePendants)
                        }
                    })
            }

            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }
}
