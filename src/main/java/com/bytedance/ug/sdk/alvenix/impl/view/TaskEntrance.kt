/*
 * An abstract FrameLayout base for task entrances that returns itself as the ITaskEntrance view,
 * asks subclasses for a layout id, and carries an optional task key.
 */
package com.bytedance.ug.sdk.alvenix.impl.view

import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance

abstract class TaskEntrance protected constructor(): FrameLayout(null), ITaskEntrance {

    private lateinit var contentLazy: Lazy<FrameLayout>

    override fun getView(): View {
        return this
    }

    abstract fun getLayoutId(): Int

    private fun getContentView(): FrameLayout {
        return contentLazy.value
    }

    var taskKey: String? = null

}
