package com.alralin.nounsdk.core.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import app.common.AppContext
import app.drama.detail.DramaDetailConfig
import app.drama.unlock.DramaContract
import app.drama.unlock.DramaDetailPresenter
import app.drama2.DramaHistoryStore
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.detail.widget.UnlockToastView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import popup.state.PopupState

/**
 * The drama's episode player: the content SDK's draw player for one drama, opened at the episode
 * the config names, with the episode presenter (DramaDetailPresenter) deciding which episode may
 * play: a locked episode plays only once the paywall reports it unlocked. Each episode shown is
 * kept in the drama history.
 */
class NounDramaDetailActivity : NounBaseActivity(), DramaContract.DramaView {

    companion object {
        private const val EXTRA_DRAMA_ID = "drama_id"
        private const val EXTRA_DRAMA_INDEX = "drama_index"
        private const val EXTRA_DRAMA_TITLE = "drama_title"
        private const val EXTRA_DRAMA_TOTAL = "drama_total"
        private const val EXTRA_DRAMA_TYPE = "drama_type"
        private const val EXTRA_ENTER_FROM = "enter_from"
        private const val EXTRA_CATEGORY = "category"

        /** Opens the player from the application context; nothing opens before it is set. */
        @JvmStatic
        fun start(config: DramaDetailConfig) {
            val ctx = AppContext.context ?: return
            val drama = config.drama
            val intent = Intent(ctx, NounDramaDetailActivity::class.java)
                .putExtra(EXTRA_DRAMA_ID, drama.id)
                .putExtra(EXTRA_DRAMA_INDEX, drama.index)
                .putExtra(EXTRA_DRAMA_TITLE, drama.title)
                .putExtra(EXTRA_DRAMA_TOTAL, drama.total)
                .putExtra(EXTRA_DRAMA_TYPE, drama.type)
                .putExtra(EXTRA_ENTER_FROM, config.enterFrom)
                .putExtra(EXTRA_CATEGORY, config.category)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    /** The episode presenter bound to this page, once one is. */
    var presenter: DramaContract.DramaPresenter? = null

    /** Set when a pick past the next episode was limited to it. */
    var isSelectionClamped = false

    lateinit var drama: DPDrama
        private set
    var enterFrom: String = ""
        private set
    private val containerId = View.generateViewId()
    private lateinit var toastView: UnlockToastView
    private lateinit var pendantBox: LinearLayout
    private var ready = false
    private val pendingActions = ArrayList<() -> Unit>()

    override fun getLayoutId(): Any = FrameLayout(this).also { root ->
        root.addView(FrameLayout(this).also { it.id = containerId })
        toastView = UnlockToastView(this)
        root.addView(toastView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        pendantBox = LinearLayout(this).also { it.orientation = LinearLayout.VERTICAL }
        root.addView(pendantBox, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drama = DPDrama().also {
            it.id = intent.getLongExtra(EXTRA_DRAMA_ID, 0L)
            it.index = intent.getIntExtra(EXTRA_DRAMA_INDEX, 1)
            it.title = intent.getStringExtra(EXTRA_DRAMA_TITLE)
            it.total = intent.getIntExtra(EXTRA_DRAMA_TOTAL, 0)
            it.type = intent.getStringExtra(EXTRA_DRAMA_TYPE)
        }
        enterFrom = intent.getStringExtra(EXTRA_ENTER_FROM) ?: ""
        if (drama.id <= 0L) {
            finish()
            return
        }
        switchEpisode(drama.id, drama.index)
        presenter = DramaDetailPresenter().also {
            it.onBind(this)
            it.bindDrama(drama)
            it.release()
        }
    }

    override fun onResume() {
        super.onResume()
        ready = true
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it() }
        presenter?.play()
    }

    override fun onDestroy() {
        (presenter as? DramaDetailPresenter)?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    /** Shows the episode and records it in the drama history. */
    fun switchEpisode(dramaId: Long, index: Int) {
        val previous = drama
        // A new object each time: the history keeps the one it is given.
        drama = DPDrama().also {
            it.id = dramaId
            it.index = index
            it.title = previous.title
            it.total = previous.total
            it.type = previous.type
            it.actionTime = System.currentTimeMillis()
        }
        DramaHistoryStore.addToHistory(drama)
        val factory = DPSdk.factory() ?: run { finish(); return }
        val params = DPWidgetDrawParams.obtain().drawContentType(DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA)
        params.mTopDramaId = dramaId
        params.mDramaDetailConfig = DPDramaDetailConfig.obtain(DPDramaDetailConfig.SPECIFIC_DETAIL)
            .setEnterDelegate { _, picked, _ ->
                if (picked.id == dramaId) openEpisode(picked.index) else switchEpisode(picked.id, picked.index)
            }
        loadFragment(containerId, factory.createDraw(params).fragment)
    }

    /** Plays episode index, or first has the paywall unlock it when it is locked. */
    fun openEpisode(index: Int) {
        if (drama.total in 1 until index) {
            return
        }
        val paywall = presenter ?: return
        if (!paywall.isEpisodeLocked(index)) {
            switchEpisode(drama.id, index)
            return
        }
        paywall.loadEpisode(index, object : IDPDramaListener.Callback {
            override fun onDramaRewardArrived() {
                switchEpisode(drama.id, index)
            }
        })
    }

    /** The episode the page shows. */
    fun getEpisode(): Int = drama.index

    override val activity: Activity
        get() = this

    override fun getContext(): Context = this

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun dismissLoading(onDismissed: () -> Unit) = onDismissed()

    /** Runs the action once the page is resumed (at once when it already is). */
    override fun whenReady(action: () -> Unit) {
        if (ready) action() else pendingActions.add(action)
    }

    /** The play page's pendants, from the page settings, stacked at the side of the player. */
    override fun setPendantViews(normalPendant: List<IPendantView>, floatingPendant: List<IRefreshable>) {
        normalPendant.forEach { pendantBox.addView(it.getView()) }
    }

    override fun showRecommend(episodeAuthState: PopupState) {
        toastView.showType(episodeAuthState)
    }

    /** The presenter's answer of the episode that may play: the player moves there. */
    override fun showUnlockResult(skitId: Long, episodeId: Int) {
        if (skitId == drama.id && episodeId != drama.index) {
            switchEpisode(skitId, episodeId)
        }
    }
}
