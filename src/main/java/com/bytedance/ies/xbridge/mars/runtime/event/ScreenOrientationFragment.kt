/*
 * Fragment that reports the screen orientation to the bridge event center as an
 * "x.screenOrientation" event. It sends one event when it is attached and another on every
 * configuration change it receives. The companion installer gets a Context from the provider
 * factory, resolves it to an Activity, and requires that Activity to be a FragmentActivity. It
 * then commits a new instance under the class's simple name, and each failed step throws
 * RuntimeInstallException. The fragment also keeps an id-to-view cache that is created lazily and
 * emptied when its view is destroyed.
 */
package com.bytedance.ies.xbridge.mars.runtime.event

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.mars.runtime.RuntimeInstallException
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.ContextUtils2
import org.json.JSONObject

class ScreenOrientationFragment : Fragment() {
    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var views: HashMap<Int, View>? = null

    private fun sendOrientationEvent(orientation: Int) {
        // Any value other than landscape, including an undefined orientation, is reported as
        // "portrait".
        val orientationStr = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "portrait"
        }
        val data = JSONObject()
        data.put("orientation", orientationStr)
        val map = ReadableMapImpl(data)
        val timestamp = System.currentTimeMillis()
        // The event carries the current wall-clock time in milliseconds and a map with the single
        // key "orientation".
        val event = Event("x.screenOrientation", timestamp, map)
        EventCenter.enqueueEvent(event)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sends the orientation in effect at attach time, so listeners get a starting value
        // without waiting for a rotation.
        sendOrientationEvent(context.resources.configuration.orientation)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change to any other configuration field still sends an event, which then repeats the
        // unchanged orientation.
        sendOrientationEvent(newConfig.orientation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so they do not outlive the destroyed view hierarchy.
        clearViews()
    }

    /**
     * Returns the cached view for the id, or else looks it up in the fragment's current view and
     * caches it only if found. It returns null when the fragment has no view or the id is absent,
     * and such misses are not cached, so later calls search again.
     */
    fun findCachedView(viewId: Int): View? {
        if (views == null) views = HashMap()
        return views!![viewId] ?: run {
            val view = view?.findViewById<View>(viewId)
            if (view != null) {
                views!![viewId] = view
            }
            view
        }
    }

    fun clearViews() {
        views?.clear()
    }


    companion object Installer {
        fun install(providerFactory: XContextProviderFactory) {
            val context = providerFactory.provideInstance(Context::class.java)
                    ?: throw RuntimeInstallException("install bridge event but context is null")
            val activity: Activity = ContextUtils2.findActivityOrNull(context)
                    ?: throw RuntimeInstallException("install bridge event but context can not convert to activity")
            val fragmentActivity = activity as? FragmentActivity
                    ?: throw RuntimeInstallException("install bridge event but Activity can not convert to FragmentActivity")
            // Each call adds a further instance under the same tag, and each instance sends its
            // own events.
            fragmentActivity.supportFragmentManager.beginTransaction()
                    .add(ScreenOrientationFragment(), ScreenOrientationFragment::class.java.simpleName)
                    .commit()
        }
    }
}
