package galtanor.api.common.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.monitor.AdConfig2
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder

/**
 * Opens the page a cashier page asks for: a web address in the cashier's web page (with the
 * session's host info), any other scheme through the app that handles it.
 */
object PageRouter {
    @JvmStatic
    fun open(activity: Activity?, gotoType: String?, url: String, config: AdConfig2?) {
        if (activity == null) {
            return
        }
        if (UrlChecker.isValid(url)) {
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5(
                H5ParamBuilder().setContext(activity).setUrl(url).setTitle("")
                    .setHostInfo(AdConfig2.toHostInfo(config))
            )
        } else {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
            }
        }
    }
}
