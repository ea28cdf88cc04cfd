/*
 * Runs an Alipay authorization flow against a backend host supplied by the config manager.
 * authorize first fetches an auth_info string (requestSign), passes it to
 * AliPayInstallChecker.startAuth, then posts the returned user id and auth code to the server
 * (requestUserInfo) and stores the resulting session through AlipayInfoStore.
 * requestServerAuthInfo separately asks the server whether an account is already bound. Each
 * network call runs on TaskExecutor, parses a JSON envelope made of err_no, err_tips and data, and
 * posts one callback to the main thread through mainHandler. Failures report a null value with a
 * negative code that depends on the method.
 */
package app.alipay

import ads.manager.AlveNixConfigManager
import lucky.download.TaskExecutor
import ads.utils.ResultCallback
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.auth.alipay.AlipayAuthBean
import app.auth.alipay.AuthSession
import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

object AliPayAuthManager {

    /**
     * Bound to the main looper, so every callback posted from the worker threads runs on the UI
     * thread, whichever thread called the public method.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Provides the backend host and the blocking GET/POST helpers that all three network methods
     * use.
     */
    @SuppressLint("StaticFieldLeak")
    private val configManager = AlveNixConfigManager.getInstance()

    /**
     * 请求从服务器查询是否已经进行了支付宝认证
     */
    @JvmStatic
    fun requestServerAuthInfo(serverAuthInfoCallback: ResultCallback<AuthSession?>) {
        // Only the URL is built on the calling thread; the request runs on TaskExecutor, so this
        // method returns at once and the result arrives later on the main thread.
        var url = configManager.getHost() + "/alvenix/open/v1/take_cash/alipay_query_account"
        Logger.d("AliPay", "requestServerAuthInfo url = $url")
        TaskExecutor.execute(Runnable {
            try {
                // Blocking GET, run on the worker thread.
                var postResponse = configManager.getRequestSimple(20 * 1024, url)

                // An empty body counts as failure and falls through to the generic callback after
                // this block, which reports the raw content.
                val commonResponse = if (postResponse.content.isNotEmpty())  {
                    postResponse
                } else {
                    null
                }

                if (commonResponse != null) {
                    // JSONObject throws on a body that is not JSON; that lands in the catch below
                    // and is reported with -100 and the exception message.
                    val jsonObj = JSONObject(commonResponse.content)

                    // Only a body carrying both err_no and err_tips is treated as the expected
                    // envelope; anything else falls through to the generic failure callback.
                    val jsonResponse = if (jsonObj.has("err_no") && jsonObj.has("err_tips")) {
                        jsonObj
                    } else {
                        null
                    }

                    if (jsonResponse != null) {
                        val errCode = jsonResponse.optInt("err_no")
                        val errMsg = jsonResponse.optString("err_tips")

                        // err_no 0 means success; any other value is reported with -100 together
                        // with the server's err_tips text.
                        if (errCode == 0) {
                            val data = jsonResponse.optJSONObject("data")
                            if (data != null) {
                                val accountIdMask = data.optString("account_id_mask")
                                val nickName = data.optString("nick_name")
                                val timestamp = data.optString("expire_date")

                                // A session exists only when account_id_mask is non-empty;
                                // optString returns an empty string for a missing key, so a
                                // missing field also yields null here.
                                val authSession = if (accountIdMask != null && accountIdMask.isNotEmpty()) {
                                    val authSession = AuthSession(accountIdMask)
                                    // expire_date is kept in redirectUrl and nick_name in
                                    // authCode, the same slots requestUserInfo fills, so consumers
                                    // read them from there.
                                    authSession.redirectUrl = timestamp
                                    authSession.authCode = nickName
                                    authSession
                                } else {
                                    null
                                }

                                // Shadows the outer errMsg; this descriptive string is the message
                                // the success callback passes on.
                                val errMsg = "accountIdMask = $accountIdMask, nickName = $nickName, timestamp = $timestamp"
                                Logger.d("AliPay", errMsg)

                                // A successful request with an empty account id still reports
                                // -100, and its message is null, unlike most failure paths, which
                                // carry a description.
                                if (authSession == null) {
                                    //请求成功，但服务器返回的userId 是空的，也就是用户未登录
                                    mainHandler.post(Runnable { serverAuthInfoCallback.onResult(null, -100, null) })
                                } else {
                                    //请求成功，服务器返回非空userId，也就是用户已经登录，再提取nickname、expire_date
                                    mainHandler.post(Runnable { serverAuthInfoCallback.onResult(authSession, 0, errMsg) })
                                }
                            } else {
                                mainHandler.post(Runnable { serverAuthInfoCallback.onResult(null, -100, "query server alipay auth info, response data is null") })

                                Logger.d("AliPay", "query server alipay auth info failed, json object =  $jsonResponse")
                            }
                        } else {
                            mainHandler.post(Runnable { serverAuthInfoCallback.onResult(null, -100, "query server alipay auth info failed, errCode  = $errCode, errMsg = $errMsg") })

                            Logger.d("AliPay", "query server alipay auth info failed, errCode  = $errCode, errMsg = $errMsg ")
                        }
                        // Returning skips the generic failure callback below, so only one result
                        // is posted per request.
                        return@Runnable
                    }
                }
                // Reached for an empty body or for a JSON object lacking err_no or err_tips.
                mainHandler.post(Runnable { serverAuthInfoCallback.onResult(null,-100, "content = " + postResponse.content) })

                Logger.e("AliPay", "query server alipay auth info failed, response content is " + postResponse.content)
            } catch (e: Exception) {
                // Catches parse and network exceptions; e.message may be null, so the message
                // passed on can be null.
                mainHandler.post(Runnable { serverAuthInfoCallback.onResult(null, -100, e.message) })
                Logger.e("AliPay", "query server alipay auth info failed, throw exception, msg = " + e.message)
            }
        })
    }

    /**
     * 判断支付宝SDK是否存在
     */
    @JvmStatic
    fun isAlipaySdkAvailable(): Boolean {
        // Probes for the Alipay SDK class by reflection; Throwable is caught, so a missing class
        // or a linkage error both yield false instead of crashing.
        return try {
            Class.forName("com.alipay.sdk.app.AuthTask")
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Sends the Alipay user id and auth code to the server to bind the account; on success it
     * builds an AuthSession from the returned data and reports 0, otherwise it reports -200.
     */
    @JvmStatic
    private fun requestUserInfo(authBean: AlipayAuthBean, callback: ResultCallback<AuthSession>) {
        val url: String = configManager.getHost() + "/alvenix/open/v1/take_cash/bind_alipay_oauth_account"
        Logger.d("AliPay", "requestUserInfo url = $url")
        TaskExecutor.execute(Runnable {
            try {
                var requestBody = JSONObject()
                requestBody.put("alipay_UID", authBean.userId)
                requestBody.put("auth_code", authBean.authCode)

                // Blocking POST of the JSON body on the worker thread.
                var netResponse = configManager.postRequest(20 * 1024, url, requestBody)

                val commonResponse = if (netResponse.content.isNotEmpty())  {
                    netResponse
                } else {
                    null
                }

                if (commonResponse != null) {
                    val jsonObj = JSONObject(commonResponse.content)

                    val jsonResponse = if (jsonObj.has("err_no") && jsonObj.has("err_tips")) {
                        jsonObj
                    } else {
                        null
                    }

                    if (jsonResponse != null) {
                        val errCode = jsonResponse.optInt("err_no")
                        val errMsg = jsonResponse.optString("err_tips")
                        Logger.d("AliPay", "alipay requestUserInfo: errCode = $errCode")

                        // When err_no is non-zero the else branch posts a failure callback, then
                        // execution reaches the return.
                        if (errCode == 0) {
                            val data = jsonResponse.optJSONObject("data")
                            // These stay null when data is absent, so the isNullOrEmpty check
                            // below treats a missing data object like an empty account id.
                            var userId: String? = null
                            var nickName: String? = null
                            var timestamp: String? = null
                            if (data != null) {
                                userId = data.optString("account_id_mask")
                                nickName = data.optString("nick_name")
                                timestamp = data.optString("expire_date")
                            }

                            Logger.d(
                                "AliPay",
                                "alipay requestUserInfo: data = $data, userId = $userId, nickName = $nickName, timestamp = $timestamp"
                            )
                            // Example: data {"account_id_mask": ""} gives userId "" and isSuccess
                            // false, which produces -200 with a null message.
                            val isSuccess = !userId.isNullOrEmpty()
                            if (isSuccess) {
                                mainHandler.post(Runnable {
                                    // The session is built inside the posted Runnable, so
                                    // construction happens on the main thread; userId is non-empty
                                    // here because isSuccess was true.
                                    var authSession = AuthSession(userId)
                                    authSession.authCode = nickName
                                    authSession.redirectUrl = timestamp
                                    callback.onResult(authSession, 0, null)
                                })
                                Logger.d("AliPay", "alipay requestUserInfo, callback success.")
                            } else {
                                mainHandler.post(Runnable { callback.onResult(null, -200, null) })
                                Logger.d("AliPay", "alipay requestUserInfo, callback failed.")
                            }
                        } else {
                            mainHandler.post(Runnable { callback.onResult(null, -200, "errCode = $errCode, errMsg = $errMsg") })
                        }
                        // Logs the raw body after either branch has posted its callback, just
                        // before returning.
                        Logger.d("AliPay", "alipay requestUserInfo, content = " + netResponse.content)
                        return@Runnable
                    }
                }
                // Reached for an empty body or a body without the err_no/err_tips envelope.
                mainHandler.post(Runnable { callback.onResult(null, -200, "get user info failed.") })
                Logger.d("AliPay", "alipay requestUserInfo, content = " + netResponse.content)
            } catch (e: Exception) {
                mainHandler.post(Runnable { callback.onResult(null, -200, "get user info failed, occurred error") })
                Logger.d("AliPay", "alipay requestUserInfo, exception = " + e.message)
            }
        })
    }

    /**
     * Fetches the auth_info string that authorize hands to AliPayInstallChecker.startAuth; reports
     * it with code 0, or null with -1 on any failure.
     */
    @JvmStatic
    private fun requestSign(callback: ResultCallback<String>) {
        var url = configManager.getHost() + "/alvenix/open/v1/take_cash/alipay_oauth_info"
        Logger.d("AliPay", "request sign url = $url")
        TaskExecutor.execute(Runnable {
            try {
                var postResponse = configManager.getRequestSimple(20 * 1024, url)

                val commonResponse = if (postResponse.content.isNotEmpty())  {
                    postResponse
                } else {
                    null
                }

                if (commonResponse != null) {
                    val jsonObj = JSONObject(commonResponse.content)

                    val jsonResponse = if (jsonObj.has("err_no") && jsonObj.has("err_tips")) {
                        jsonObj
                    } else {
                        null
                    }

                    if (jsonResponse != null) {
                        val errCode = jsonResponse.optInt("err_no")
                        val errMsg = jsonResponse.optString("err_tips")

                        if (errCode == 0) {
                            val dataObj = jsonResponse.optJSONObject("data")
                            var sign : String? = null
                            if (dataObj != null) {
                                sign = dataObj.optString("auth_info")
                            }
                            // TextUtils.isEmpty covers both a missing data object, where sign
                            // stays null, and an empty auth_info, which optString also returns for
                            // a missing key.
                            val isSuccess = !TextUtils.isEmpty(sign)
                            if (isSuccess) {
                                // sign is non-empty on this branch, so the non-null assertion
                                // holds.
                                mainHandler.post(Runnable { callback.onResult(sign!!, 0, null) })
                            } else if (!isSuccess) {
                                mainHandler.post(Runnable { callback.onResult(null, -1, "sign = $sign") })
                            }
                        } else {
                            mainHandler.post(Runnable { callback.onResult(null, -1, "errCode = $errCode, errMsg = $errMsg") })
                        }
                        // Logged for both outcomes; the return then skips the generic failure
                        // callback below.
                        Logger.d("AliPay", "alipay auth, request sign, response content is $jsonResponse")
                        return@Runnable
                    }
                }
                // Covers an empty body or a body lacking the expected envelope.
                mainHandler.post(Runnable { callback.onResult(null, -1,  "content = " + postResponse.content) })
                Logger.e("AliPay", "alipay auth, request sign from server failed, response content is " + postResponse.content)
            } catch (e: Exception) {
                mainHandler.post(Runnable { callback.onResult(null, -1, "request sign error, throw exception, msg = " + e.message) })
                Logger.i("AliPay", "alipay requestSign: error: " + e.message)
            }
        })
    }

    /**
     * Chains three asynchronous steps, each started only from the previous step's callback:
     * requestSign, then AliPayInstallChecker.startAuth with the sign, then requestUserInfo with
     * the returned bean. Any non-zero code stops the chain and is forwarded unchanged to callback,
     * so the caller sees -1 from signing, the startAuth code, or -200 from binding.
     */
    fun authorize(callback: ResultCallback<AuthSession>) {
        //请求sign
        requestSign(object: ResultCallback<String> {
            override fun onResult(data: String?, code: Int, message: String?) {

                Logger.d("AliPay",":request alipay auth, request sign, value = $data, errCode = $code, errMsg =$message")

                // requestSign posts through mainHandler, so the chain continues on the main
                // thread.
                if (code != 0) {
                    //请求sign失败
                    callback.onResult(null, code, message)
                    Logger.d("AliPay", ": requestSign failed, errCode = $code, errMsg = $message")
                } else {
                    //进行支付宝的认证
                    AliPayInstallChecker.startAuth(data, object : ResultCallback<AlipayAuthBean> {
                        override fun onResult(data: AlipayAuthBean?, code: Int, message: String?) {

                            Logger.d("AliPay", ":requestAlipayAuth, errCode = $code, errMsg = $message")

                            // Code 0 is taken to mean data is non-null; the data!! below relies on
                            // that.
                            if (code != 0) {
                                //授权失败
                                callback.onResult(null, code, message)
                                Logger.d("AliPay", ": alipay auth failed, errCode = $code, errMsg = $message")

                            } else {
                                //授权成功，开始调用我们的接口，保存用户信息

                                Logger.d("AliPay", ": alipay authSuccess, AlipayAuthBean = $data")

                                requestUserInfo(data!!, object : ResultCallback<AuthSession> {
                                    override fun onResult(session: AuthSession?, code: Int, msg: String?) {

                                        if (code != 0) {

                                            callback.onResult(null, code, msg)

                                            Logger.d("AliPay", ": requestUserInfo failed.")

                                        } else {
                                            // The caller is notified before saveInfo runs, so if
                                            // callback.onResult throws, the session is not
                                            // persisted.
                                            callback.onResult(session, code, msg)

                                            val application = InnerManager.getContext()
                                            val alipayInfoStore = AlipayInfoStore.getInstance(application)
                                            // The session holds nick_name in authCode and
                                            // expire_date in redirectUrl, as set by
                                            // requestUserInfo.
                                            alipayInfoStore.saveInfo(session!!.userId, session!!.authCode,session!!.accessToken, session!!.redirectUrl);

                                            Logger.d("AliPay", ": requestUserInfo success, userId = ${session!!.userId}")
                                        }
                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
    }
}
