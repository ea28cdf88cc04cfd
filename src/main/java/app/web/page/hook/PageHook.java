/*
 * Tracks one page's load in a webview and turns each lifecycle callback into a log line and a
 * PageEventReporter event. The timing math assumes this order: initPageInfo, onWebViewCreateStart,
 * onWebViewCreated, onPageLoadStart, loadUrl, then the template and resource callbacks.
 * onShowSuccess or onErrorPageShow closes the load through onPageLoadEnd. Every event carries the
 * JSON that buildCommonParams builds from the shared PageInfo, so whatever a callback sets before
 * it reports shows up in that event. A static firstCreate flag, shared by all instances, records
 * whether any webview has finished being created in this process.
 */
package app.web.page.hook;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ads.manager.AlveNixConfigManager;
import app.analytics.PageEventReporter;

public class PageHook {

    /**
     * Shared by every PageHook in the process. It stays true until the first onWebViewCreated, and
     * initPageInfo copies it into each PageInfo.
     */
    private static boolean firstCreate = true;
    private WebView webView;
    /**
     * Mutable state of the current page, which every report serializes through buildCommonParams.
     */
    public PageInfo pageInfo = new PageInfo();
    /**
     * Set to pageInfo at each onPageLoadStart; onNativeFinished prefers it while it is still
     * loading.
     */
    private PageInfo lastLoadingPage;



    /***
     * 生成loadType
     *  非tab页：new_page
     *  tab页首次加载：tab_first，之后：tab
     * @return
     */
    private String resolveLoadType(boolean isTab) {
        String loadType = "";
        if (!isTab){
            loadType = "new_page";
        }else {
            // The stored flag defaults to true and lives in a singleton preference helper. The
            // first tab page to get here receives tab_first and flips the flag to false; every
            // later tab page, from any instance, receives tab.
            boolean isFirstLoadTaskTabPage = SharePrefHelper.getInstance().getPref("first_load_task_tab", true);
            if (isFirstLoadTaskTabPage){
                SharePrefHelper.getInstance().setPref("first_load_task_tab", false);
                loadType = "tab_first";
            }else {
                loadType = "tab";
            }
        }

        return loadType;
    }


    /**
     * 仅在需要显示loading弹窗时才会回调
     */
    private void reportLoadingDuration(long duration, String dimissReason) {
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_loading_duration" + "_;dimiss_reason:" + dimissReason + ";duration:" + duration +  ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadingDuration(duration,dimissReason,buildCommonParams(pageInfo));
    }

    private void reportWebViewCreate(WebView view, long duration){
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_create_time_" + ";common_params:" +  buildCommonParams(pageInfo));
        PageEventReporter.reportWebviewCreateTime(view,duration,buildCommonParams(pageInfo));
    }

    /**
     * Unlike the other reports, this one also hands over pageInfo itself, which carries the stage
     * durations that PageInfo computed.
     */
    private void reportPageLoadDuration( boolean isSuccess,int errorCode,long duration){
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_load_duration" + "_;duration:" + duration+ ";common_params:" +  buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadDuration(isSuccess, errorCode, duration, buildCommonParams(pageInfo), pageInfo);
    }

    public void onResourceLoaded(){
        if (pageInfo!=null){
            pageInfo.onResourceLoaded();
        }
    }

    /**
     * Appears as html_cache = 1 in every report built after this call.
     */
    public void markHtmlCache(){
        if (pageInfo!=null){
            pageInfo.htmlCache = true;
        }
    }

    public JSONObject getCommonParams() {

       return buildCommonParams(pageInfo);
    }


    public JSONObject buildCommonParams(PageInfo info){
        JSONObject common = new JSONObject();
        // Null info yields an empty object, and every boolean below is written as 1 or 0.
        if (info == null) {
            return common;
        }
        // Any exception stops the filling and is swallowed, so the caller gets only the keys
        // written so far. For example, an http url that URL cannot parse leaves out host, path and
        // every key after them.
        try {
            // Any container type other than H5 or PRE_RENDER, including null, is reported as
            // unknow.
            String containerType = "unknow";
            if (info.containerType == ContainerType.H5){
                containerType = "h5";
            }else if (info.containerType == ContainerType.PRE_RENDER){
                containerType = "pre_render";
            }
            common.put("container_type", containerType);
            common.put("container_status", "normal");
            common.put("page_visible",info.visible?1:0);
            common.put("page_out",info.pageOut?1:0);
            common.put("page_load_type",info.pageLoadType);
            // The reason stays null until initPageInfo or onPageLoadStart sets it; while null, the
            // key is left out.
            if (info.reason != null) {
                common.put("reason",info.reason.value);
            }
            // Host and path are added only for http urls. For an http url whose path is /a/b, the
            // path key is /a/b.
            if (UriUtils.isHttpUrl(info.url)) {
                URL url = new URL(info.url);
                String host = url.getHost();
                common.put("host",host);
                String path = url.getPath();
                common.put("path",path);
            }

            common.put("loading_status", info.loading?1:0);
            common.put("is_first_create", info.firstCreate?1:0);
            // These two flags are process-wide settings, not page state: whether the webview pool
            // is enabled, and a webview switch read from the config manager.
            common.put("is_precreate", WebViewPoolManager.INSTANCE.isPoolEnabled()?1:0);
            common.put("is_current_precreate", info.precreate?1:0);
            common.put("is_ttwebview_enable", AlveNixConfigManager.getInstance().isTTWebviewEnabled()?1:0);
            common.put("is_tab", info.tab?1:0);
            common.put("webview_start_timestamp", info.webViewStartTimestamp);
            common.put("webview_load_timestamp", info.webViewLoadTimestamp);
            common.put("html_cache", info.htmlCache?1:0);
            common.put("url",info.url);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return common;
    }

    public void onShowSuccess(){
        // Measured from onPageLoadStart: a start at 1000 ms and a show at 1800 ms give 800.
        long duration=System.currentTimeMillis() - pageInfo.pageLoadStartTimestamp;
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_show_success" + ";common_params:" +  buildCommonParams(pageInfo));
        PageEventReporter.reportPageShowSuccess(duration, buildCommonParams(pageInfo));
        onPageLoadEnd(true,0);
        // loading is cleared only after onPageLoadEnd, so the end events still carry
        // loading_status 1.
        pageInfo.loading = false;
    }

    public void onErrorPageShow(int errorCode){
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_error_page_show" + "_;common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageErrorPageShow(errorCode, buildCommonParams(pageInfo));
        // Same order as onShowSuccess: the end event is sent as a failure with errorCode while
        // loading is still true.
        onPageLoadEnd(false,errorCode);
        pageInfo.loading = false;
    }

    public void onProgressChanged(WebView webView, int newProgress) {

        int[] progressInterval = new int[10];
        progressInterval[0] = 0;
        progressInterval[1] = 10;
        progressInterval[2] = 20;
        progressInterval[3] = 30;
        progressInterval[4] = 40;
        progressInterval[5] = 50;
        progressInterval[6] = 60;
        progressInterval[7] = 70;
        progressInterval[8] = 80;
        progressInterval[9] = 90;
        // Logs only when progress equals a multiple of ten from 0 to 90. A progress of 40 logs
        // once; 35 logs nothing.
        for (int index : progressInterval) {
            if (index == newProgress) {
                Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_progress_changed" + "_;progress:" + newProgress);
            }
        }
        // Progress at or above 100 logs the same tag without the value.
        if (newProgress >= 100) {
            Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_progress_changed");
        }
    }

    public void onReceivedLowError(WebView view, int errorCode, String errorMessage, String failingUrl) {

        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_received_low_error" + "_;error_code:" + errorCode + "; error_msg:" + errorMessage + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportWebviewReceivedLowError(view, errorCode, errorMessage, buildCommonParams(pageInfo));
    }

    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        // -1 is used when no error object is given. This method does not use the handler, so
        // proceeding or cancelling is left to the caller.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getPrimaryError();
        }
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_ssl_error" + "_;error_code:" + errorCode + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportWebviewSslError(view, errorCode, buildCommonParams(pageInfo));
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        int errorCode = -1;
        String errorMsg = "empty";
        // The code and description are read only on API 23 and later. Older devices, or a null
        // error, report -1 and the text "empty".
        if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorCode = error.getErrorCode();
            errorMsg = error.getDescription().toString();
        }
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_received_error" + ";error_code: " + errorCode + ";error_msg:" + errorMsg + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportWebviewReceivedError(view, errorCode, errorMsg, buildCommonParams(pageInfo));
    }

    public void onHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        int errorCode = -1;
        // The status code is read only on API 21 and later, and only when a response is present;
        // otherwise it is -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && errorResponse != null) {
            errorCode = errorResponse.getStatusCode();
        }
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_on_http_error" + "_;error_code:" + errorCode + ";"+ "common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportWebviewHttpError(view, errorCode, buildCommonParams(pageInfo));
    }
    public void onJsEvent(WebView webView, String url, String params, String type){
        // Forwards the page's own event without logging it, tagged with the common params.
        PageEventReporter.reportPageGetResource(webView,url,params,type, buildCommonParams(pageInfo));
    }

    public void loadUrl(String url) {
        if (pageInfo != null) {
            // Updates webViewLoadTimestamp first, so the reports below use the time of this call.
            pageInfo.onStartLoadUrl();
        }

        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_load_url" + "_;common_params:" +  buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadUrl(buildCommonParams(pageInfo));
        // Reports the load time plus its distance from creation end and from creation start. With
        // start 1000, created 1300 and load 1500, those are 200 and 500.
        PageEventReporter.reportWebviewLoadStart(pageInfo.webViewLoadTimestamp,pageInfo.webViewLoadTimestamp-pageInfo.webViewCreateTimestamp,pageInfo.webViewLoadTimestamp-pageInfo.webViewStartTimestamp,buildCommonParams(pageInfo));
    }

    public void onWebViewCreated(WebView webView,boolean isPreCreate) {
        long curTime = System.currentTimeMillis();
        this.webView = webView;
        // This log runs before precreate and the create time are stored, so it shows their
        // previous values.
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_create_start_end" + "_;common_params:" + buildCommonParams(pageInfo));
        pageInfo.precreate = isPreCreate;
        pageInfo.webViewCreateTimestamp = curTime;
        // Duration is measured from onWebViewCreateStart, which is expected to have run first.
        // With start 1000 and now 1300, both reports get 300.
        reportWebViewCreate(webView,curTime - pageInfo.webViewStartTimestamp);
        PageEventReporter.reportWebviewCreateEnd(curTime,curTime - pageInfo.webViewStartTimestamp,curTime - pageInfo.webViewStartTimestamp,buildCommonParams(pageInfo));
        // From here on, initPageInfo in every PageHook records firstCreate as false.
        firstCreate = false;
    }



    public void onNativeStarted(String message){
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_hook_native_started" + "_;common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageHookNativeStarted(buildCommonParams(pageInfo));
    }
    public void onUrlRequestStart(String url, int width, int height) {
        // Reports visibility only once onWebViewCreated has stored a webview and the url is
        // non-empty. Path and host come from Uri parsing and can be null.
        if (webView != null) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                PageEventReporter.reportPageVisible(url, uri.getPath(),uri.getHost(), width, height,buildCommonParams(pageInfo));
            }
        }
    }

    public void onPageLoadStart(String url, LoadReason reason) {
        lastLoadingPage = pageInfo;
        // Within this class, loading stays true only if neither onShowSuccess nor onErrorPageShow
        // closed the previous load. The old params plus the new reason, as error_load_reason, are
        // reported before they are overwritten.
        if (pageInfo.loading) {
            //上一次加载还未结束
            JSONObject commonParams = buildCommonParams(pageInfo);
            try {
                commonParams.put("error_load_reason", reason.value);
            } catch (JSONException e) {
                Logger.e("UG_SDK_ALVENIX_PAGE_HOOK_TAG",e.getMessage(),e);
            }
            Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG","ug_sdk_alvenix_page_load_error_start" + ";common_params:" + commonParams);
            PageEventReporter.reportPageLoadErrorStart(commonParams);
        }
        pageInfo.reason = reason;
        pageInfo.url = url;
        // Start of the page timing. PageInfo measures the load-url delay and the total duration
        // from this value.
        pageInfo.pageLoadStartTimestamp = System.currentTimeMillis();
        pageInfo.pageOut = false;
        pageInfo.loading = true;
        // tab_first survives only a TAB_CLICK start; any other reason turns it into tab. For
        // example, a TAB_PRE_LOAD of the first tab page reports tab.
        if (pageInfo.pageLoadType.equals("tab_first")
                && LoadReason.TAB_CLICK!=reason) {
            pageInfo.pageLoadType = "tab";
        }

        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG","ug_sdk_alvenix_page_load_start" + "_;common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadStart(buildCommonParams(pageInfo));

    }
    public void initPageInfo(String url,boolean isTab,ContainerType containerType,LoadReason loadReason) {
        pageInfo.url = url;
        pageInfo.reason = loadReason;
        pageInfo.containerType = containerType;
        // resolveLoadType uses up the stored flag, so two calls for tab pages yield tab_first and
        // then tab.
        pageInfo.pageLoadType =resolveLoadType(isTab);
        // Reads the static flag as it is now, so only a call made before the first
        // onWebViewCreated records true.
        pageInfo.firstCreate = firstCreate;
        pageInfo.tab = isTab;

    }

    public void onPageLoadEnd(boolean isSuccess, int resultCode) {
        if (pageInfo!=null) {
            // PageInfo records the end only once and sets hasError on a repeat, but the events
            // below are still sent.
            pageInfo.onPageLoadEnd(isSuccess);
        }
        long curTime=System.currentTimeMillis();
        // Measured from onPageLoadStart separately from PageInfo: a start at 1000 and an end at
        // 2100 give 1100.
        long duration=curTime - pageInfo.pageLoadStartTimestamp;
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_load_end" + "_;isSuccess:" + isSuccess + ";errorCode:" + resultCode + ";duration:" + duration + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadEnd(isSuccess,resultCode,duration,buildCommonParams(pageInfo));
        reportPageLoadDuration(isSuccess,resultCode,duration);
    }

    public void onWebViewCreateStart() {
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_webview_create_start" + "_;common_params:" + buildCommonParams(pageInfo));
        long curTime = System.currentTimeMillis();
        // Base for the creation durations in onWebViewCreated and the start delta in loadUrl. The
        // start event itself carries zero durations.
        pageInfo.webViewStartTimestamp = curTime;
        PageEventReporter.reportWebviewCreateStart(curTime,0,0,buildCommonParams(pageInfo));



    }

    public void onErrorPageClick(int errorCode) {
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG", "ug_sdk_alvenix_page_error_page_click" + "_;common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageErrorPageClick(errorCode, buildCommonParams(pageInfo));
    }

    public void onNativeFinished(String message){
        // Reports against lastLoadingPage while it is still loading, otherwise against the current
        // page. It expects onPageLoadStart to have set lastLoadingPage.
        PageInfo activityInfo = lastLoadingPage.loading?lastLoadingPage:pageInfo;
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG","ug_sdk_alvenix_page_hook_native_finished" + "_;common_params:" + buildCommonParams(activityInfo));
        PageEventReporter.reportPageHookNativeFinished(buildCommonParams(activityInfo));
    }

    public void onUrlRequestFinish(String url, int width, int height) {
        if (webView != null) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                PageEventReporter.reportPageVisibilityChange(url, uri.getPath(), uri.getHost(), width, height,buildCommonParams(pageInfo));
            }
        }
    }

    public void onLoadingShow() {
        // Start time for onLoadingDismiss; it stays 0 if the loading dialog was never shown.
        pageInfo.loadingShowTimestamp = System.currentTimeMillis();
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG","ug_sdk_alvenix_page_loading_show" + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadingShow(buildCommonParams(pageInfo));
    }

    public void onLoadingDismiss(String dimissReason) {
        long curTime= System.currentTimeMillis();
        long duration=curTime - pageInfo.loadingShowTimestamp;
        Logger.i("UG_SDK_ALVENIX_PAGE_HOOK_TAG","ug_sdk_alvenix_page_loading_dismiss" + ";dimiss_reason:" + dimissReason + ";duration:" + duration + ";common_params:" + buildCommonParams(pageInfo));
        PageEventReporter.reportPageLoadingDismiss(duration,dimissReason,buildCommonParams(pageInfo));
        // The dismiss event is always sent, but the loading-duration event only after
        // onLoadingShow. Without onLoadingShow, duration would equal the raw current time.
        if (pageInfo.loadingShowTimestamp>0) {
            reportLoadingDuration(duration,dimissReason);
        }

    }

    public void onTemplateLoaded(){
        if (pageInfo!=null){
            // PageInfo records the template time once and computes its duration from the load-url
            // start.
            pageInfo.onTemplateLoaded();
        }
    }
}
