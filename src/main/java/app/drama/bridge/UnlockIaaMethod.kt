/*
 * Handles the nounDramaUnlockIAA bridge call. It needs a host Activity and shows a loading dialog
 * unless DialogHolder already records one, then opens the reward flow through RewardSDK.goReward.
 * Success, failure and any reward event each dismiss the recorded dialog and clear DialogHolder,
 * so the next call can show a fresh one.
 */
package app.drama.bridge

import android.app.Activity
import android.content.DialogInterface
import app.loading.LoadingDialog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * JS 命名：nounDramaUnlockIAA
 * 入参：{ task_key?: string, loading_text?: string, extra?: string }
 * 回调：onSuccess(data: { extra: string, code: 0 }), onFailure(data: { extra: '', code })
 */
class UnlockIaaMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounDramaUnlockIAA"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Activity::class.java)
        if (context == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val dataJson = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // task_key falls back to "unlock_video_no_reward" both when data is absent and when the
        // key is missing; extra and loading_text fall back to an empty string.
        val taskKey = dataJson?.optString("task_key", "unlock_video_no_reward")
            ?: "unlock_video_no_reward"
        val extra = dataJson?.optString("extra") ?: ""
        val loadingText = dataJson?.optString("loading_text") ?: ""

        // The ref is written only once the dialog's show listener fires, not when show() is
        // called.
        if (DialogHolder.dialogRef == null) {
            // runCatching swallows any error while building or showing the dialog, so the reward
            // flow still starts.
            runCatching {
                val dialog = LoadingDialog(context, loadingText)
                dialog.setOnShowListener { di -> onDialogShow(dialog, di) }
                dialog.show()
            }
        }

        RewardSDK.goReward(
            context,
            SchemaModel.Builder().setUrl("intent://get_reward?task_key=$taskKey&extra=$extra").build(),
            object : IGoRewardCallback() {
                override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                    super.onSuccess(extra, exposeView)
                    val map = mutableMapOf<String, Any>()
                    map["extra"] = extra?.toString() ?: ""
                    map["code"] = 0
                    this@UnlockIaaMethod.onSuccess(callback, map, "success")
                    closeDialog(context)
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    val map = mutableMapOf<String, Any>()
                    map["extra"] = ""
                    // The reward SDK code goes into the data map; the bridge failure code stays 0
                    // and msg becomes the message.
                    map["code"] = code
                    this@UnlockIaaMethod.onFailure(callback, 0, msg ?: "", map)
                    closeDialog(context)
                }

                // Reward events only close the dialog and send nothing to JS.
                override fun onRewardEvent(event: Int) {
                    super.onRewardEvent(event)
                    closeDialog(context)
                }
            },
        )
    }

    private fun onDialogShow(dialog: LoadingDialog, di: DialogInterface) {
        DialogHolder.dialogRef = WeakReference(dialog)
    }

    private fun closeDialog(activity: Activity) {
        dismissDialog(activity)
    }

    private fun dismissDialog(activity: Activity) {
        runCatching {
            // The weak ref may already be empty if the dialog was collected; the slot is still
            // cleared on the next line.
            DialogHolder.dialogRef?.get()?.let { d -> d.dismiss() }
            DialogHolder.dialogRef = null
        }
    }

}
