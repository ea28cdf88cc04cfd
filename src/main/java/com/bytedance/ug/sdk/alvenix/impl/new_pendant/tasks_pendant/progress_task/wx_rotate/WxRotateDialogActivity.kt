/*
 * Full-screen turntable dialog activity built from a WxTaskDetail passed in the intent. onCreate
 * reads the model, then initViews fills the RotateTableLayout with one item per node and attaches
 * a RotateListener. Helpers in this package call back into resolveResult, rotateToPrize,
 * markDialogShow and isDrawing. finish is ignored while any child dialog is marked shown or a draw
 * is running. The reward launcher gets end code 31003 at most once, from the close button or
 * onDestroy, and 31002 if the launch throws.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.reward.exp.WxReward
import ads.manager.AlveNixConfigManager
import app.popup.PopupTracker
import ad.reward.callback.AdRewardLauncher
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableLayout
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.task.WxTaskDetail
import java.util.concurrent.atomic.AtomicInteger

class WxRotateDialogActivity : BaseActivity() {

    /**
     * While true, finish refuses to close and shows a toast instead, so callers clear it before
     * calling finish.
     */
    internal var isDrawing: Boolean = false
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onCreate from the intent extra; reading it earlier throws.
     */
    internal lateinit var mModel: WxTaskDetail

    /**
     * Number of child dialogs currently marked shown; finish does nothing while it is above zero.
     */
    private val showCount = AtomicInteger(0)

    /**
     * Lets reportEnd deliver 31003 at most once per activity instance.
     */
    private var endReported = false

    private fun reportEnd() {
        if (endReported) return
        endReported = true
        AdRewardLauncher.current?.callback?.onEnd(31003)
    }

    // Keeps the result when its node matches the model; otherwise moves it to a node with the same reward
    internal fun resolveResult(result: WxReward?): WxReward? {
        // Example: the result has node 3, type exp and amount 50. If model node 3 is exp with
        // amount 50 or a non-positive amount, the result comes back unchanged. If node 3 is not
        // exp, the first exp node with amount 50 or a non-positive amount (say node 5) is returned
        // as a copy with node 5. With neither, or with a null result or null node list, the method
        // returns null.
        return result?.let { result1 ->
            mModel.nodes?.let { nodes ->
                if (nodes
                        .find { node ->
                            result1.node == node.rewardNo
                        }
                        ?.takeIf { node ->
                            node.rewardType == result1.rewardType
                        }
                        ?.takeIf { node ->
                            node.rewardAmount <= 0 || node.rewardAmount == result1.rewardAmount
                        } != null) {
                    return result1
                }
            }
            // The fallback ignores the result's node and takes the first match in list order.
            mModel.nodes?.let { nodes ->
                nodes
                    .find { node ->
                        node.rewardType == result1.rewardType &&
                            (node.rewardAmount == result1.rewardAmount || node.rewardAmount <= 0)
                    }
                    ?.let { newNode -> return result1.copy(node = newNode.rewardNo) }
            }
            return null
        }
    }

    private fun initViews() {
        findViewById<CountDownView>(R.id.close)?.setOnClickListener {
            finish()
            // The end callback with 31003 fires only once the close goes through, and only once.
            if (isFinishing) reportEnd()
            PopupTracker.reportPopupClick("turntable_popup", "close")
        }
        val rotateTable = findViewById<RotateTableLayout>(R.id.rotate_table)
        // Without the table view nothing more is set up, not even the RotateListener.
        rotateTable ?: return
        val rotateTasks = arrayListOf<RotateTableView.RotateTableItem>().apply {
            // One wheel item per model node, in list order; a null node list gives an empty wheel.
            mModel.nodes?.forEach { node ->
                val drawable =
                    BitmapFactory.decodeResource(
                        resources,
                        if (node.rewardType == "exp")
                            R.drawable.alralin_wx_loterry_icon_exp
                        else
                            R.drawable.alralin_wx_loterry_icon_rmb
                    )
                add(RotateTableView.RotateTableItem(node.rewardNo, drawable, node.desc))
            }
        }
        with(rotateTable) {
            setData(rotateTasks)
            rotateListener = RotateListener(this@WxRotateDialogActivity)
        }
    }

    internal fun rotateToPrize(result: WxReward) {
        // Passes the node minus one, e.g. node 3 becomes 2, so node numbers are taken to start at
        // 1 in item order.
        findViewById<RotateTableLayout>(R.id.rotate_table).startRotate(result.node - 1)
    }

    internal fun markDialogShow(shown: Boolean) {
        // A negative count, left by more dismissals than shows, is reset to 0 before the change is
        // applied.
        if (showCount.get() < 0) showCount.set(0)

        when (shown) {
            true  -> showCount.getAndIncrement()
            false -> showCount.getAndDecrement()
        }
        Logger.d(TAG, "markDialogShow: $shown, $showCount")
    }

    override fun finish() {
        // An open child dialog blocks closing silently; a running draw blocks it with a toast.
        if (showCount.get() > 0) {
            return
        }
        if (isDrawing) {
            AlveNixConfigManager.getInstance().showToast(this, "正在抽奖...")
            return
        }
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout extend under the status bar so the dialog covers the whole screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_wx_rotation_dialog)
        // Outside touches do not close the dialog.
        setFinishOnTouchOutside(false)
        // Portrait is forced only below Android O; from O on the orientation is left unset here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The model arrives as a Parcelable extra under the key model.
        intent?.getParcelableExtra<WxTaskDetail>("model")?.let {
            mModel = it
        } ?: finish()
        initViews()
        PopupTracker.reportPopupShow("turntable_popup")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports 31003 on destruction unless the close button already did.
        reportEnd()
    }

    companion object {

        internal const val TAG = "WxRotateDialogActivity"

        fun startActivity(context: Context, model: WxTaskDetail) {
            try {
                val intent = Intent(context, WxRotateDialogActivity::class.java)
                intent.putExtra("model", model)
                // NEW_TASK lets a non-activity context start it; any launch error is reported as
                // end code 31002 instead of being thrown.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (t: Throwable) {
                AdRewardLauncher.current?.callback?.onEnd(31002)
            }
        }
    }
}
