/*
 * Shows the drama SDK's viewing-history widget in a fragment container. The title bar's back
 * button finishes the activity. Tapping an entry in the history does not go to the SDK's detail
 * page directly: an enter delegate opens the drama through NounRouter, tagged "history_list".
 */
package com.alralin.nounsdk.core.activity

import android.content.Context
import android.os.Bundle
import android.view.View

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.CommonTitleLayout
import com.alralin.nounsdk.noun_lite.R

import drama.route.NounRouter

class NounDramaHistoryActivity : NounBaseActivity() {
    override fun getLayoutId(): Any = R.layout.noun_activity_drama_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleLayout = findViewById<CommonTitleLayout>(R.id.noun_drama_history_ctl_title)
        titleLayout?.getLeftImageView()?.setOnClickListener {
            onBackClick(it)
        }
        setupWidget()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun setupWidget() {
        // Without an initialized drama SDK factory there is no widget to build, so the screen
        // closes at once.
        if (DPSdk.factory() == null) {
            finish()
            return
        }
        val factory = DPSdk.factory()
        val userParam = DPWidgetUserProfileParam.get().pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
        val detailConfig = DPDramaDetailConfig.obtain("specific")

        // The context and episode index passed to the delegate are not forwarded, and only the
        // drama reaches NounRouter.
        detailConfig.setEnterDelegate { context, drama, index ->
            onEpisodeEntered(context, drama, index)
        }
        userParam.dramaDetailConfig(detailConfig)
        // The detail config has to be attached to userParam before create, so the built widget
        // uses the delegate.
        val dramaRecord = factory.create(userParam)
        loadFragment(R.id.noun_drama_history_fl_container, dramaRecord.fragment)
    }

    private fun onEpisodeEntered(context: Context?, drama: DPDrama, index: Int) {
        NounRouter.openDramaDetail(drama, "history_list")
    }
}
