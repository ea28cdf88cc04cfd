/*
 * Registration of the device id service is shared with AppLogIdProviderFactory through the
 * AppLogState.initialized flag. Whichever path sees an id first sets the flag and registers; any
 * later callback sees the flag and does nothing. The remote config, A/B vids and A/B config
 * callbacks are left empty.
 */
package app.applog.observer;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

import app.applog.adapter.IdProvider;
import sdk.base.service.api.DeviceIdService;
import sdk.base.service.registry.ServiceRegistry;

/**
 * 监听 AppLog 的 id 回调，首次拿到 id 后注册设备 id 服务并注销自身。
 */
public class AppLogObserver implements IDataObserver {

    public final ServiceRegistry registry;

    /**
     * Only the registry is kept. It is the target of the later set call that publishes the
     * IdProvider under DeviceIdService.
     */
    public AppLogObserver(AppLogIdProviderFactory appLogIdProviderFactory, ServiceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onRemoteConfigGet(boolean changed, JSONObject config) {
    }

    @Override
    public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
        // A remote id result registers the service without looking at the new values. After the
        // flag is set, further callbacks skip this block even if the observer is still attached.
        if(!AppLogState.initialized){
            //注册设备 id 服务
            registry.set(new IdProvider(), DeviceIdService.class);
            AppLogState.setInitialized(true);
            //因为已经成功init了 所以 不需要了
            //对于观察者 如果 手动 不注销 会一直 监听着的。
            AppLog.removeDataObserver(this);
        }
    }

    @Override
    public void onIdLoaded(String iid, String did, String ssid) {
        // A locally loaded id only counts when iid is non-empty. With an empty iid, the observer
        // stays subscribed and waits for a later callback.
        if(!AppLogState.initialized && !TextUtils.isEmpty(iid) ){
            //注册设备 id 服务
            registry.set(new IdProvider(), DeviceIdService.class);
            AppLogState.setInitialized(true);
            AppLog.removeDataObserver(this);
        }
    }


    @Override
    public void onAbVidsChange(String vids, String extVids) {
    }

    @Override
    public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
    }
}
