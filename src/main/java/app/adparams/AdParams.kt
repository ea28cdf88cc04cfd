/*
 * Holds the settings for one ad click, split into mutable groups for common, web, deep-link, log
 * and download data, and fills them through a fluent builder. Builder setters each write one field
 * of the wrapped AdParams and return the builder, so calls chain in any order and a later call to
 * the same setter wins. Nullable string inputs are stored as empty strings, so readers see ""
 * rather than null.
 */
package app.adparams

import android.annotation.SuppressLint

class AdParams @JvmOverloads constructor(
    val commonData: CommonData = CommonData(),
    val webUrlData: WebUrlData = WebUrlData(),
    val openUrlData: OpenUrlData = OpenUrlData(),
    val logData: LogData = LogData(),
    var downloadData: DownloadData = DownloadData()
) {

    /**
     * Being data classes, the groups compare by all their fields and offer copy(), but their var
     * fields mean a shared instance can change under any holder.
     */
    @SuppressLint("TooManyMethodParam")
    data class CommonData @JvmOverloads constructor(
        var creativeId: Long = 0,
        var logExtra: String = "",
        var adType: String = "",
        var adSystemOrigin: Int = 0,
        var clickFrom: Int = 0
    )

    /**
     * Fields without a builder setter (here only backgroundColor's reset to null is impossible,
     * since setBackgroundColor takes a non-null Int) keep their constructor defaults.
     */
    @SuppressLint("TooManyMethodParam")
    data class WebUrlData @JvmOverloads constructor(
        // basic
        var webUrl: String = "",
        var webTitle: String = "",
        var hideNavBar: Boolean = false,
        var queryParams: Map<String, String> = emptyMap(),

        var useOrdinaryWeb: Boolean = true,
        var showReport: Boolean = false,
        var backgroundColor: Int? = null,
        var forbiddenJump: Boolean = true,
        var preloadWeb: Int = 0,
        var useWebUrl: Int = 0,
        var webType: Int = 0,
        var appAdFrom: Int = 0, // 默认值为0
        var userClickTime: Long = 0L,
        var isFromLynxLandPage: Boolean = false,
        var secondPagePreloadChannelName: String? = null
    )

    /**
     * Declared here but not held by AdParams, so values built by Builder never contain it.
     */
    @SuppressLint("TooManyMethodParam")
    data class MiniAppData @JvmOverloads constructor(
        var url: String = "",
        var position: String = "",
        var enterFrom: String = "",
        var scene: String = "",
        var subScene: String = "",
        var openFrom: String = ""
    )

    @SuppressLint("TooManyMethodParam")
    data class OpenUrlData @JvmOverloads constructor(
        var openUrl: String = "",
        var forbiddenOpen3rdApp: Boolean = false,
        var backUrlTag: String = "",
        var useAdxDeepLink: Boolean = false
    )

    @SuppressLint("TooManyMethodParam")
    data class LogData @JvmOverloads constructor(
        var tag: String = "",
        var refer: String = ""
    )

    /**
     * Its webUrl, webTitle and openUrl are separate from the fields of the same names in
     * WebUrlData and OpenUrlData.
     */
    @SuppressLint("TooManyMethodParam")
    data class DownloadData @JvmOverloads constructor(
        var downloadUrl: String = "",
        var packageName: String = "",
        var quickAppUrl: String = "",
        var disableDownloadingDialog: Boolean = false,
        var isFromAppAd: Boolean = false,
        var appName: String = "",
        var appIcon: String = "",
        var downloadMode: Int = 0,
        var linkMode: Int = 0,
        var isSupportMultiple: Boolean = false,

        var webUrl: String = "",
        var webTitle: String = "",

        var openUrl: String = ""
    )

    /**
     * The builder wraps this same instance rather than a copy, so setters called on it change the
     * original AdParams too.
     */
    fun toBuilder() = Builder(this)

    /**
     * With no argument, setters fill a fresh default AdParams.
     */
    class Builder() {
        var params = AdParams()

        // The delegated this() first creates a default AdParams, which is then discarded in favour
        // of baseParams.
        constructor(baseParams: AdParams) : this() {
            params = baseParams
        }

        fun setUseAdxDeepLink(useAdxDeepLink: Boolean) = apply { params.openUrlData.useAdxDeepLink = useAdxDeepLink }
        fun setDownloadMode(downloadMode: Int) = apply { params.downloadData.downloadMode = downloadMode }
        fun setLinkMode(linkMode: Int) = apply { params.downloadData.linkMode = linkMode }
        fun setSupportMultiple(isSupportMultiple: Boolean) = apply { params.downloadData.isSupportMultiple = isSupportMultiple }
        // Null becomes "", so for example setTag(null) leaves tag as "".
        fun setTag(tag: String?) = apply { params.logData.tag = tag ?: "" }
        fun setRefer(refer: String?) = apply { params.logData.refer = refer ?: "" }

        fun setBackUrlTag(backUrlTag: String?) = apply { params.openUrlData.backUrlTag = backUrlTag ?: "" }

        fun setUseWebUrl(useWebUrl: Int) = apply { params.webUrlData.useWebUrl = useWebUrl }
        fun setWebType(webType: Int) = apply { params.webUrlData.webType = webType }
        fun setAppAdFrom(appAdFrom: Int) = apply { params.webUrlData.appAdFrom = appAdFrom }
        fun setUserClickTime(userClickTime: Long) = apply { params.webUrlData.userClickTime = userClickTime }
        fun setFromLynxLandPage(isFromLynxLandPage: Boolean) = apply { params.webUrlData.isFromLynxLandPage = isFromLynxLandPage }
        // Unlike most string setters, null is stored as given here, since the field is nullable.
        fun setSecondPagePreloadChannelName(channelName: String?) = apply { params.webUrlData.secondPagePreloadChannelName = channelName }

        fun setForbiddenJump(forbiddenJump: Boolean) = apply { params.webUrlData.forbiddenJump = forbiddenJump }
        fun setDisableDownloadingDialog(disable: Boolean) = apply { params.downloadData.disableDownloadingDialog = disable }
        fun setFromAppAd(isFromAppAd: Boolean) = apply { params.downloadData.isFromAppAd = isFromAppAd }
        fun setOpenUrlText(openUrl: String?) = apply { params.openUrlData.openUrl = openUrl ?: "" }
        // Writes webUrlData.webUrl; setWebUrl further down writes downloadData.webUrl instead.
        fun setWebUrlText(webUrl: String?) = apply { params.webUrlData.webUrl = webUrl ?: "" }
        fun setClickFrom(from: Int) = apply { params.commonData.clickFrom = from }

        fun setWebTitleText(webTitle: String?) = apply { params.webUrlData.webTitle = webTitle ?: "" }
        fun setUseOrdinaryWeb(isUse: Boolean) = apply { params.webUrlData.useOrdinaryWeb = isUse }
        fun setAdType(adType: String?) = apply { params.commonData.adType = adType ?: "" }
        fun setQuickAppUrl(quickAppUrl: String?) = apply { params.downloadData.quickAppUrl = quickAppUrl ?: "" }
        fun setHideNavBar(isHide: Boolean) = apply { params.webUrlData.hideNavBar = isHide }
        fun setAdSystemOrigin(originSystem: Int) = apply { params.commonData.adSystemOrigin = originSystem }
        fun setShowReport(isShow: Boolean) = apply { params.webUrlData.showReport = isShow }
        fun setDownloadUrl(downloadUrl: String?) = apply { params.downloadData.downloadUrl = downloadUrl ?: "" }
        fun setPackageName(packageName: String?) = apply { params.downloadData.packageName = packageName ?: "" }
        fun setForbiddenOpen3rdApp(isForbidden: Boolean) = apply { params.openUrlData.forbiddenOpen3rdApp = isForbidden }
        fun setCreativeId(creativeId: Long) = apply { params.commonData.creativeId = creativeId }
        // Null leaves creativeId unchanged. "42" stores 42L, while "12a" or a number outside the
        // Long range makes toLong throw, the exception is printed and caught, and the previous
        // value stays.
        fun setCreativeIdFromString(creativeIdString: String?) = apply {
            try {
                if (creativeIdString != null) {
                    params.commonData.creativeId = creativeIdString.toLong()
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
        fun setLogExtra(logExtra: String?) = apply { params.commonData.logExtra = logExtra ?: "" }
        fun setBackgroundColor(color: Int) = apply { params.webUrlData.backgroundColor = color }
        fun setPreloadWeb(canPreload: Int) = apply { params.webUrlData.preloadWeb = canPreload }
        // Stores the given map reference, so later changes to a mutable map passed in show
        // through.
        fun setQueryParams(queryParams: Map<String, String>) = apply { params.webUrlData.queryParams = queryParams }
        fun setAppName(appName: String?) = apply { params.downloadData.appName = appName ?: "" }
        // Targets the download group, not webUrlData; pair with setWebUrlText for the web page
        // URL.
        fun setWebUrl(webUrl: String?) = apply { params.downloadData.webUrl = webUrl ?: "" }
        fun setWebTitle(webTitle: String?) = apply { params.downloadData.webTitle = webTitle ?: "" }
        fun setOpenUrl(openUrl: String?) = apply { params.downloadData.openUrl = openUrl ?: "" }

        // Returns the same object the builder has been mutating, so further setter calls after
        // build still change it.
        fun build() = params
    }
}
