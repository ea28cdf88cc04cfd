/*
 * Shows a full-screen dialog that lists cash withdrawal options, tracks which one is selected, and
 * sends a withdraw tap through balance, active-count and level checks before passing the request
 * to WithdrawService. onResult must run first: it stores the model, builds one item view per
 * TakeCash, wires every click listener, registers for wallet updates and makes the first
 * updateReward call. updateReward and the item click listener share selectedIndex, items,
 * itemViews and rewardData. selectedIndex stays -1 until the first reward data picks a default
 * option. Later balances arrive through notifyRewardChange, and dismiss unregisters that listener.
 */
package app.wallet.withdraw

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.redpacket2.MoneyFormatter
import app.popup.PopupTracker
import app.reward.PartTakeCash
import app.reward.TakeCash
import app.reward.WalletWithdrawModel
import app.wallet.WalletManager
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.DialogItemViewV2
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView.PreloadAdCallback
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.impl.widget.FlowLayout
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import org.json.JSONObject

class WithdrawDialogV2(context: Context) : Dialog(context, R.style.alralin_alvenix_dialog),
    IRewardChangeListener, DialogActionCallback {

    /**
     * Kept parallel to items, so itemViews[i] shows items[i]; onResult clears and refills both
     * lists together so their indexes match.
     */
    private val itemViews = arrayListOf<DialogItemViewV2>()
    internal val items = arrayListOf<TakeCash>()
    /**
     * -1 means no option is chosen yet; updateReward picks a default only while it is -1, so later
     * balance updates do not override a choice the user made.
     */
    private var selectedIndex = -1
    /**
     * Assigned only in onResult, which must run before tryWithdraw reads it.
     */
    private lateinit var model: WalletWithdrawModel
    /**
     * Holds the latest balance and user level, replaced on each updateReward; the checks below
     * treat null as a zero balance, an active count of zero and level zero.
     */
    private var rewardData: CurrentRewardData? = null

    private var adCode: String = ""
    private var subtitle: String = ""
    /**
     * Copied from onResult; preloadAd needs it set and adCode non-empty before it loads anything.
     */
    private var preloadAd: Boolean = false

    init {
        // These flags let the layout draw under the status bar so the dialog covers the full
        // screen.
        window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_wallet_withdraw_dialog_v2)

        // tryWithdraw uses ownerActivity to show follow-up dialogs and to start the withdrawal; if
        // the context leads to no Activity it stays unset and those steps are skipped.
        ContextUtils.getActivity(context)?.also {
            ownerActivity = it
        }
    }

    /**
     * Checks run in order (balance, then active count, then level), and the first one that fails
     * shows a toast or a follow-up dialog and stops. For example, with rmb 300 and activeCount 5,
     * an option with amount 200 and activeCountLimit 7 passes the balance check, so
     * ActiveNotEnoughDialog(5, 7) is shown.
     */
    private fun tryWithdraw(index: Int) {
        Logger.d(TAG, "tryWithdraw index=$index data=$rewardData")
        val amount = items[selectedIndex].amount
        val leftAmount = rewardData?.rmb ?: 0
        if (amount > leftAmount) {
            AlveNixConfigManager.getInstance()
                .showToast(context, "\u4f59\u989d\u4e0d\u8db3\uff0c\u7ee7\u7eed\u8d5a\u94b1\u5427")
            return
        }

        val curActiveCount = rewardData?.userLevel?.activeCount ?: 0
        val targetActiveCount = items[index].activeCountLimit
        if (curActiveCount < targetActiveCount) {
            // The follow-up dialog needs a live Activity; if it is finishing or destroyed nothing
            // is shown, but this dialog is still dismissed.
            ownerActivity?.also {
                if (it.isFinishing || it.isDestroyed) {
                    return@also
                }
                val dialog =
                    ActiveNotEnoughDialog(
                        it,
                        curActiveCount,
                        targetActiveCount,
                        items[index].activeLimitText
                    )
                dialog.show()
            }
            dismiss()
            return
        }

        val currentLevel = rewardData?.userLevel?.level ?: 0
        if (currentLevel < items[index].level) {
            ownerActivity?.also {
                if (it.isFinishing || it.isDestroyed) {
                    return@also
                }
                val dialog = LevelNotEnoughDialog(
                    it, currentLevel, items[index].level,
                    showPart = model.partTakeCash?.isShowBtn == true && model.partTakeCash?.btnUrl?.isNotEmpty() == true,
                    btnText = model.partTakeCash?.btnText ?: "",
                    btnUrl = model.partTakeCash?.btnUrl ?: "",
                    adRit = model.adRit,
                    adTaskKey = model.adTaskKey,
                    subTitle = "",
                )
                dialog.show()
            }
            dismiss()
            return
        }
        Logger.d(TAG, "tryWithdraw go withdraw")
        // WithdrawResultCallback receives the result along with this dialog and the chosen index;
        // this dialog is dismissed right away whatever the outcome.
        ownerActivity?.also {
            if (it.isFinishing || it.isDestroyed) {
                return@also
            }
            val service = ServiceManager.getInstance().getService(WithdrawService::class.java)
            service.withdraw(WithdrawRequest(
                it, MoneyFormatter.getWithDrawType(items[index].withdrawKey),
                items[index].amount, items[index].withdrawKey, emptyMap(),
                "wallet_pendant_withdraw_page",
                ), fallback = null, callback = WithdrawResultCallback(
                it, this, index
            ))
        }
        dismiss()
    }

    /**
     * Always refreshes the balance text, but chooses a default option only while nothing is
     * selected. It scans from the end and picks the highest index whose amount the balance covers:
     * with amounts [100, 500, 1000] and rmb 600 it picks index 1, and with rmb 50 none qualify, so
     * index 0 is used.
     */
    private fun updateReward(data: CurrentRewardData) {
        rewardData = data
        findViewById<TextView>(R.id.tv_amount)?.apply {
            text = MoneyFormatter.formatAmount(data.rmb)
        }

        if (selectedIndex < 0) {
            var index = -1
            for (listIndex in items.indices.reversed()) {
                val item = items[listIndex]
                if (data.rmb >= item.amount) {
                    index = listIndex
                    break
                }
            }
            if (index < 0) {
                index = 0
            }
            val curSelectedIndex = selectedIndex
            if (curSelectedIndex >= 0) {
                itemViews[curSelectedIndex].applyUnselectedStyle()
            }
            selectedIndex = index
            itemViews[selectedIndex].applySelectedStyle()

            val amount = items[selectedIndex].amount
            val leftAmount = rewardData?.rmb ?: 0
            val background = findViewById<TextView>(R.id.tv_withdraw).background
            // The button gets full opacity (255) only when the balance covers the option and the
            // option is not done, otherwise half (127); it stays clickable either way, and
            // tryWithdraw makes the real checks.
            if (amount <= leftAmount && !items[selectedIndex].isDone) {
                background.alpha = 255
            } else {
                background.alpha = 127
            }
            preloadAd(selectedIndex)
        }
    }

    /**
     * Loads an exciting-video ad for adCode only when the user's level is below the option's
     * level, preloading was requested, and adCode is non-empty.
     */
    private fun preloadAd(selectedIndex: Int) {
        val curLevel = rewardData?.userLevel?.level ?: 0
        val targetLevel = items[selectedIndex].level
        if (curLevel < targetLevel && preloadAd) {
            adCode.takeIf { it.isNotEmpty() }?.also {
                Logger.i("withdraw dialog preload ad $adCode")
                AlveNixConfigManager.getInstance().loadExcitingVideoAd(
                    context,
                    adCode,
                    JSONObject(),
                    PreloadAdCallback(),
                )
            }
        }
    }

    /**
     * Builds a schema for the page type with bars hidden and no encoding, resolved against the
     * configured page and task-tab base URLs, then asks the SDK to open it.
     */
    private fun openSchemaPage(pageType: Int) {
        val schema = UrlUtils.toSchema(
            SchemaModel.Builder()
                .setPageType(pageType)
                .setHideBar(true)
                .setHideStatusBar(true)
                .setNeedEncode(false)
                .build(), AlveNixConfigManager.getInstance().pageBaseUrl, AlveNixConfigManager.getInstance().taskTabUrl
        )
        AlveNixSdk.getInstance()
            .tryOpenUrl(context, schema)
    }

    /**
     * Fills the dialog from the model and must be called before the dialog can be used; it also
     * stores the flags and ad settings that preloadAd and the level dialog read.
     */
    override fun onResult(model: WalletWithdrawModel, preloadAd: Boolean) {
        this.preloadAd = preloadAd
        this.model = model
        this.adCode = model.adRit
        this.subtitle = model.adTaskKey
        this.rewardData = model.currentRewardData

        // Both lists are cleared so a repeated call rebuilds them from index zero.
        items.clear()
        itemViews.clear()
        items.addAll(model.takeCashList)
        items.forEach {
            val view = DialogItemViewV2(context)
            val desc: String
            Logger.d(TAG, "setup $it")
            // Options without notice text get a fixed fallback description.
            desc = if (it.noticeText.isEmpty()) {
                "\u9884\u8ba12\u5929\u5b8c\u6210"
            } else {
                it.noticeText
            }
            view.bindItem(desc, MoneyFormatter.formatAmount(it.amount) ?: "")

            itemViews.add(view)
            findViewById<FlowLayout>(R.id.flow_container).addView(view)
        }
        // Each listener captures its own index, and that index is how a click maps back to items
        // and itemViews.
        for (index in itemViews.indices) {
            itemViews[index].setOnClickListener(WithdrawItemClickListener(index, itemViews[index], this))
        }
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
            val paramJson = JSONObject()
            // The tracked option number is 1-based, and a selectedIndex of -1 is reported as
            // option1.
            paramJson.put("withdraw_option", "option${selectedIndex.coerceAtLeast(0) + 1}")
            PopupTracker.reportPopupClick("radicalness_withdraw", "main_btn", paramJson)
            tryWithdraw(selectedIndex)
        }

        findViewById<TextView>(R.id.tv_hint)?.apply {
            val desc = rewardData?.userLevel?.activeDesc?.takeIf { it.isNotEmpty() }
            val default = "30\u5929\u540e\u4f59\u989d\u5f52\u96f6\uff0c\u5f00\u59cb\u4e0b\u671f\u6d3b\u52a8"
            text = desc ?: default
        }

        findViewById<CountDownView>(R.id.close).setOnClickListener {
            dismiss()
            PopupTracker.reportPopupClick("radicalness_withdraw", "close")
        }

        // Registering first and then asking the wallet service to refresh lets newer balances
        // arrive through notifyRewardChange.
        WalletManager.registerListener(this, false)
        val service = ServiceManager.getInstance().getService(IWalletService::class.java)
        service.notifyUpdateWallet()

        // The model's reward data must be non-null here, since !! throws otherwise; this call
        // chooses the default option while selectedIndex is -1.
        updateReward(model.currentRewardData!!)
        val partBtn = model.partTakeCash
        if (partBtn != null && partBtn.isShowBtn && partBtn.btnUrl.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_withdraw_part).apply {
                visibility = View.VISIBLE
                text = partBtn.btnText
                setOnClickListener(WithdrawPartClickListener(partBtn, this@WithdrawDialogV2))
            }
        } else {
            findViewById<TextView>(R.id.tv_withdraw_part).visibility = View.GONE
        }
    }

    /**
     * Reports the click with the current option number and opens the partial-withdraw URL; it does
     * not close the dialog.
     */
    private class WithdrawPartClickListener(
        private val part: PartTakeCash,
        private val dialog: WithdrawDialogV2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val paramJson = JSONObject()
            paramJson.put("withdraw_option", "option${dialog.selectedIndex.coerceAtLeast(0) + 1}")
            PopupTracker.reportPopupClick("radicalness_withdraw", "sub_btn", paramJson)
            AlveNixSdk.getInstance().tryOpenUrl(dialog.context, part.btnUrl)
        }
    }

    /**
     * Moves the selection to index: styles the new view, unstyles the old one, sets the button
     * opacity and may preload an ad. Here the opacity depends only on whether the balance covers
     * the amount, and clicking the option that is already selected does nothing.
     */
    private class WithdrawItemClickListener(
        private val index: Int,
        private val item: DialogItemViewV2,
        private val dialog: WithdrawDialogV2
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val curSelectedIndex = dialog.selectedIndex
            if (curSelectedIndex == index) {
                return
            }

            item.applySelectedStyle()
            if (curSelectedIndex >= 0) {
                dialog.itemViews[curSelectedIndex].applyUnselectedStyle()
            }
            dialog.selectedIndex = index

            val amount = dialog.items[index].amount
            val leftAmount = dialog.rewardData?.rmb ?: 0
            val background = dialog.findViewById<TextView>(R.id.tv_withdraw).background
            if (amount <= leftAmount) {
                background.alpha = 255
            } else {
                background.alpha = 127
            }

            dialog.preloadAd(index)
        }
    }

    companion object {
        private const val TAG = "WithdrawDialogV2"
    }

    /**
     * Unregisters from WalletManager after the dialog closes; any Throwable is swallowed, and if
     * super.dismiss throws, the unregister step is skipped.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            WalletManager.unregisterListener(this)
        } catch (e: Throwable ) {
        }

    }

    /**
     * Null updates are ignored; non-null ones refresh the balance and, while nothing is selected,
     * the default option.
     */
    override fun notifyRewardChange(data: CurrentRewardData?) {
        data?.also {
            updateReward(data)
        }
    }

    /**
     * Showing the dialog and reporting the show event share one try, so the event is reported only
     * if super.show returns normally.
     */
    override fun show() {
        try {
            super.show()
            PopupTracker.reportPopupShow("radicalness_withdraw")
        } catch (e: Throwable ) {
        }


    }

    /**
     * A cancel from DialogActionCallback shows this dialog again instead of closing it.
     */
    override fun onCancel() {
        show()
    }

    override fun onBackPressed() {
        // The back key does not close this dialog
    }
}
