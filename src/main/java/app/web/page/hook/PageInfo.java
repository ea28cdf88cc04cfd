/*
 * Holds one page's descriptive flags and load timestamps, and derives stage durations from them.
 * The stage fields start at -1, meaning not yet recorded. The expected order is onStartLoadUrl,
 * onTemplateLoaded, onResourceLoaded, then onPageLoadEnd, and each records its timestamp only
 * once. A repeat, or a missing earlier stage, sets hasError and skips the durations that depend on
 * it. Nothing in this class resets these fields, so a second load on the same object gets flagged.
 */
package app.web.page.hook;

import com.bytedance.ug.sdk.alvenix.utils.Logger;

public class PageInfo {
    //========================page base info========================
    public String url="";
    public LoadReason reason;
    public ContainerType containerType;
    public boolean visible = false; //页面是否可见

    public boolean pageOut = false; //页面是否被挂起
    public String pageLoadType="";
    /**
     * Within PageHook, true from onPageLoadStart until onShowSuccess or onErrorPageShow.
     */
    public boolean loading = false;
    public boolean firstCreate = false; // 是否为本进程内首次创建webview
    public boolean precreate = false; // 是否为预创建的webview
    public boolean tab ;
    public boolean htmlCache;
    //========================page loading info========================
    public long pageLoadStartTimestamp; //页面开始加载的时间(onPageLoadStart)
    /**
     * Stays 0 until onLoadingShow. PageHook skips the loading-duration report while it is 0.
     */
    public long loadingShowTimestamp; //页面loading弹窗显示时间

    //========================page load duration info========================
    /**
     *  webview 开始创建时间
     */
    public long webViewStartTimestamp;
    /**
     * webview 创建结束时间
     */
    public long webViewCreateTimestamp;
    /**
     * webview loadUrl 时间
     */
    public long webViewLoadTimestamp;


    //========================new page load duration info========================

    /**
     * 开始加载url的时间
     */
    public long startLoadUrlTimestamp = -1;
    /**
     * 资源加载时间
     */
    public long resourceLoadDuration = -1;
    /**
     * 模版加载成功时间
     */
    public long loadTemplateSuccessTimestamp = -1;
    /**
     * 模版加载耗时
     */
    public long templateLoadDuration = -1;
    /**
     * 资源加载成功时间
     */
    public long loadResourceSuccessTimestamp = -1;
    /**
     * 模版加载成功到资源加载成功的耗时
     */
    public long templateToResourceDuration = -1;
    /**
     * 页面加载结束时间
     */
    public long pageLoadEndTimestamp = -1;
    /**
     * 开始加载url和页面加载开始的间隔
     */
    public long startLoadUrlDelay = -1;
    /**
     * 页面加载耗时【从开始加载到页面加载结束】
     */
    public long pageLoadDuration = -1;
    /**
     * 资源加载结束到页面加载结束
     */
    public long resourceToEndDuration = -1;

    /**
     * 是否存在接口调用顺序问题
     */
    public boolean hasError = false;
    /**
     * 首次调用onStartLoadUrl的时间
     */
    public long firstResourceLoadedTimestamp;

    /**
     * 首次进入此方法记录时间，已记录过则标记异常
     */
    public void onStartLoadUrl() {
        Logger.d("PageInfo", "onLoadResourceSuccess") ;
        long currentTime = System.currentTimeMillis();
        // firstResourceLoadedTimestamp keeps the time of the first call, while
        // webViewLoadTimestamp follows the latest call.
        if (firstResourceLoadedTimestamp<=0){
            firstResourceLoadedTimestamp = currentTime;
            webViewLoadTimestamp = currentTime;
        }else {
            webViewLoadTimestamp = currentTime;
        }

        // A second call is flagged and returns before the start is overwritten, so later stages
        // keep measuring from the first call.
        if (startLoadUrlTimestamp != -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp != -1") ;
            hasError = true;
            return;
        }
        // Stored before the page-start check, so template and resource durations still work when
        // onPageLoadStart never ran.
        startLoadUrlTimestamp = System.currentTimeMillis();
        if (pageLoadStartTimestamp <= 0) {
            Logger.d("PageInfo", "mPageLoadStartTimestamp == -1") ;
            hasError = true;
            return;
        }
        // For example, a page start at 2000 and a load url at 2150 give a delay of 150.
        startLoadUrlDelay = startLoadUrlTimestamp - pageLoadStartTimestamp;
    }

    /**
     * 首次进入记录时间，已记录过则标记异常
     */
    public void onPageLoadEnd(boolean isSuccess) {
        Logger.d("PageInfo", "onPageLoadEnd") ;
        // A repeated end is flagged without changing any recorded value.
        if (pageLoadEndTimestamp != -1) {
            Logger.d("PageInfo", "mPageLoadEndTimestamp != -1") ;
            hasError = true;
            return;
        }
        pageLoadEndTimestamp = System.currentTimeMillis();

        if (pageLoadStartTimestamp <= 0) {
            Logger.d("PageInfo", "mPageLoadStartTimestamp == -1") ;
            hasError = true;
            return;
        }
        // Computed for both success and failure; only the resource-to-end step below is skipped on
        // failure.
        pageLoadDuration = pageLoadEndTimestamp - pageLoadStartTimestamp;

        if (!isSuccess) {//加载失败时不计算资源到结束的耗时
            return;
        }
        if (loadResourceSuccessTimestamp == -1) {
            Logger.d("PageInfo", "mLoadResourceSuccessTimestamp == -1") ;
            hasError = true;
            return;
        }
        // For example, a resource at 1800 and an end at 2100 give 300.
        resourceToEndDuration = pageLoadEndTimestamp - loadResourceSuccessTimestamp;
    }

    /**
     * 首次进入方法记录时间，已记录过则标记异常
     */
    public void onTemplateLoaded() {
        Logger.d("PageInfo", "onLoadResourceSuccess") ;
        if (loadTemplateSuccessTimestamp != -1) {
            Logger.d("PageInfo", "mLoadTemplateSuccessTimestamp != -1") ;
            hasError = true;
            return;
        }
        loadTemplateSuccessTimestamp = System.currentTimeMillis();

        // The template time is kept even when this check fails, so onResourceLoaded can still
        // compute templateToResourceDuration.
        if (startLoadUrlTimestamp == -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp == -1") ;
            hasError = true;
            return;
        }
        templateLoadDuration = loadTemplateSuccessTimestamp - startLoadUrlTimestamp;
    }

    /**
     * 第一次调用记录时间，已记录过则标记异常
     */
    public void onResourceLoaded() {
        Logger.d("PageInfo", "onLoadResourceSuccess") ;
        if (loadResourceSuccessTimestamp != -1) {
            Logger.d("PageInfo", "mLoadResourceSuccessTimestamp != -1") ;
            hasError = true;
            return;
        }
        loadResourceSuccessTimestamp = System.currentTimeMillis();

        if (startLoadUrlTimestamp == -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp == -1") ;
            hasError = true;
            return;
        }
        // With load url at 1000, template at 1400 and resource at 1700, the resource duration is
        // 700 and template-to-resource is 300.
        resourceLoadDuration = loadResourceSuccessTimestamp - startLoadUrlTimestamp;

        // A missing template stage is flagged after resourceLoadDuration has already been stored.
        if (loadTemplateSuccessTimestamp == -1) {
            Logger.d("PageInfo", "mLoadTemplateSuccessTimestamp == -1") ;
            hasError = true;
            return;
        }

        templateToResourceDuration = loadResourceSuccessTimestamp - loadTemplateSuccessTimestamp;
    }
}
