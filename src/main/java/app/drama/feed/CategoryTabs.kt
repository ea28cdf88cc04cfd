/*
 * Builds the ordered list of category tabs and can splice in one extra tab served by an external
 * tab provider. loadCategories reorders the server categories and asks DramaApi whether each one
 * has dramas. It reports the surviving list once every request has answered, and the caller then
 * passes that list through insertCurrentTab. insertCurrentTab keeps the extra tab's name, provider
 * and position in shared object state, so later calls reuse the same name.
 */
package app.drama.feed

import app.boot.BootSettingsManager
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.nounsdk.api.AbsDramaTabProvider
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.NounSdkImpl

object CategoryTabs {

    /**
     * Set in insertCurrentTab the first time an extra tab name is chosen; null until then.
     */
    private var provider: AbsDramaTabProvider? = null
    /**
     * 类型标签
     */
    private val genreTags = arrayListOf(
        "战神", "逆袭", "重生", "美女", "现言", "神豪", "赘婿", "神医", "家庭", "暧昧", "热血", "言情", "爱情", "乡村"
    )

    /**
     * 扩展标签
     */
    private val moreTags = arrayListOf("其他", "更多")

    /**
     * An empty string means no extra tab has been chosen yet; once set, later insertCurrentTab
     * calls take the first branch and reinsert this same name.
     */
    private var selectedCategory = ""
    /**
     * Stays -1 until an insertion happens; after that it holds the extra tab's index in the last
     * list returned.
     */
    private var selectedIndex = -1

    fun getProvider() = provider


    /**
     * 插入当前标签
     */
    fun insertCurrentTab(categories: List<String>): List<String> {
        if (selectedCategory != "") {
            val newList = ArrayList(categories)
            val insertIndex = BootSettingsManager.settings.appConfig.dramaTabFragmentConfig.tabIndex
            if (insertIndex < 0) {
                newList.add(selectedCategory)
            } else {
                // A negative tabIndex appends; an index past the end is clamped, e.g. tabIndex 9
                // with 5 categories inserts at position 5.
                val position = categories.size.coerceAtMost(insertIndex)
                newList.add(position, selectedCategory)
            }
            selectedIndex = newList.indexOf(selectedCategory)
            return newList
        } else {
            if (BootSettingsManager.settings.appConfig.dramaTabFragmentConfig.isDramaTabEnable) {
                //当前tab名取配置中的值，若已在列表中则改用列表中没有的扩展标签
                val exProvider = NounSdkImpl.config?.dramaTabProvider
                // createFragment is called only to check that the provider can supply a fragment;
                // its result is not kept.
                if (exProvider?.createFragment() != null) {
                    var curCategory = BootSettingsManager.settings.appConfig.dramaTabFragmentConfig.tabName
                    if (categories.contains(curCategory)) {
                        // If both extension tags are already present, curCategory becomes empty
                        // and the input list comes back unchanged.
                        curCategory = moreTags.firstOrNull { !categories.contains(it) } ?: ""
                    }

                    if (curCategory.isNotEmpty()) {
                        provider = NounSdkImpl.config?.dramaTabProvider
                        selectedCategory = curCategory
                        val newList = ArrayList(categories)
                        val insertIndex = BootSettingsManager.settings.appConfig.dramaTabFragmentConfig.tabIndex
                        if (insertIndex < 0) {
                            newList.add(curCategory)
                        } else {
                            val position = categories.size.coerceAtMost(insertIndex)
                            newList.add(position, curCategory)
                        }
                        selectedIndex = newList.indexOf(selectedCategory)
                        return newList
                    }
                }
            }
        }
        return categories
    }

    /**
     * 加载分类
     */
    fun loadCategories(categories: List<String>?, checkCallback: PendantKeysCallback) {
        // The list is rebuilt on each call, so reversing it for tabSortType 2 puts 推荐 before 热门
        // only for this call.
        val PRIOR_CATEGORY = arrayListOf("热门", "推荐") //置前排序的类型标签
        if (BootSettingsManager.spApiConfig.tabSortType == 2) {
            PRIOR_CATEGORY.reverse()
        }

        // With no server categories, the two priority tags are reported directly and their content
        // is not checked.
        if (categories == null || categories.isEmpty()) {
            checkCallback.onKeysLoaded(PRIOR_CATEGORY)
            return
        }

        val targetCategories = categories.toMutableList()
        val finalCategories = ArrayList<String>()

        // Known genre tags come first in genreTags order, then the rest in server order; e.g. [A,
        // 重生, 战神] becomes [战神, 重生, A].
        for (category in genreTags) {
            if (targetCategories.contains(category)) {
                targetCategories.remove(category)
                finalCategories.add(category)
            }
        }
        finalCategories.addAll(targetCategories)

        NounLogger.d("category list: $PRIOR_CATEGORY, $finalCategories")

        // Counts down once per finalCategories entry, and the result is reported only when every
        // request has answered.
        var callbackCount = finalCategories.size
        val validCategoryList = ArrayList<String>()
        validCategoryList.addAll(PRIOR_CATEGORY)

        fun onCategoryResult(category: String, empty: Boolean) {
            if (!empty) {
                validCategoryList.add(category)
            }
            if (--callbackCount == 0) {
                // The answers come back in any order; the tabs keep the order worked out above.
                checkCallback.onKeysLoaded(PRIOR_CATEGORY + finalCategories.filter { validCategoryList.contains(it) && !PRIOR_CATEGORY.contains(it) })
            }
        }

        finalCategories.forEach { category ->
            val callback = object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                    // A null or empty list drops the category.
                    onCategoryResult(category, dataList.isNullOrEmpty())
                }

                override fun onError(code: Int, msg: String?) {
                    // An error counts as non-empty, so the category is kept.
                    onCategoryResult(category, false)
                }
            }
            // Also covers "推荐"/"热门" if the server lists them; they are still reported only once,
            // in PRIOR_CATEGORY.
            when (category) {
                "推荐" -> DramaApi.requestRecommend(0, callback)
                "热门" -> DramaApi.requestHot(0, callback)
                else -> DramaApi.requestCategory(category, 0, callback)
            }
        }
    }

    fun getSelectedIndex() = selectedIndex

}
