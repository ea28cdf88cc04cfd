/*
 * Opens the forgot-password page for a merchant and app. It prefers a scheme from settings and
 * otherwise uses an H5 page. openForgetPassPage drops the request when the context is null and
 * turns null arguments into empty strings. The scheme path falls back to H5 only when opening the
 * scheme throws.
 */
package cashier.route

import android.content.Context
import app.config.SettingsManager
import app.monitor.AdConfig2
import app.monitor.GaltaNorCallBackCenter
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import cashier.util.UrlConfig

object SchemeRouter {

    fun openForgetPassPage(appId: String?, merchantId: String?, context: Context?, extras: String? = "") {
        if (context == null) {
            return
        }
        routeForgetPass(appId ?: "", merchantId ?: "", context, extras ?: "")
    }

    private fun openByScheme(
        scheme: String,
        appId: String,
        merchantId: String,
        context: Context,
        extras: String
    ) {
        var scheme = scheme
        // The ids are appended with &, so the stored scheme must already contain a query string
        // for the result to be well formed.
        scheme += "&merchant_id=$merchantId&app_id=$appId"
        try {
            // The newer scheme service takes precedence. If neither service is registered, nothing
            // opens and no H5 fallback happens.
            if (GaltaNorCallBackCenter.getInstance().getSchemeService() != null) {
                GaltaNorCallBackCenter.getInstance().getSchemeService()!!.openScheme(context, scheme)
            } else if (GaltaNorCallBackCenter.getInstance().getLegacySchemeService() != null) {
                GaltaNorCallBackCenter.getInstance().getLegacySchemeService()!!.openScheme(scheme)
            }
        } catch (ex: Exception) {
            openH5(appId, merchantId, context, extras)
        }
    }

    private fun openH5(appId: String, merchantId: String, context: Context, extras: String) {
        // extras is appended verbatim after app_id, so it must begin with & to add parameters. The
        // default empty string adds none.
        val h5Url = "${UrlConfig.getHost()}/usercenter/setpass/guide?merchant_id=$merchantId&app_id=$appId$extras"
        val h5Service: ICJPayH5Service? = CJPayServiceManager
                .getInstance()
                .getIService(ICJPayH5Service::class.java)
        val adConfig = AdConfig2()
        adConfig.merchantId = merchantId
        adConfig.appId = appId
        val param = H5ParamBuilder()
                .setContext(context)
                .setUrl(h5Url)
                .setHostInfo(AdConfig2.Companion.toHostInfo(adConfig))
        // If no H5 service is registered, this call does nothing.
        h5Service?.startH5(param)
    }

    private fun routeForgetPass(appId: String, merchantId: String, context: Context, extras: String) {
        val migrateBean = SettingsManager.getInstance().migrateToLynxSchemas
        val forgetPassSchema = migrateBean?.forgetpass_schema ?: ""
        if (forgetPassSchema.isNotBlank()) {
            openByScheme(forgetPassSchema, appId, merchantId, context, extras)
        } else {
            openH5(appId, merchantId, context, extras)
        }
    }
}
