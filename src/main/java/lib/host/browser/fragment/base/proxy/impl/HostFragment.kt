package lib.host.browser.fragment.base.proxy.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.result.InitResult
import app.web.page.hook.LoadReason
import app.web.page.lucky.sdk.impl.container.PageContainer
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy
import i.g.a.c.browser.BrowserPage
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import i.g.a.c.reward.RewardSdkHelper

/**
 * The fragment a reward web page lives in: it builds the SDK's browser page for its url (the
 * "bundle_url" argument), puts it in its view and passes the lifecycle on to it. The page needs the
 * reward SDK's config and the bridges its init's end registers (a page's methods are fixed when its
 * web view is made): a fragment made before that end builds its page once the core posts InitResult.
 */
open class HostFragment : FragmentProxy(), PageContainer {

    protected var page: BrowserPage? = null
    private var container: FrameLayout? = null

    protected open fun loadReason(): LoadReason = LoadReason.NEW_PAGE

    override fun getUrl(): String = arguments?.getString("bundle_url") ?: ""

    override fun getContainerView(): ViewGroup? = container

    private val initListener = object : BusListener {
        override fun onEvent(event: BusEvent?) {
            if (event is InitResult) {
                EventBus.instance.unregister(this)
                showPage()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        container = root
        mContentView = root
        if (RewardSdkHelper.isInitEnded) {
            showPage()
        } else {
            EventBus.instance.register(initListener)
        }
        return root
    }

    private fun showPage() {
        if (container == null) {
            return
        }
        page?.let {
            it.attach(this)
            return
        }
        val url = getUrl()
        if (url.isEmpty()) {
            Logger.e(TAG, "no url to show")
            return
        }
        page = BrowserPage(url).also {
            it.prepareLoad(loadReason())
            it.attach(this)
            if (getFragment().isResumed) {
                it.onStart()
                it.onResume()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        page?.onStart()
    }

    override fun onResume() {
        super.onResume()
        page?.onResume()
    }

    override fun onPause() {
        super.onPause()
        page?.onPause()
    }

    override fun onStop() {
        super.onStop()
        page?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.instance.unregister(initListener)
        page?.onDetach()
        container = null
    }

    override fun onDestroy() {
        super.onDestroy()
        page?.destroy()
        page = null
    }

    override fun finish() {
        activity?.finish()
    }

    /** Offers a back press to the page first: true when the page takes it (it asks the web page to close). */
    fun handleBackPressed(): Boolean = page?.onBackPressIntercept() == true

    /** Lets go of the page at once, before the fragment itself is destroyed. */
    fun release() {
        page?.destroy()
        page = null
    }

    override fun onPageReady(firstContentTime: Long) {
        Logger.d(TAG, "page ready in ${firstContentTime}ms: ${getUrl()}")
    }

    companion object {
        private const val TAG = "HostFragment"
    }
}
