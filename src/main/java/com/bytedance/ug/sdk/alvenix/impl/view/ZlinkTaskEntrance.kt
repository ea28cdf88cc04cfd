/*
 * Builds a clickable task entrance that shows a remote icon and, when tapped, asks AlveNixSdk
 * whether the task named by taskKey has a reward. A successful check returns a schema, which is
 * stored in a field and opened through the SDK. The extra data from that open decides which toast
 * appears. A failure at either step shows a toast instead, and each tap is logged as a
 * do_task_click event.
 */
package com.bytedance.ug.sdk.alvenix.impl.view

import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.analytics.EventTracker
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.alralin.nounsdk.noun_lite.R
import org.json.JSONObject

/**
 * Lint is silenced because taskKey and iconUrl have no XML form, so this view can only be created
 * from code.
 */
@SuppressLint("ViewConstructor")
class ZlinkTaskEntrance @JvmOverloads constructor(context: Context, val taskKey:String,val iconUrl:String,
                                                  attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes:Int = 0) : FrameLayout(context), ITaskEntrance {

    init {
        // The layout is inflated with no parent, so its own root layout params are dropped and the
        // wrap_content params below apply instead.
        val root = LayoutInflater.from(context).inflate(R.layout.luckcat_zlink_entrance,null,false)
        addView(root,FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        val imageView = findViewById<ImageView>(R.id.iv_zlink_task_entrance)
        AlveNixConfigManager.getInstance().loadImage(iconUrl,imageView,context.getDrawable(R.drawable.alvenix_webview_loading))

        setOnClickListener(object:OnClickListener{
            override fun onClick(v: View?) {
                // The reward check is asynchronous, so the analytics event below is logged on
                // every click right away, whether the check later succeeds or fails.
                AlveNixSdk.getInstance().checkTaskReward(taskKey,object:ICheckRewardCallback{
                    override fun onFail(code: Int, msg: String?) {
                        // Code 90041 gets its own message and any other failure code gets the
                        // generic retry message; the same choice is made again when opening the
                        // schema fails.
                        AlveNixConfigManager.getInstance().showToast(context,
                                if(code == 90041) "恭喜发财" else "领取失败，请稍后重试")
                    }

                    override fun onSuccess(checkRewardResult: CheckRewardResult) {
                        schema = checkRewardResult.schema
                        // A null or empty schema ends the flow silently, with no toast.
                        if(!TextUtils.isEmpty(schema)){
                            AlveNixSdk.getInstance().openSchema(context,SchemaModel.Builder().setUrl(schema).build(),object : IGoRewardCallback() {
                                override fun onFail(code: Int, msg: String?) {
                                    AlveNixConfigManager.getInstance().showToast(context,
                                            if(code == 90041) "恭喜发财" else "领取失败，请稍后重试")
                                }

                                override fun onSuccess(extra: JSONObject?, expose: IExposeView?) {
                                    // optString returns an empty string for a missing key, so a
                                    // toast needs both reward_type and reward_amount to be
                                    // non-empty, and a null extra skips it too.
                                    if(!TextUtils.isEmpty(extra?.optString("reward_type")) && !TextUtils.isEmpty(extra?.optString("reward_amount"))){
                                        val toast = StringBuilder("恭喜获得")
                                        toast.append(extra?.optString("reward_amount"))
                                        // For example, amount "100" with type "rmb" gives
                                        // 恭喜获得100现金, while any other type appends 金币 instead.
                                        toast.append(when(extra?.optString("reward_type")){
                                            "rmb" -> "现金"
                                            else -> "金币"
                                        })
                                        AlveNixConfigManager.getInstance().showToast(context,toast.toString())
                                    }
                                }

                            })
                        }

                    }
                })
                EventTracker.logEvent("do_task_click","task_name" to taskKey)
            }

        })
    }

    private var schema:String? = null

    override fun getView(): View {
        return this
    }

    override fun create(offsetX: Float, offsetY: Float) {

    }

    override fun refresh() {

    }

    override fun destroy() {

    }
}
