/*
 * Enumerates why a page load began. Each constant carries the lowercase string that PageHook
 * writes into reported parameters.
 */
package app.web.page.hook;

public enum LoadReason {
    /**
     * 新开页面
     */
    NEW_PAGE("open_new_page"),
    /**
     * 预加载页面
     */
    PRE_LOAD("pre_load"),
    /**
     * tab预加载
     */
    TAB_PRE_LOAD("tab_pre_load"),
    /**
     * tab刷新
     */
    TAB_REFRESH("tab_refresh"),
    /**
     * tab点击
     */
    TAB_CLICK("tab_click"),
    /**
     * 页面刷新
     */
    PAGE_RELOAD("page_reload"),
    /**
     * 进程保活自动重试
     */
    KEEP_LIVE_RETRY("keep_live_retry"),
    /**
     * 手动重试
     */
    MANUAL_RETRY("manual_retry"),
    /**
     * 插件手动重试
     */
    PLUGIN_MANUAL_RETRY("plugin_manual_retry"),
    /**
     * 渲染进程异常
     */
    RENDER_PROCESS_GONE("render_process_gone");
    /**
     * PageHook copies this into the reason and error_load_reason parameters.
     */
    public String value;
    LoadReason(String value) {
        this.value = value;
    }
}
