package com.alralin.nounsdk.core.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.common.AppContext
import app.drama.detail.DramaDetailConfig
import app.drama.unlock.DramaContract
import app.drama.unlock.DramaDetailPresenter
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import popup.state.PopupState

/**
 * The drama's episode page: plays the drama episode by episode, and before a locked episode asks
 * the paywall ([DramaDetailPresenter]) to unlock it (coins, purchase or recharge); the episode
 * plays only once the presenter reports the unlock.
 */
class NounDramaDetailActivity : NounBaseActivity(), DramaContract.DramaView {

    private val presenter = DramaDetailPresenter()
    private val drama = DPDrama()
    private var episode = 0

    override val activity: Activity
        get() = this

    override fun getLayoutId(): Any = R.layout.noun_activity_drama_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drama.id = intent.getLongExtra(KEY_DRAMA_ID, 0L)
        drama.index = intent.getIntExtra(KEY_DRAMA_INDEX, 1)
        drama.total = intent.getIntExtra(KEY_DRAMA_TOTAL, 0)
        drama.title = intent.getStringExtra(KEY_DRAMA_TITLE)
        findViewById<View>(R.id.noun_drama_detail_btn_next).setOnClickListener { openEpisode(episode + 1) }
        presenter.onBind(this)
        presenter.bindDrama(drama)
        presenter.release()
    }

    override fun onResume() {
        super.onResume()
        presenter.play()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /** Plays episode index, or first has the paywall unlock it when it is locked. */
    fun openEpisode(index: Int) {
        if (drama.total in 1 until index) {
            return
        }
        if (!presenter.isEpisodeLocked(index)) {
            showEpisode(index)
            return
        }
        showStatus("第${index}集 待解锁")
        presenter.loadEpisode(index, object : IDPDramaListener.Callback {
            override fun onDramaRewardArrived() {
                showEpisode(index)
            }
        })
    }

    fun getEpisode(): Int = episode

    private fun showEpisode(index: Int) {
        episode = index
        findViewById<TextView>(R.id.noun_drama_detail_tv_title).text = "${drama.title ?: ""} 第${index}集"
        showStatus("播放中")
    }

    private fun showStatus(text: String) {
        findViewById<TextView>(R.id.noun_drama_detail_tv_status).text = text
    }

    override fun getContext(): Context = this

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
        showStatus("加载中")
    }

    override fun dismissLoading() {
        dismissLoading {}
    }

    override fun dismissLoading(onDismissed: () -> Unit) {
        onDismissed()
    }

    /** Runs action once the page has drawn its current state, unless the page is closing. */
    override fun whenReady(action: () -> Unit) {
        if (!isFinishing) {
            window.decorView.post { if (!isFinishing) action() }
        }
    }

    override fun setPendantViews(normalPendant: List<IPendantView>, floatingPendant: List<IRefreshable>) {
        val container = findViewById<LinearLayout>(R.id.noun_drama_detail_pendant_container)
        normalPendant.forEach { container.addView(it.view) }
    }

    override fun showRecommend(episodeAuthState: PopupState) {
        when (episodeAuthState) {
            is PopupState.Failure -> showToast("解锁失败")
            is PopupState.Idle -> Unit
            else -> showToast("解锁成功")
        }
    }

    override fun showUnlockResult(skitId: Long, episodeId: Int) {
        if (skitId == drama.id) {
            openEpisode(episodeId)
        }
    }

    companion object {
        const val KEY_DRAMA_ID = "drama_id"
        const val KEY_DRAMA_INDEX = "drama_index"
        const val KEY_DRAMA_TOTAL = "drama_total"
        const val KEY_DRAMA_TITLE = "drama_title"
        const val KEY_ENTER_FROM = "enter_from"
        const val KEY_CATEGORY = "category"

        @JvmStatic
        fun start(config: DramaDetailConfig) {
            val context = AppContext.context ?: return
            val intent = Intent(context, NounDramaDetailActivity::class.java)
            intent.putExtra(KEY_DRAMA_ID, config.drama.id)
            intent.putExtra(KEY_DRAMA_INDEX, config.drama.index)
            intent.putExtra(KEY_DRAMA_TOTAL, config.drama.total)
            intent.putExtra(KEY_DRAMA_TITLE, config.drama.title)
            intent.putExtra(KEY_ENTER_FROM, config.enterFrom)
            intent.putExtra(KEY_CATEGORY, config.category)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
