/*
 * Hosts a drama search screen made by the DPSdk widget factory. onCreate builds a detail config
 * whose enter delegate sends any chosen drama to NounRouter with "search" as its source. It then
 * asks the factory for a fuzzy search widget and loads that widget's fragment into the layout's
 * container. When the factory is null, the activity finishes at once.
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R

import drama.route.NounRouter

class NounDramaSearchActivity : NounBaseActivity() {

    companion object {
        /**
         * Only the drama is passed on: the route always gets the fixed source "search", whatever
         * context and from hold.
         */
        private fun onDramaEntered(context: Context, drama: DPDrama, from: Int) {
            NounRouter.openDramaDetail(drama, "search")
        }
    }

    override fun getLayoutId(): Any = R.layout.noun_activity_drama_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDramaSearch()
    }

    private fun initDramaSearch() {
        val config = DPDramaDetailConfig.obtain("specific")
            .setEnterDelegate { context, drama, from -> onDramaEntered(context, drama, from) }
        // A null factory leaves nothing to show, so the activity finishes and initDramaSearch
        // returns before any widget or fragment is created.
        val factory = DPSdk.factory() ?: run { finish(); return }
        val widget: IDPWidget = factory.createDramaSearch(
            DPWidgetDramaSearchParams.obtain().detailConfig(config).isFuzzy(true)
        )
        // The widget's fragment is placed into the container from the layout returned by getLayoutId().
        loadFragment(R.id.noun_drama_search_fl_container, widget.fragment)
    }
}
