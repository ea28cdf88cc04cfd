/*
 * Wraps a performance service, looked up once from CJPayServiceManager, in a lazily created
 * singleton. It forwards init, module setup, app-log and APM events, and keep-page start and end
 * calls to that service. Every method checks the service for null first. When the lookup finds
 * nothing, calls do nothing and both install checks return false.
 */
package app.monitor;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayPerformanceService;

import org.json.JSONObject;

/**
 * @Tag 性能监控服务封装类
 */
public class PerfServiceWrapper {

    // ======================== 单例实现 ========================
    private ICJPayPerformanceService performanceService;

    private PerfServiceWrapper() {
        // Looked up once, when the singleton is built; a null result is kept for the life of the
        // process and never looked up again.
        performanceService = (ICJPayPerformanceService) CJPayServiceManager.getInstance().getIService(ICJPayPerformanceService.class);
    }

    /**
     * volatile, so that a thread seeing a non-null instance in the double-checked locking also
     * sees its fully built service field.
     */
    private static volatile PerfServiceWrapper instance;

    public static PerfServiceWrapper getInstance() {
        if(instance == null) {
            // The second check under the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (PerfServiceWrapper.class) {
                if(instance == null) {
                    instance = new PerfServiceWrapper();
                }
            }
        }
        return instance;
    }

    // ======================== 外部调用API接口 ========================
    public void init(Context context) {
        if(performanceService != null) {
            performanceService.init(context);
        }
    }

    public void initModule(String module) {
        if(performanceService != null) {
            performanceService.initModule(module);
        }
    }

    public void logAppEvent(String event, JSONObject params) {
        if(performanceService != null) {
            performanceService.onAppLogEvent(event, params);
        }
    }

    public void logApmEvent(String event, JSONObject category, JSONObject metrices, JSONObject extra) {
        if(performanceService != null) {
            // The APM event is passed on as onTalroRixEvent, with the same four arguments in the
            // same order.
            performanceService.onTalroRixEvent(event, category, metrices, extra);
        }
    }

    public void startKeepPage(String keepPageName) {
        if(performanceService != null) {
            performanceService.startKeepPage(keepPageName);
        }
    }

    public void endKeepPage(String keepPageName) {
        if(performanceService != null) {
            performanceService.endKeepPage(keepPageName);
        }
    }

    public boolean isAppLogInstalled() {
        if(performanceService != null) {
            return performanceService.isInstallAppLog();
        }
        return false;
    }

    public boolean isTalroRixInstalled() {
        if(performanceService != null) {
            return performanceService.isInstallTalroRix();
        }
        return false;
    }
}
