/*
 * Base activity that registers each instance with CrashHandler from onCreate until onDestroy, and
 * offers findCachedView, which creates its id-to-view map on first use and keeps found views so
 * later lookups skip findViewById.
 */
package com.bytedance.ug.sdk.alvenix.impl.act

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.bytedance.ug.sdk.alvenix.utils.CrashHandler

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashHandler.addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashHandler.removeActivity(this)
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A stored null reads back as a miss, so ids with no view are searched again on each call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
