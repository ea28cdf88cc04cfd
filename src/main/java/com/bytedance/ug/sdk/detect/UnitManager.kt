/*
 * Keeps the registered units and filters them by a visibility level. After init, it attaches a
 * floating button to each ordinary Activity as it is created, started, resumed, paused or stopped.
 * Tapping the button opens UnitMainActivity. Until init sets the level, getUnits filters with
 * PUBLIC, so INTERNAL units stay hidden.
 */
package com.bytedance.ug.sdk.detect

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.ug.sdk.detect.ui.FatalAlertDialog
import com.bytedance.ug.sdk.detect.ui.UnitActivity
import com.bytedance.ug.sdk.detect.ui.UnitMainActivity
import com.bytedance.ug.sdk.detect.ui.widget.FloatingView

import java.lang.ref.WeakReference

object UnitManager {

    /** * 注册检测项 */
    private val mUnitsList = mutableListOf<IUnit>()

    fun add(unit: IUnit) {
        // Units that are already present by equals() are skipped, so each unit is registered at
        // most once.
        if (!mUnitsList.contains(unit)) {
            mUnitsList.add(unit)
        }
    }

    /** * 获取检测项 */
    fun getUnits() = mUnitsList.filter {
        // Example: at level PUBLIC (1), an INTERNAL unit (2) is dropped. At INTERNAL (2), both
        // kinds pass.
        it.visibility().value <= visibility.value
    }

    /**
     * 可见级别,不高于此级别的单元才会展示
     *
     */
    private var visibility: Visibility = Visibility.PUBLIC

    fun init(context: Context, visibility: Visibility) {
        this.visibility = visibility
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                showFloatingView(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                showFloatingView(activity)

            }

            override fun onActivityResumed(activity: Activity) {
                showFloatingView(activity)

            }

            // Pause and stop also call showFloatingView. The per-Activity check below turns these
            // repeated calls into no-ops.
            override fun onActivityPaused(activity: Activity) {
                showFloatingView(activity)

            }

            override fun onActivityStopped(activity: Activity) {
                showFloatingView(activity)

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
    }

    private val mAddedActs = mutableListOf<WeakReference<Activity>>()

    internal fun showFloatingView(activity: Activity) {
        // The detector's own screens never get the floating view.
        if (activity is FatalAlertDialog || activity is UnitActivity || activity is UnitMainActivity)
            return
        // 每个 Activity 只添加一次悬浮球
        mAddedActs.filter {
            it.get() == activity
        }.takeIf { it.isEmpty() } ?: return
        FloatingView(activity).apply {
            setOnClickListener {
                // Opens the unit screen using the clicked view's context.
                openUnitActivity(it.context)
            }
            showFloat("积分调试")
            // Stored weakly so the list doesn't keep finished Activities alive. Cleared references
            // simply never match again.
            mAddedActs.add(WeakReference(activity))
        }
    }

    internal fun openUnitActivity(context: Context) {
        UnitMainActivity.startActivity(context)
    }
}
