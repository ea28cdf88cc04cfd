/*
 * Shows one drama category as a grid. The presenter loads pages of DPDrama for the category and
 * delivers them through showFeed, which clears the card adapter on refresh and appends otherwise.
 * loadData requests the first page, and a scroll listener asks for more once the last item is
 * visible. Page show and hide open and close a visibility window. That window produces a page-show
 * event and a duration event, and resumes or pauses the impression tracker, whose listener uploads
 * a client-show log for each exposed drama.
 */
package app.drama.feed

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.boot.BootSettingsManager
import app.common.EventLogger
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.alralin.nounsdk.noun_lite.R
import app.base.mvp.BaseFragment
import app.exposure.ExposureHelper
import org.json.JSONObject

internal class DramaCategoryFragment : BaseFragment(),
    DramaContracts.DramaListView {
    private val recyclerLazy = lazy { findViewById<RecyclerView>(R.id.noun_drama_one_rv_recycler) }

    /**
     * The column count is read from the boot settings once, when the fragment object is
     * constructed.
     */
    private val gridLayoutManager = GridLayoutManager(
        context,
        BootSettingsManager.settings.appConfig.dramaColumns
    )

    private val cardAdapter = DramaCardAdapter(
        context
    )

    /**
     * Read at construction and read again in initData; missing arguments or a missing key give an
     * empty category.
     */
    private var category: String = arguments?.getString(KEY_CATEGORY).orEmpty()
    /**
     * Holds the stored Int (0 when the key is missing), or an empty string when there are no
     * arguments at all.
     */
    private var position: Any = arguments?.getInt(KEY_POSITION, 0) ?: ""
    /**
     * Zero means no open visibility window; onPageShow sets it, and onPageHide resets it after
     * reporting.
     */
    private var visibleSince: Long = 0L
    // 列表曝光追踪
    private val impressionTracker = ExposureHelper()

    private val recyclerView: RecyclerView
        get() = recyclerLazy.value

    override fun getLayout(): Any = R.layout.noun_frag_drama_one_tab

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.noun_frag_drama_one_tab, container, false)
        return rootView
    }

    override fun initData(bundle: Bundle?) {
        category = arguments?.getString(KEY_CATEGORY).orEmpty()
        position = arguments?.getInt(KEY_POSITION, 0) ?: ""
    }

    /**
     * The first load passes true here, while scroll paging in setupScrollListener passes false for
     * the same category.
     */
    override fun loadData() {
        super.loadData()
        (presenter as DramaListPresenterImpl).loadDramas(category, true)
    }

    override fun onPageShow() {
        super.onPageShow()
        visibleSince = SystemClock.elapsedRealtime()
        // 列表页显示事件（含分类）
        EventLogger.logEvent("noun_drama_one_page_show", JSONObject().apply { putOpt("category", category) })
        impressionTracker.resume()
    }

    override fun onPageHide() {
        super.onPageHide()
        // The guard reports one duration per show. For example, shown at 1000 ms and hidden at
        // 4500 ms reports 3500, and a second hide without a new show reports nothing.
        if (visibleSince > 0L) {
            val duration = SystemClock.elapsedRealtime() - visibleSince
            visibleSince = 0L
            // 列表页停留时长事件（含分类与时长）
            EventLogger.logEvent(
                "noun_drama_one_page_duration",
                JSONObject().apply {
                    putOpt("duration", duration)
                    putOpt("category", category)
                }
            )
        }
        impressionTracker.pause()
    }

    override fun initView(view: View?) {
        setupScrollListener()

        val spaceInDimen = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap_2_col)
        // The decoration gets the two-column gap converted to pixels as its first argument.
        val itemDecoration = AdServiceProvider(spaceInDimen, 0)
        recyclerView.addItemDecoration(itemDecoration)
        //设置布局管理器
        recyclerView.layoutManager = gridLayoutManager
        "initView: dramaColumns is ${BootSettingsManager.settings.appConfig.dramaColumns}".also { }
        recyclerView.adapter = cardAdapter
        // attach impression tracker
        impressionTracker.attach(recyclerView, DramaExposureListener())
    }

    override fun showDramas(dramas: List<DPDrama>) {}

    override fun showCategories(categories: List<String>) {}

    override fun showFeed(refresh: Boolean, hasMore: Boolean, feed: List<DPDrama>) {
        // On refresh the old cards are dropped before appending, so the list then holds only the
        // new page.
        if (refresh) {
            cardAdapter.clearData()
        }
        cardAdapter.appendData(feed)
    }

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager
                val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                val totalItemCount = layoutManager?.itemCount ?: 0
                // Fires when the last adapter position is visible. With 20 items, a last visible
                // index of 19 requests the next page, posted so the load runs after this scroll
                // callback returns.
                if (totalItemCount > 0 && lastVisiblePosition == totalItemCount - 1) {
                    // 走到列表末尾，拉取该分类下的更多数据
                    recyclerView.post {
                        (presenter as DramaListPresenterImpl).loadDramas(category, false)
                    }
                }
                // 通知曝光追踪列表滚动
                impressionTracker.onScrolled(recyclerView, 0, dy)
            }
        })
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshables: List<IRefreshable>
    ) {
        // No-op for category list
    }

    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_POSITION = "key_position"
    }
    /**
     * loadData and the scroll listener cast presenter to this type, so it must stay
     * DramaListPresenterImpl.
     */
    override fun createPresenter(): DramaListPresenterImpl = DramaListPresenterImpl()

    override fun getHostActivity(): Activity = myActivity

    /**
     * 列表项曝光监听，上报短剧展示日志。
     */
    class DramaExposureListener : ExposureHelper.Listener() {
        /**
         * Only DPDrama items produce a log: a CLIENT_SHOW event carrying the drama and its visible
         * duration in milliseconds, uploaded through EventLogger.
         */
        override fun onItemShown(item: Any?, durationMs: Long, timestamp: Long) {
            super.onItemShown(item, durationMs, timestamp)
            if (item is DPDrama) {
                val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.CLIENT_SHOW)
                log.setDrama(item)
                log.setDuration(durationMs)
                EventLogger.uploadDramaLog(log)
            }
        }

        override fun onItemAttached(item: Any?, position: Int) {}

        override fun onItemDetached(item: Any?, position: Int) {}
    }



}
