/*
 * Fetches a page's pendant task keys from the server and builds the matching pendant views through
 * RewardSDK. requestPageSettings moves the network post onto a ThreadPlus worker, and
 * fetchWidgetTaskKeys turns the response into either a list of keys via deliverTaskKeys or an
 * onFailure call, each posted back to the UI thread. A caller can then pass such keys to
 * createPendantViews, which starts one asynchronous SDK creation per known key and counts down the
 * outstanding creations. When that count reaches zero, collectPendantViews orders the created
 * views by the input keys and PendantListener.onSuccess receives them together with the
 * refreshable views. The object holds no state between calls; each createPendantViews call keeps
 * its own counter, map and list.
 */
package app.boot

import android.app.Activity

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.alvenix.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus

import app.net2.BaseResponse
import app.net2.NounNetworkHelper

import app.util2.DisplayUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 挂件管理器
 * 负责创建和管理各类挂件（钱包挂件、定时器挂件、签到挂件等）
 */
object PendantManager {

    /**
     * 请求页面设置信息
     * @param taskKey 页面键
     * @param callback 回调接口，在主线程返回结果
     */
    fun requestPageSettings(taskKey: String, callback: PathListener) {
        // The page key is the only request argument, and the object is fully built on the caller's
        // thread before the worker ever sees it.
        val apiArgs = JSONObject()
        apiArgs.put("page_key", taskKey)
        // The post runs on a ThreadPlus worker, so this method returns at once and the result
        // arrives later through callback.
        ThreadPlus.submitRunnable {
            fetchWidgetTaskKeys(apiArgs, callback)
        }
    }

    /**
     * 获取挂件任务键列表
     * @param apiArgs API请求参数
     * @param callback 回调接口
     */
    private fun fetchWidgetTaskKeys(apiArgs: JSONObject, callback: PathListener) {
        val network = NounNetworkHelper
        // The endpoint path is turned into a full URL by NounNetworkHelper.buildApiUrl.
        val url = network.buildApiUrl("/sp/api/init/page_settings")
        val key = 20480
        // executePost returns the response body directly, so it runs synchronously; that is why
        // fetchWidgetTaskKeys is only started from the worker in requestPageSettings.
        val responseBody = network.executePost(key, url, apiArgs, null)
        // An empty content string is treated like no response: responseContent becomes null and
        // the caller gets onFailure through notifyNoTasks.
        val responseContent = responseBody.takeIf { it.content.isNotEmpty() }
        if (responseContent != null) {
            val jsonObject = JSONObject(responseBody.content)
            // BaseResponse.parse throws when data is missing or null; that is reported as failure.
            val baseResponse = try { BaseResponse.parse(jsonObject) } catch (e: JSONException) { null }
            // Only a parsed response whose isSuccess is true goes on; a parse failure
            // (baseResponse null) and a non-success response both end in notifyFailure.
            if (baseResponse?.isSuccess == true) {
                baseResponse.data?.let { data ->
                    val widgetTaskKeys: JSONArray? = data.optJSONArray("widget_task_keys")
                    // A missing or non-array widget_task_keys field makes optJSONArray return
                    // null, which is reported as onFailure via notifyDone rather than as an empty
                    // success list.
                    if (widgetTaskKeys != null) {
                        // Callbacks are posted to the UI thread because this method runs on the
                        // worker thread.
                        ThreadPlus.runInUIThread {
                            deliverTaskKeys(widgetTaskKeys, callback)
                        }
                    } else {
                        ThreadPlus.runInUIThread {
                            notifyDone(callback)
                        }
                    }
                }
            } else {
                ThreadPlus.runInUIThread {
                    notifyFailure(callback)
                }
            }
        } else {
            ThreadPlus.runInUIThread {
                notifyNoTasks(callback)
            }
        }
    }

    /**
     * 传递任务键列表到回调
     * @param arr 任务键的JSON数组
     * @param callback 回调接口
     */
    private fun deliverTaskKeys(arr: JSONArray, callback: PathListener) {
        // Keys keep the array's order and any duplicates; an empty array gives onSuccess with an
        // empty list.
        val taskKeys = mutableListOf<String>()
        for (i: Int in 0 until arr.length()) {
            // arr.get returns Any, so the cast requires each element to be a JSON string.
            val key = arr.get(i) as String
            taskKeys.add(key)
        }
        callback.onSuccess(taskKeys)
    }

    /**
     * 未返回挂件任务键时通知失败
     * @param callback 回调接口
     */
    private fun notifyDone(callback: PathListener) {
        // Reports the same onFailure as notifyFailure and notifyNoTasks, so PathListener cannot
        // tell a missing key list from a failed or empty response.
        callback.onFailure()
    }

    /**
     * 通知失败状态
     * @param callback 回调接口
     */
    private fun notifyFailure(callback: PathListener) {
        callback.onFailure()
    }

    /**
     * 响应内容为空时通知失败
     * @param callback 回调接口
     */
    private fun notifyNoTasks(callback: PathListener) {
        callback.onFailure()
    }

    /**
     * 创建挂件视图
     * @param activity 当前Activity
     * @param enterFrom 页面来源标识
     * @param pendantKeys 挂件键列表
     * @param callback 创建完成回调
     */
    fun createPendantViews(
        activity: Activity?, enterFrom: String, pendantKeys: List<String>, callback: PendantListener
    ) {
        // The counter starts at the number of keys and each key decrements it exactly once, by
        // success, failure or the unknown-key branch; the result is delivered only when it reaches
        // zero. With an empty list the result is delivered at once.
        var remainingCount = pendantKeys.size
        
        // 存储创建的挂件视图
        val allPendantViews = mutableMapOf<String, IPendantView>()
        // Holds only the views that are also IRefreshable, the exp_video_total and wx_video_total
        // pendants, in the order their creations succeed; PendantListener gets it as the second
        // argument.
        val levelUpPendantViews = mutableListOf<IRefreshable>()
        
        activity?.let { act ->
            if (pendantKeys.isEmpty()) {
                // The empty list is handled here because no creation callback would ever run to
                // bring the counter to zero; the forEach below then does nothing.
                callback.onSuccess(
                    collectPendantViews(pendantKeys, allPendantViews),
                    levelUpPendantViews
                )
            }
            // Duplicate keys each start their own creation; the map keeps whichever view arrives
            // last, and collectPendantViews returns that one view for every occurrence, e.g.
            // [wallet, wallet] yields the later-arriving wallet view twice.
            pendantKeys.forEach { pendantKey ->
                when (pendantKey) {
                    "wallet" -> {
                        // The wallet pendant is sized at 33dp converted to pixels, uses the dark
                        // style, and is enabled by the walletEnable preload flag.
                        RewardSDK.createPendantView(
                            WalletPendantConfig(
                                act,
                                DisplayUtils.dpToPx(33F),
                                PendantStyle.DARK,
                                enterFrom,
                                BootSettingsManager.spApiConfig.rewardAdPreloadConfig.walletEnable
                            ),
                            object : IPendantViewCreatedCallback<IWalletPendantView> {
                                // The view is stored under the same key string as the when branch
                                // so collectPendantViews can find it by input key.
                                override fun onSuccess(walletView: IWalletPendantView) {
                                    allPendantViews["wallet"] = walletView
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                                // A failed creation still counts down, so one failure does not
                                // hold back delivery; the failed key is simply absent from the
                                // result, and the caller still gets onSuccess.
                                override fun onFailed(code: Int, msg: String?) {
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                            })
                    }
                    "timer_redpack" -> {
                        // The timer pendant takes only the activity and the timerEnable flag.
                        RewardSDK.createPendantView(
                            TimerPendantConfig(
                                act,
                                BootSettingsManager.spApiConfig.rewardAdPreloadConfig.timerEnable
                            ),
                            object : IPendantViewCreatedCallback<ITimerPendantView> {
                            override fun onSuccess(timerView: ITimerPendantView) {
                                allPendantViews["timer_redpack"] = timerView
                                remainingCount--
                                if (remainingCount == 0) {
                                    callback.onSuccess(
                                        collectPendantViews(pendantKeys, allPendantViews),
                                        levelUpPendantViews
                                    )
                                }
                            }
                            override fun onFailed(code: Int, msg: String?) {
                                remainingCount--
                                if (remainingCount == 0) {
                                    callback.onSuccess(
                                        collectPendantViews(pendantKeys, allPendantViews),
                                        levelUpPendantViews
                                    )
                                }
                            }
                        })
                    }
                    "exp_video_total" -> {
                        // The level-up config carries the activity and the page source but no
                        // enable flag.
                        RewardSDK.createPendantView(
                            LevelUpPendantConfig(
                                act,
                                enterFrom
                            ), 
                            object : IPendantViewCreatedCallback<ILevelUpPendant> {
                                override fun onSuccess(levelUpView: ILevelUpPendant) {
                                    allPendantViews["exp_video_total"] = levelUpView
                                    // Besides the keyed map, this view goes into
                                    // levelUpPendantViews, so it reaches the caller in both
                                    // arguments of onSuccess.
                                    levelUpPendantViews.add(levelUpView)
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                                override fun onFailed(code: Int, msg: String?) {
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                            })
                        }
                    "wx_video_total" -> {
                        // The wx pendant is enabled by the wxEnable preload flag.
                        RewardSDK.createPendantView(
                            WxPendantConfig(
                                act,
                                enterFrom,
                                BootSettingsManager.spApiConfig.rewardAdPreloadConfig.wxEnable
                            ),
                            object : IPendantViewCreatedCallback<IWxPendant> {
                                override fun onSuccess(wxView: IWxPendant) {
                                    allPendantViews["wx_video_total"] = wxView
                                    // Like the level-up pendant, this view is also added to the
                                    // refreshable list, in completion order rather than key order.
                                    levelUpPendantViews.add(wxView)
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                                override fun onFailed(code: Int, msg: String?) {
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                            })
                        }   
                    "level" -> {
                        // The level pendant is built with the same size, style and walletEnable
                        // flag as the wallet pendant.
                        RewardSDK.createPendantView(
                            LevelPendantConfig(
                                act,
                                DisplayUtils.dpToPx(33F),
                                PendantStyle.DARK,
                                enterFrom,
                                BootSettingsManager.spApiConfig.rewardAdPreloadConfig.walletEnable
                            ),
                            object : IPendantViewCreatedCallback<ILevelPendantView> {
                                override fun onSuccess(levelView: ILevelPendantView) {
                                    allPendantViews["level"] = levelView
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                                override fun onFailed(code: Int, msg: String?) {
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                            })
                        }
                    "sp_cash_sign_in" -> {
                        // The cash sign-in pendant takes only the activity and the
                        // cashSigninEnable flag.
                        RewardSDK.createPendantView(
                            CashSignInPendantConfig(
                                act,
                                BootSettingsManager.spApiConfig.rewardAdPreloadConfig.cashSigninEnable
                            ),
                            object : IPendantViewCreatedCallback<ICashSignInPendantView> {
                            override fun onSuccess(signInView: ICashSignInPendantView) {
                                allPendantViews["sp_cash_sign_in"] = signInView
                                remainingCount--
                                if (remainingCount == 0) {
                                    callback.onSuccess(
                                        collectPendantViews(pendantKeys, allPendantViews),
                                        levelUpPendantViews
                                    )
                                }
                            }
                            override fun onFailed(code: Int, msg: String?) {
                                remainingCount--
                                if (remainingCount == 0) {
                                    callback.onSuccess(
                                        collectPendantViews(pendantKeys, allPendantViews),
                                        levelUpPendantViews
                                    )
                                }
                            }
                        })
                    }
                    "sign_in" -> {
                        // Plain sign-in uses a base PendantConfig holding only the activity.
                        RewardSDK.createPendantView(
                            PendantConfig(act),
                            object : IPendantViewCreatedCallback<ISigninPendantView> {
                                override fun onSuccess(signInView: ISigninPendantView) {
                                    allPendantViews["sign_in"] = signInView
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                    // The listener is registered after the countdown, so if this
                                    // is the last view to finish, the caller's onSuccess runs
                                    // before registration.
                                    signInView.registerEventListener(
                                        object : IEventListener {
                                            override fun onEvent(event: String, params: Map<String, String>?) {
                                            }
                                        })
                                }
                                override fun onFailed(code: Int, msg: String?) {
                                    remainingCount--
                                    if (remainingCount == 0) {
                                        callback.onSuccess(
                                            collectPendantViews(pendantKeys, allPendantViews),
                                            levelUpPendantViews
                                        )
                                    }
                                }
                            })
                        }
                    else -> {
                        // Unknown keys have no view to create, so they count down at once; e.g.
                        // keys [wallet, foo] leave the counter at 1 after the loop, and the wallet
                        // callback then brings it to 0.
                        remainingCount--
                        if (remainingCount == 0) {
                            callback.onSuccess(
                                collectPendantViews(pendantKeys, allPendantViews),
                                levelUpPendantViews
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the result in the order of pendantKeys rather than completion order and skips keys
     * with no stored view; e.g. keys [level, foo, wallet] with only wallet and level created give
     * [levelView, walletView].
     */
    private fun collectPendantViews(pendantKeys: List<String>, viewMap: Map<String, IPendantView>): List<IPendantView> {
        val allPendantViews = mutableListOf<IPendantView>()
        pendantKeys.forEach { key ->
            viewMap[key]?.let { allPendantViews.add(it) }
        }
        return allPendantViews
    }

}
