package auth.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bytedance.alralin.reward.api.RewardSDK
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.common.AppContext
import app.wxpay.WxPayManager
import java.lang.ref.WeakReference

/**
 * 微信授权操作处理类
 * 统一处理微信授权的核心操作，包括发起授权请求和处理微信 SDK 回调
 *
 */
object WxAuthHandler : IWXAPIEventHandler {

    /**
     * A weak reference lets the entry activity be garbage collected while this object keeps
     * living.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * It defaults to true, so any response not marked as non-auth goes back to the auth relay.
     */
    private var fromAuthFlow: Boolean = true
    private var wxApi: IWXAPI? = null

    /**
     * 处理 WXEntryActivity 收到的 intent
     * 用 appId 创建 wxApi；带有 is_auth 标记时发起授权请求，否则交给 wxApi 处理
     *
     * @param activity WXEntryActivity 实例
     * @param intent 启动 WXEntryActivity 的 Intent
     */
    fun handleEntryIntent(activity: Activity, intent: Intent?) {
        this.activityRef = WeakReference(activity)
        // With an empty appId, no wxApi is created and one left from an earlier call is reused.
        if (!TextUtils.isEmpty(AuthManager.getAppIdValue())) {
            wxApi = WXAPIFactory.createWXAPI(AppContext.context, AuthManager.getAppIdValue())
        }
        // Without an API instance nothing can be handled, so the page closes at once and the flag
        // goes back to its default.
        if (wxApi == null) {
            fromAuthFlow = true
            activityRef?.get()?.finish()
            return
        }
        // Only an explicit is_auth extra starts a new request; any other intent is treated as a
        // WeChat callback.
        if (intent?.getBooleanExtra("is_auth", false) == true) {
            fromAuthFlow = true
            val scope = intent.getStringExtra("scope")
            val state = intent.getStringExtra("state")
            AuthResultRelay.sendAuthReq(wxApi, scope, state)
        } else {
            fromAuthFlow = false
            // This must run after fromAuthFlow is set to false, because handleIntent may call
            // onResp, which reads the flag.
            wxApi?.handleIntent(intent, this)
        }
    }

    /**
     * 发起微信授权
     * 通过启动 WXEntryActivity 来发起授权请求
     *
     * @param context 上下文
     * @param scope 授权 scope
     * @param state 授权 state
     * @return 是否成功发起授权
     */
    fun launchWxAuth(context: Context, scope: String, state: String): Boolean {
        return try {
            val intent = Intent().apply {
                // The target is resolved at runtime from the package name, so the activity must be
                // declared at packageName.wxapi.WXEntryActivity.
                component = ComponentName(context, context.packageName + ".wxapi.WXEntryActivity")
                putExtra("is_auth", true)
                putExtra("scope", scope)
                putExtra("state", state)
                // NEW_TASK is needed because the context may not be an Activity, such as the
                // stored application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 处理微信 SDK 回调
     * 将 intent 交给 wxApi 处理，结果回调到 onResp
     *
     * @param activity WXEntryActivity 实例
     * @param intent 包含微信回调数据的 Intent
     */
    fun handleWxIntent(activity: Activity, intent: Intent?) {
        this.activityRef = WeakReference(activity)
        // If wxApi is still null, the intent is dropped and the page stays open.
        wxApi?.handleIntent(intent, this)
    }


    /**
     * 处理 WXEntryActivity 的授权入口
     *
     * 判断逻辑：
     * 1. 如果 intent 带有 is_auth 标记，移除该标记后返回
     * 2. 否则若 AuthResultRelay 仍有监听在等结果，以取消（errCode = -2）的结果回调 onResp
     * 3. 否则将 fromAuthFlow 设为 true，并直接关闭页面
     *
     * @param activity WXEntryActivity 实例
     * @param intent 启动 WXEntryActivity 的 Intent
     */
    fun onAuthEntry(activity: Activity, intent: Intent?) {
        this.activityRef = WeakReference(activity)

        // 检查是否带有授权标记
        if (intent != null && intent.getBooleanExtra("is_auth", false)) {
            // 移除 is_auth 标记
            intent.removeExtra("is_auth")
        } else {
            if (!AuthResultRelay.isIdle) {
                val resp = SendAuth.Resp().apply {
                    // A bare cancelled-auth response is sent so that whoever waits still gets a
                    // result.
                    errCode = BaseResp.ErrCode.ERR_USER_CANCEL
                }
                onResp(resp)
            } else {
                // 恢复默认状态
                fromAuthFlow = true
                // 直接关闭当前页面
                activityRef?.get()?.finish()
            }
        }
    }


    override fun onReq(req: BaseReq?) {
        // 不处理微信发起的请求
    }


    override fun onResp(baseResp: BaseResp?) {
        // A response that is not SendAuth.Resp becomes null here, but the original is still passed
        // to RewardSDK, unless it is a pay result.
        val authResp = baseResp as? SendAuth.Resp

        if (baseResp is PayResp) {
            // A pay result (WeChat delivers it to WXPayEntryActivity) goes to the task of its prepay id.
            WxPayManager.getInstance().getTask(baseResp.prepayId)?.handleCallback(baseResp.errCode.toString())
        } else if (fromAuthFlow) {
            // 来自授权流程，回调授权结果
            AuthResultRelay.onAuthResp(authResp)
        } else {
            // 非授权流程，转发给 RewardSDK
            RewardSDK.transmitWxRespToSDK(baseResp)
        }

        // 重置状态并关闭页面
        fromAuthFlow = true
        // The flag is reset before finishing so the next entry starts from the default auth flow.
        activityRef?.get()?.finish()
    }
}
