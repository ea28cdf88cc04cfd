/*
 * Loads banner and full-screen video ads through a native ad factory built once from the
 * constructor context, implementing the AdBridge hooks. Each load builds a VfSlot from the rit
 * code and the user data turned into JSON, then passes the factory's listener events on to the
 * caller's callback. Banners get their listeners attached before render() and report the rendered
 * view. Full-screen videos are shown as soon as they load, provided the host activity is still
 * alive.
 */
package app.reward.ad

import android.app.Activity
import android.content.Context
import android.view.View
import app.ui.window.AdSizeUtils
import com.bykv.vk.openvk.TTAdLoadType
import com.bykv.vk.openvk.TTFullVideoObject
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger

class TtAdLoader(val context: Context) : AdBridge() {

    companion object {
        private const val TAG = "OppoAdLoader"
    }

    /**
     * Created once per loader and reused for every banner and full-screen request.
     */
    private val vfNative: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)

    /**
     * Of the three dislike events only b is forwarded, as onDislikeSelect; a and c do nothing.
     */
    private fun bindDislikeCallback(ad: TTNtExpressObject, activity: Activity?, callback: IBannerAdCallback?) {
        ad.setDislikeCallback(activity, object : TTVfDislike.DislikeInteractionCallback {
            override fun a() {
            }

            override fun b(p0: Int, p1: String?, p2: Boolean) {
                callback?.onDislikeSelect()
            }

            override fun c() {
            }

        })
    }

    override fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback?
    ) {
        Logger.d(TAG, "loadBannerAd start$rit")
        // The slot size is given in dp: the width is the full screen width and the height is 15%
        // of it, so a screen 360 dp wide gives a 54 dp high banner.
        val width = AdSizeUtils.px2dp(AdSizeUtils.getScreenWidth(context))

        val slot = VfSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width, width * 0.15f)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(extraToJson(userData))
            .build()
        vfNative.loadBnExpressVb(slot, object : TTVfNative.NtExpressVfListener {
            override fun a(code: Int, msg: String?) {
                Logger.e(TAG, "loadBnExpressVb onError$code $msg")
                callback?.onLoadFail(code, msg.orEmpty())
            }

            override fun b(ads: List<TTNtExpressObject>?) {
                Logger.d(TAG, "loadBnExpressVb onNtExpressVnLoad")
                // A null or empty list ends here without calling callback; otherwise only the
                // first ad in the list is used.
                if (ads.isNullOrEmpty()) {
                    return
                }
                val ad = ads[0]
                ad.setSlideIntervalTime(30 * 1000)
                ad.setExpressInteractionListener(object : TTNtExpressObject.NtInteractionListener {
                    override fun a(view: View?, code: Int) {
                    }

                    override fun b() {
                    }

                    // A render failure passes only its Int argument on, to onRenderFail.
                    override fun c(p0: View?, p1: String?, p2: Int) {
                        callback?.onRenderFail(p2)
                    }

                    override fun d(view: View?, p1: Float, p2: Float) {
                        // A null view is ignored, so onRenderSuccess only ever receives a non-null
                        // view.
                        view?.let {
                            Logger.d(TAG, "loadBnExpressVb onNtExpressVnLoad")
                            callback?.onRenderSuccess(view)
                        }
                    }

                    override fun e(p0: View?, p1: Int) {
                    }
                })
                // The dislike and interaction listeners are both set before render(), so the
                // render result reaches them.
                bindDislikeCallback(ad, context, callback)
                ad.render()
            }

        })
    }

    override fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        isServerSideReward: Boolean,
        statusCallback: StatusCallback?,
        activity: Activity?
    ) {

    }

    override fun loadInterstitialAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IScreenAdCallback?
    ) {
        Logger.d(TAG, "loadInteractionAd start$rit")
        // Unlike the banner slot, this one sets no size and no ad count.
        val slot = VfSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(extraToJson(userData))
            .build()
        vfNative.loadFullVideoVs(slot, object : TTVfNative.FullScreenVideoAdListener {
            override fun a(code: Int, msg: String?) {
                // Failure is reported to callback before it is logged.
                callback?.onFail(code, msg.orEmpty())
                Logger.e(TAG, "loadScreenAd load onError$code $msg")
            }

            override fun b() {

            }

            override fun c(ad: TTFullVideoObject?) {
                Logger.d(TAG, "loadScreenAd onFullVideoCached")
            }

            override fun d(ad: TTFullVideoObject?) {
                Logger.d(TAG, "loadScreenAd onFullVideoVsLoad")
                // a forwards to onAdClose and b to onAdShow; c, d and e do nothing.
                ad?.setFullScreenVideoAdInteractionListener(object : TTFullVideoObject.FullVideoVsInteractionListener {
                    override fun a() {
                        callback?.onAdClose()
                    }

                    override fun b() {
                        callback?.onAdShow()
                    }

                    override fun c() {
                    }

                    override fun d() {
                    }

                    override fun e() {
                    }

                })
                // The ad is shown straight from the load event, and onLoadSuccess is reported only
                // after showFullVideoVs is called; a destroyed or finishing activity gets onFail
                // instead and the ad is not shown.
                if (!context.isDestroyed && !context.isFinishing) {
                    ad?.showFullVideoVs(context)
                    callback?.onLoadSuccess()
                } else {
                    callback?.onFail(82003, "host activity destroyed")
                    Logger.e("OpenRedRewardAd", "host activity destroyed")
                }
            }

        })
    }

    override fun showTaskDialog(activity: Activity, callback: AdViewCallback?) {

    }
}
