/*
 * Thin wrappers that pass drama requests to the DPSdk factory with fixed counts and return results
 * only through the given callback.
 */
package app.drama.feed

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory

/**
 * 剧场请求
 */
object DramaApi {

    /**
     * 请求推荐剧场
     */
    fun requestRecommend(offset: Int, callback: IDPWidgetFactory.DramaCallback?) {
        // The offset is passed on unchanged; the presenter passes its 1-based page counter here,
        // and CategoryTabs passes 0.
        DPSdk.factory().requestAllDramaByRecommend(offset, 20, callback)
    }

    /**
     * 请求历史剧场
     */
    fun requestHistory(callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().getDramaHistory(1, 30, callback)
    }

    /**
     * 请求分类列表
     */
    fun requestCategoryList(callback: IDPWidgetFactory.DramaCategoryCallback?) {
        DPSdk.factory().requestDramaCategoryList(callback)
    }

    /**
     * 请求热门剧场
     */
    fun requestHot(offset: Int, callback: IDPWidgetFactory.DramaCallback?) {
        // Uses a fixed 100 where the recommend and category calls use 20.
        DPSdk.factory().requestDramaByHot(offset, 100, callback)
    }

    /**
     * 根据分类请求剧场
     */
    fun requestCategory(
        category: String,
        offset: Int,
        callback: IDPWidgetFactory.DramaCallback?
    ) {
        DPSdk.factory().requestDramaByCategory(category, offset, 20, callback)
    }

}
