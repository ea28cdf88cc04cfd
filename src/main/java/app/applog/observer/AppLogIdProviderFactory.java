/*
 * Checks at creation time whether AppLog already has a device id. If it does, it marks AppLogState
 * initialized and returns an IdProvider.
 */
package app.applog.observer;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import app.applog.adapter.IdProvider;
import sdk.base.service.registry.ServiceFactory;
import sdk.base.service.registry.ServiceRegistry;

/**
 * 创建设备 id 服务；did 尚未获取到时返回 null，由 {@link AppLogObserver} 在回调中注册。
 */
public final class AppLogIdProviderFactory implements ServiceFactory {
    @Override
    public Object create(ServiceRegistry registry) {
        AppLogObserver observer = new AppLogObserver(this, registry);
        AppLog.addDataObserver(observer);
        // The observer is added before this check, so an id that arrives between the check and the
        // subscription still reaches it. If a did already exists, the observer is removed again
        // and the provider is returned directly.
        if (!TextUtils.isEmpty(AppLog.getDid())) {
            AppLog.removeDataObserver(observer);
            AppLogState.setInitialized(true);
            return new IdProvider();
        }
        return null;
    }
}
