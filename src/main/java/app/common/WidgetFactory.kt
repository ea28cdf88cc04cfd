/*
 * Builds the two drama widgets, returning a new fragment on each call: DramaCenterFragment as the
 * primary and DramaFeedFragment as the secondary.
 */
package app.common

import app.drama.feed.DramaFeedFragment
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.nounsdk.core.center.DramaCenterFragment

/**
 * Widget 工厂，创建两类 IDPWidget。
 */
object WidgetFactory {

    fun createPrimaryWidget(): IDPWidget = DramaCenterFragment()

    fun createSecondaryWidget(): IDPWidget = DramaFeedFragment()
}
