package ads.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.model.MoneyType
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent
import com.bytedance.ug.sdk.alvenix.api.view.IViewExposedListener
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserExposeActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UriUtils
import lib.host.app.core.utils.IntentHelper
import org.json.JSONObject

/**
 * The reward SDK's readers of its answers (the ad value, the reward toast, the money type) and its
 * opener of its own pages.
 */
object RewardParser {
    private const val TAG = "RewardParser"

    /** The browser page of the SDK; started by name, the page and the SDK's start code lean on each other. */
    private const val BROWSER_ACTIVITY = "com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity"

    /**
     * Opens an SDK page url ("sslocal://polaris?url=..." or a plain http(s) page) in the SDK's browser.
     * With [withCommonParams] the page url gets the SDK's common query parameters first.
     */
    @JvmStatic
    fun openAlveNixUrl(context: Context, url: String, withCommonParams: Boolean) {
        val uri = if (withCommonParams) commonParamsUri(url) else Uri.parse(url)
        val intent = Intent()
        intent.setClassName(context, BROWSER_ACTIVITY)
        intent.data = uri
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        IntentHelper.attachUri(intent, uri)
        Logger.d(TAG, "open $uri")
        context.startActivity(intent)
    }

    /** The page url with the SDK's common query parameters (inside the "url" parameter of an SDK schema). */
    private fun commonParamsUri(url: String): Uri {
        val uri = Uri.parse(url)
        return if (UriUtils.isAlveNixUrl(url)) {
            val page = uri.getQueryParameter("url")
            if (page.isNullOrEmpty()) uri
            else Uri.parse(UriUtils.replaceOriginUrl(url, AlveNixConfigManager.getInstance().appendCommonParams(page, true)))
        } else {
            Uri.parse(AlveNixConfigManager.getInstance().appendCommonParams(url, true))
        }
    }

    /**
     * Opens a task page (SDK schema or web url, with the common parameters) in the exposing browser,
     * which hands itself to [listener] once it is created, so the caller can listen to its events.
     */
    @JvmStatic
    fun showTaskView(context: Context, url: String, listener: IViewExposedListener) {
        Logger.d(TAG, "show task view $url")
        AlveNixBrowserExposeActivity.startActivity(context, commonParamsUri(url), listener)
    }

    /**
     * Opens the url if it is one of the SDK's pages or a web page, else hands it to the host app.
     * Returns whether someone took it.
     */
    @JvmStatic
    fun tryOpenUrl(context: Context?, url: String?): Boolean {
        if (context == null || TextUtils.isEmpty(url)) return false
        if (UriUtils.isAlveNixUrl(url) || UriUtils.isHttpUrl(url)) {
            openAlveNixUrl(context, url!!, true)
            return true
        }
        return AlveNixConfigManager.getInstance().openSchema(context, url)
    }

    /**
     * The reward toast of an answer's data: its "toast" object with the keys the H5 toast also uses
     * (image_url, image_type, toast_title, toast_title_sub, toast_display_time). Null when the answer
     * has none or it has no title.
     */
    @JvmStatic
    fun parseToast(data: JSONObject?): ToastContent? {
        val toast = data?.optJSONObject("toast") ?: return null
        val title = toast.optString("toast_title")
        if (title.isEmpty()) return null
        return ToastContent(
            toast.optString("image_url"),
            toast.optInt("image_type"),
            title,
            toast.optString("toast_title_sub"),
            toast.optInt("toast_display_time")
        )
    }

    /** The ad value ("return_value", a number as a string or a number) of an answer; 0 when absent or not a number. */
    @JvmStatic
    fun parseReturnValue(data: JSONObject?): Int {
        val value = data?.optString("return_value").orEmpty().trim()
        return value.toIntOrNull() ?: value.toDoubleOrNull()?.toInt() ?: 0
    }

    /** "rmb" and "cash" are money, anything else gold. */
    @JvmStatic
    fun parseMoneyType(key: String?): MoneyType {
        return if ("rmb" == key || "cash" == key) MoneyType.RMB else MoneyType.GOLD
    }
}
