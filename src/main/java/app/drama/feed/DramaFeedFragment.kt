/*
 * Embeds the content SDK's drama draw feed as a child fragment and forwards hidden, pause, resume
 * and visibility changes to it. A draw listener turns playback events into start, resume or pause
 * calls on a timer pendant. On every buffer change it also posts a SwitchConfig that says whether
 * enough video is buffered ahead. loadData asks the GetPagePendantRequest presenter for this
 * page's pendants, which return through showPendants and are placed into wallet, level or general
 * containers. Visibility also toggles the host window's keep-screen-on flag.
 */
package app.drama.feed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.auth.token.SwitchConfig
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.noun_lite.R
import drama.route.NounRouter
import app.base.mvp.BaseFragment
import app.util2.DisplayUtils

class DramaFeedFragment : BaseFragment(), PendantContracts.PendantView {

    /**
     * Created in initData; every other use checks isInitialized because visibility and lifecycle
     * callbacks can arrive before it exists.
     */
    private lateinit var dpWidget: IDPWidget
    // 宿主可见状态
    private var lastVisibleToUser = false
    // 计时气泡相关：仅在视频播放时计时
    private var timerPendant: ITimerPendantView? = null
    /**
     * Tracks whether a video is playing right now, so a timer pendant that arrives later can be
     * started immediately.
     */
    private var videoPlaying: Boolean = false
    /**
     * Set once the timer pendant has been started; later plays resume it instead of starting it
     * again.
     */
    private var started: Boolean = false
    /**
     * Each showPendants call appends here, so repeated deliveries accumulate entries.
     */
    private val refreshablePendants = mutableListOf<IRefreshable>()
    private val FEED_KEY = "drama_feed"

    override fun getLayout(): Int = R.layout.noun_frag_drama_feed

    override fun initData(savedInstanceState: Bundle?) {
        // The enter delegate hands drama entry to openDramaDetail.
        val detailConfig = DPDramaDetailConfig.obtain(
            "specific"
        )
            .freeSet(-1)
            .lockSet(-1)
            .setEnterDelegate { context, drama, from ->
                openDramaDetail(context, drama, from)
            }

        // The feed shows only dramas from the recommend channel, hides the channel name and close
        // button, and reports playback events to drawListener.
        val params = DPWidgetDrawParams.obtain()
            .adOffset(0) //单位 dp，为 0 时可以不设置
            .drawContentType(DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA)
            .drawChannelType(DPWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND)
            .hideChannelName(true)
            .hideDramaInfo(false)
            .hideDramaEnter(false)
            .dramaFree(1)
            .topDramaId(-1)
            .dramaDetailConfig(detailConfig)
            .hideClose(true, null)
            .listener(drawListener)

        dpWidget = DPSdk.factory().createDraw(params)

        // Applies any visibility that setUserVisibleHint recorded before the widget existed.
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.userVisibleHint = lastVisibleToUser
        }
    }

    override fun initView(view: View?) {
        // Places the widget's fragment in the feed container; replace swaps out any fragment
        // already there.
        if (::dpWidget.isInitialized) {
            fragment.childFragmentManager.beginTransaction()
                .replace(R.id.noun_drama_feed_container, dpWidget.fragment)
                .commit()
        }
    }

    /**
     * Results arrive asynchronously in showPendants.
     */
    override fun loadData() {
        super.loadData()
        (presenter as GetPagePendantRequest).requestPagePendant()
    }

    override fun getHostActivity(): Activity = myActivity

    private val drawListener = object : IDPDrawListener() {
        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            super.onDPVideoContinue(map)
            onVideoStarted()
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(map)
            onVideoStopped()
        }
        override fun onDPVideoBufferChange(bufferPercent: Int, current: Long, duration: Long, map: MutableMap<String, Any>?) {
            super.onDPVideoBufferChange(bufferPercent, current, duration, map)
            // Buffered time still ahead of playback. With duration 60000, 50% buffered and current
            // 15000, this gives 30000 - 15000 = 15000, which passes the 10*1000 threshold;
            // dividing by 100.0f keeps the percentage fractional.
            val cacheDuration= duration*(bufferPercent/100.0f)-current
            // A fully buffered video always counts as enough, even near its end where little time
            // remains ahead.
            if(cacheDuration>=10*1000|| bufferPercent>=100){
                SwitchConfig(true).post()
                NounLogger.d("NounDramaFeedFragment","AdPreloadConditionEvent true")
            }else{
                SwitchConfig(false).post()
                NounLogger.d("NounDramaFeedFragment","AdPreloadConditionEvent false")
            }
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>?) {
            super.onDPVideoOver(map)
            onVideoStopped()
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            super.onDPVideoPause(map)
            onVideoStopped()
        }

        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            super.onDPVideoPlay(map)
            onVideoStarted()
        }

        // If no timer pendant exists yet, started stays false, so showPendants starts the pendant
        // when it arrives during playback.
        private fun onVideoStarted() {
            videoPlaying = true
            if (!started) {
                timerPendant?.let {
                    it.start()
                    started = true
                }
            } else {
                timerPendant?.resume()
            }
        }

        private fun onVideoStopped() {
            videoPlaying = false
            timerPendant?.pause()
        }
    }

    /**
     * Ignores context and from, and opens the detail page through NounRouter with the source tag
     * feed.
     */
    private fun openDramaDetail(context: Context?, drama: DPDrama, from: Int) {
        NounRouter.openDramaDetail(drama, "feed")
    }

    /**
     * Hidden state is forwarded explicitly to the widget fragment, as are pause and resume below.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onHiddenChanged(hidden)
        }
    }

    override fun onPause() {
        super.onPause()
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.onResume()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Stored first, so initData can apply it if the widget has not been created yet.
        lastVisibleToUser = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        if (::dpWidget.isInitialized) {
            dpWidget.fragment.userVisibleHint = isVisibleToUser
        }
        // 同步宿主 Activity 的屏幕常亮：可见时保持亮屏，不可见时清除标志
        try {
            // Any Throwable from the window access is caught and ignored, so a visibility change
            // never fails here.
            if (isVisibleToUser) {
                myActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                myActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (_: Throwable) {
        }
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>
    ) {
        this.refreshablePendants.addAll(refreshablePendants)
        // Wallet and level pendants replace the contents of their own frame containers; all other
        // pendants stack in the linear container.
        pendantList.forEach {
            when (it) {
                is IWalletPendantView -> addWalletPendant(it)
                is ILevelPendantView -> addLevelPendant(it)
                else -> {
                    // If the linear container is missing, only this pendant is skipped and the
                    // loop continues.
                    val container = findViewById<LinearLayout>(R.id.noun_reward_pendant_container)
                        ?: return@forEach
                    val pendantView = it.view
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0, DisplayUtils.dp2px(15f), 0, 0)
                    container.addView(pendantView, layoutParams)
                    container.visibility = View.VISIBLE
                    // A timer pendant starts at once if a video is already playing; otherwise
                    // onVideoStarted starts it on the next play.
                    if (it is ITimerPendantView) {
                        timerPendant = it
                        if (videoPlaying) {
                            it.start()
                            started = true
                        }
                    }
                }
            }
        }
    }

    /**
     * removeAllViews keeps at most one level pendant shown; a missing container skips it, and the
     * result is always null.
     */
    private fun addLevelPendant(pendantView: ILevelPendantView): Unit? {
        val container = findViewById<FrameLayout>(R.id.fl_reward_pendant_level_container)
            ?: return null
        container.apply {
            removeAllViews()
            addView(pendantView.view)
        }
        return null
    }

    private fun addWalletPendant(pendantView: IWalletPendantView): Unit? {
        val container = findViewById<FrameLayout>(R.id.fl_reward_pendant_wallet_container)
            ?: return null
        container.apply {
            removeAllViews()
            addView(pendantView.view)
        }
        return null
    }


    /**
     * loadData casts presenter to this type.
     */
    override fun createPresenter(): GetPagePendantRequest = GetPagePendantRequest()


}
