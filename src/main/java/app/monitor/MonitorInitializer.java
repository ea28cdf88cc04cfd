/*
 * Registers one EventMonitor, one RequestMonitor and one LagMonitor as subscribers on the shared
 * EventDispatcher instance.
 */
package app.monitor;

import app.platform.perf.impl.event.subscriber.EventMonitor;
import app.platform.perf.impl.event.subscriber.LagMonitor;
import app.platform.perf.impl.event.subscriber.RequestMonitor;
import app.sdk.shop.core.event.EventDispatcher;

/**
 * @Tag 监控初始化工具类，注册事件订阅者
 */
public class MonitorInitializer {

    // ======================== 外部调用API ========================
    public static void registerEventProcessors() {
        // Each call builds fresh subscriber objects, so whether a second call adds duplicates
        // depends on the dispatcher.
        EventDispatcher dispatcher = EventDispatcher.INSTANCE;
        dispatcher.register(new EventMonitor());
        dispatcher.register(new RequestMonitor());
        dispatcher.register(new LagMonitor());
    }
}
