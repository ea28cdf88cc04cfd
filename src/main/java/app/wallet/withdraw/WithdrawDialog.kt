/*
 * A modal dialog that lists withdrawal tiers from a WalletWithdrawModel, keeps the user's balance
 * and level on screen, and starts a withdrawal for the chosen tier. onResult builds one item view
 * per tier, wires the click listeners, registers the dialog with WalletManager and calls
 * refreshReward, which redraws the balance and level text and picks a default tier on first show.
 * Item clicks and that auto-selection share selectedIndex and may preload a rewarded video ad. The
 * withdraw button logs in first when needed; tryWithdraw then opens a failure screen, opens a page
 * or submits a WithdrawRequest, and dismiss unregisters the wallet listener.
 */
package app.wallet.withdraw

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.DialogItemView
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawFailDialogActivity
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.impl.widget.FlowLayout
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import app.popup.PopupTracker
import app.reward.TakeCash
import app.reward.WalletWithdrawModel
import app.wallet.WalletManager
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService
import app.redpacket2.MoneyFormatter
import org.json.JSONObject

class WithdrawDialog(context: Context) :
    Dialog(context, R.style.alralin_alvenix_dialog), IRewardChangeListener,
    DialogActionCallback {

    companion object {
        private const val TAG = "WithdrawDialog"
    }

    /**
     * Stored from onResult; the rest of the dialog reads the copied fields below instead.
     */
    private var model: WalletWithdrawModel? = null
    /**
     * Latest reward snapshot: set by onResult, then replaced by each refreshReward; null before
     * onResult.
     */
    private var rewardData: CurrentRewardData? = null
    /**
     * Parallel to withdrawItems: the view at position i shows tier i, so both lists are cleared
     * and filled together.
     */
    private val itemViews = ArrayList<DialogItemView>()
    private val withdrawItems = ArrayList<TakeCash>()
    /**
     * -1 means no tier is chosen; WithdrawClickListener then shows a toast instead of withdrawing.
     */
    private var selectedIndex: Int = -1
    private var adPreloadEnabled = false

    /**
     * Taken from model.adRit; when empty, preloadAd loads nothing. It is also passed to the
     * low-level failure screen.
     */
    private var pageSource: String = ""
    private var pageTag: String = ""

    /**
     * The window flags let the layout extend under the status bar. The owner activity is set only
     * when the context resolves to an activity, and both withdraw paths need it.
     */
    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_wallet_withdraw_dialog)
        ContextUtils.getActivity(context)?.let {
            ownerActivity = it
        }
    }

    /**
     * Must run before the dialog is useful, because it fills the tier lists and attaches every
     * click listener; all views come from this one model.
     */
    override fun onResult(model: WalletWithdrawModel, adPreloadEnabled: Boolean) {
        this.adPreloadEnabled = adPreloadEnabled
        this.model = model
        this.pageSource = model.adRit
        this.pageTag = model.adTaskKey
        this.rewardData = model.currentRewardData
        this.withdrawItems.clear()
        this.itemViews.clear()
        this.withdrawItems.addAll(model.takeCashList)
        for (info in withdrawItems) {
            // A tier is enabled when the user's level and balance both reach the tier's; a missing
            // snapshot counts as level 0 and balance 0.
            var enable =
                (rewardData?.userLevel?.level ?: 0) >= info.level && (rewardData?.rmb ?: 0) >= info.amount
            val itemView = DialogItemView(context)
            Logger.d(TAG, "setup $info")
            // The last tier always shows its own desc; other tiers show a withdrawable label or
            // the required level.
            val desc = if (info.isLast) info.desc else if (enable) "可提现" else "等级${info.level}"
            itemView.bindItem(
                desc,
                MoneyFormatter.formatAmount(info.amount) ?: "",
                info.tips,
                info.isLast,
                info.isDone
            )
            itemViews.add(itemView)
            findViewById<FlowLayout>(R.id.flow_container).addView(itemView)
        }
        for (itemView in itemViews) {
            // indexOf gives the tier position, which equals the loop position because itemViews
            // follows withdrawItems order.
            itemView.setOnClickListener(ItemClickListener(itemViews.indexOf(itemView), itemView, this))
        }
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(
            WithdrawClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.tv_hint)?.let {
            it.text = rewardData?.userLevel?.activeDesc?.ifEmpty { null } ?: "30天后余额归零，开始下期活动"
        }
        findViewById<CountDownView>(R.id.close).setOnClickListener {
            dismiss()
            PopupTracker.reportPopupClick("withdraw_popup", "close")
        }
        // After registering, wallet updates arrive through notifyRewardChange; notifyUpdateWallet
        // asks the wallet service for a fresh snapshot.
        WalletManager.registerListener(this, false)
        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
        refreshReward(model.currentRewardData)
    }

    /**
     * Only preloads when the selected tier's level is above the user's level and preloading is
     * enabled. The callback ignores the result, so this only warms the ad cache.
     */
    private fun preloadAd(index: Int) {
        val level = rewardData?.userLevel?.level ?: 0
        if (level < withdrawItems[index].level && adPreloadEnabled) {
            pageSource.takeIf { it.isNotEmpty() }?.let {
                Logger.i("withdraw dialog preload ad $it")
                AlveNixConfigManager.getInstance()
                    .loadExcitingVideoAd(context, it, JSONObject(), RewardAdCallback())
            }
        }
    }

    /**
     * Null updates are dropped, so the dialog keeps showing the last snapshot.
     */
    override fun notifyRewardChange(currentRewardData: CurrentRewardData?) {
        currentRewardData ?: return
        refreshReward(currentRewardData)
    }

    /**
     * Redraws the balance and the level line, and auto-selects a tier only while nothing is
     * selected yet.
     */
    private fun refreshReward(rewardData: CurrentRewardData) {
        this.rewardData = rewardData
        findViewById<TextView>(R.id.tv_amount)?.text = MoneyFormatter.formatAmount(rewardData.rmb)
        findViewById<TextView>(R.id.tv_detail)?.let {
            // Example: level 3, nextLevelExp 100, curExp 40 gives the text 等级Lv3 升级还需60经验. A
            // missing nextLevelExp shows 0.
            val description = "等级${"Lv"}${rewardData.userLevel?.level ?: 0} 升级还需${rewardData.userLevel?.nextLevelExp?.minus(rewardData.userLevel?.curExp ?: 0) ?: 0}经验"
            val span = SpannableString(description)
            // Index 2 skips the two-character 等级 prefix, so with level 3 the span covers Lv3 at
            // indices 2 to 5.
            span.setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#FF274D")
                ), 2, description.indexOf(" 升级还需"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The marker is five characters long, so +5 lands on the first digit of the remaining
            // exp: in the example, indices 10 to 12 colour 60.
            val start = span.indexOf(" 升级还需") + 5
            val end = description.indexOf("经验")
            span.setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#FF274D")
                ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.text = span
        }
        // 初次展示时自动选择一项
        if (selectedIndex < 0) {
            val exp = rewardData.userLevel?.level ?: 0
            var index = -1
            // Scans from the last tier back and takes the highest tier that is affordable,
            // level-reached and not done. For example, with levels 1, 3 and 5, a user at level 3
            // with enough balance gets index 1.
            for (i in withdrawItems.indices.reversed()) {
                val item = withdrawItems[i]
                if (exp >= item.level && rewardData.rmb >= item.amount && !item.isDone) {
                    index = i
                    break
                }
            }
            if (index < 0) {
                // The fallback is the first tier that is not done; it stays -1 when every tier is
                // done.
                index = withdrawItems.indexOfFirst { !it.isDone }
            }
            selectedIndex.takeIf { it >= 0 }?.let { itemViews[it].applySelectedColor() }
            selectedIndex = index
            selectedIndex.takeIf { it >= 0 }?.let {
                val enable =
                    (rewardData.userLevel?.level ?: 0) >= withdrawItems[it].level && rewardData.rmb >= withdrawItems[it].amount
                itemViews[it].applyWarningColor(enable)
                preloadAd(it)
            }
        }
    }

    /**
     * Done tiers and re-taps on the current tier do nothing. Otherwise the new item gets the
     * warning colour for its enabled state, and the old one is switched back with
     * applySelectedColor.
     */
    private class ItemClickListener(
        val index: Int,
        val itemView: DialogItemView,
        val dialog: WithdrawDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (dialog.withdrawItems[index].isDone) return
            if (dialog.selectedIndex == index) return
            val rewardData = dialog.rewardData
            val enable =
                (rewardData?.userLevel?.level ?: 0) >= dialog.withdrawItems[index].level && (rewardData?.rmb ?: 0) >= dialog.withdrawItems[index].amount
            itemView.applyWarningColor(enable)
            dialog.selectedIndex.takeIf { it >= 0 }?.let { dialog.itemViews[it].applySelectedColor() }
            dialog.selectedIndex = index
            dialog.preloadAd(index)
        }
    }

    /**
     * Both callbacks are empty, so a preload result never changes the dialog.
     */
    private class RewardAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
        }

        override fun onRewardFail(
            errorCode: Int,
            errorMsg: String?,
            sdkErrorCode: Int
        ) {
        }

    }

    /**
     * The checks run in order: level first, then balance, then the last-tier page, then a real
     * withdrawal. For example, an item at level 5 with the user at level 3 shows the failure
     * screen asking for 2 more levels.
     */
    private fun tryWithdraw(index: Int) {
        Logger.d(TAG, "tryWithdraw index=$index data=$rewardData")
        val exp = rewardData?.userLevel?.level ?: 0
        if (exp < withdrawItems[index].level) {
            Logger.d(TAG, "tryWithdraw low level")
            WithDrawFailDialogActivity.startActivity(
                context,
                rewardData?.rmb ?: 0,
                "等级不足无法提现",
                "再提升${withdrawItems[index].level - exp}级 即可提现",
                pageSource,
                pageTag,
                "wechat_withdraw_lowlevel"
            )
        } else if ((rewardData?.rmb ?: 0) < withdrawItems[index].amount) {
            Logger.d(TAG, "tryWithdraw low money")
            // The shortfall is tier amount minus balance, e.g. 300 - 120 = 180, formatted by
            // MoneyFormatter in the same units as the amounts.
            val subtract = withdrawItems[index].amount.minus(rewardData?.rmb ?: 0)
            WithDrawFailDialogActivity.startActivity(
                context,
                rewardData?.rmb ?: 0,
                "余额不足无法提现",
                "再赚${MoneyFormatter.formatAmount(subtract)}元 即可提现",
                "",
                "",
                "wechat_withdraw_lowmoney"
            )
        } else if (withdrawItems[index].isLast) {
            Logger.d(TAG, "tryWithdraw isLast")
            openWithdrawPage(14)
        } else {
            Logger.d(TAG, "tryWithdraw go withdraw")
            // A request is sent only through a live owner activity; the dialog is dismissed in
            // this branch either way.
            val activity = ownerActivity?.takeIf { !it.isFinishing && !it.isDestroyed }
            activity?.let {
                val withdrawService =
                    ServiceManager.getInstance().getService(WithdrawService::class.java)
                withdrawService.withdraw(
                    WithdrawRequest(
                        it,
                        MoneyFormatter.getWithDrawType(withdrawItems[index].withdrawKey),
                        withdrawItems[index].amount,
                        withdrawItems[index].withdrawKey,
                        mapOf(),
                        "wallet_pendant_withdraw_page"
                    ), null,
                    WithdrawResultListener(it, this, index)
                )
            }
            dismiss()
        }
    }

    /**
     * Builds a schema URL from the page type and the configured base and task-tab URLs, then hands
     * it to the SDK to open.
     */
    fun openWithdrawPage(pageType: Int) {
        val schemaModel = SchemaModel.Builder()
            .setPageType(pageType)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build()
        val url = UrlUtils.toSchema(
            schemaModel,
            AlveNixConfigManager.getInstance().getPageBaseUrl(),
            AlveNixConfigManager.getInstance().getTaskTabUrl()
        )
        AlveNixSdk.getInstance().tryOpenUrl(context, url)
    }

    private class WithdrawClickListener(private val dialog: WithdrawDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The index becomes null when no tier is selected or there is no owner activity, and
            // that case shows the select-an-amount toast.
            val index = dialog.selectedIndex.takeIf { it >= 0 && dialog.ownerActivity != null }
            index?.let {
                if (!AlveNixConfigManager.getInstance().isLoggedIn) {
                    AlveNixConfigManager.getInstance().login(
                        dialog.ownerActivity,
                        "",
                        "",
                        LoginCallback(it, this)
                    )
                } else {
                    dialog.tryWithdraw(it)
                }
            } ?: Toast.makeText(dialog.context, "请先选择提现金额~", Toast.LENGTH_SHORT).show()
            // The click is reported in every case; withdraw_num is the selected tier's level, or
            // -1 when nothing is selected.
            val args = JSONObject().apply {
                put("withdraw_num", dialog.withdrawItems.getOrNull(dialog.selectedIndex)?.level ?: -1)
            }
            PopupTracker.reportPopupClick("withdraw_popup", "main_btn", args)
        }

        /**
         * Keeps the index chosen at click time, so a successful login withdraws that tier even if
         * the selection changes meanwhile.
         */
        private class LoginCallback(
            private val index: Int,
            private val click: WithdrawClickListener
        ) : ILoginCallback {
            override fun loginFailed(errCode: Int, errMsg: String?) {
                Toast.makeText(click.dialog.context, "请先完成登录~", Toast.LENGTH_SHORT).show()
            }

            override fun loginSuccess() {
                click.dialog.tryWithdraw(index)
            }

        }
    }

    /**
     * The listener is unregistered only when super.dismiss does not throw; any exception is
     * swallowed.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            WalletManager.unregisterListener(this)
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * The show event is reported only after super.show returns normally.
     */
    override fun show() {
        try {
            super.show()
            PopupTracker.reportPopupShow("withdraw_popup")
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * A cancel shows the dialog again instead of closing it.
     */
    override fun onCancel() {
        show()
    }

    override fun onBackPressed() {
        // 禁止返回键
    }
}
