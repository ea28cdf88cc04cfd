/*
 * Process-wide holder of the server's service config, split into core, service, account, pay and
 * ad sections that each parse their own switches. getDefault returns one shared instance, created
 * when DefaultHolder is first accessed. parse hands each section the matching sub-object of
 * service_config.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class SdkServiceConfig {
    public CoreComponentConfig coreComponentConfig = new CoreComponentConfig();
    public ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();
    public AccountComponentConfig accountComponentConfig = new AccountComponentConfig();
    public PayComponentConfig payComponentConfig = new PayComponentConfig();
    public AdComponentConfig adComponentConfig = new AdComponentConfig();

    public static class DefaultHolder {
        public static SdkServiceConfig instance = new SdkServiceConfig();

        private DefaultHolder() {}
    }

    public static SdkServiceConfig getDefault() {
        return DefaultHolder.instance;
    }

    /**
     * The payload must contain a service_config object, or nothing changes. A missing section
     * passes null to its parser, which logs and keeps prior values, so a partial payload updates
     * only the sections it carries.
     */
    public void parse(JSONObject dataObject) {
        if (dataObject == null) {
            Logger2.d("dataObject is null");
            return;
        }
        JSONObject serviceConfig = dataObject.optJSONObject("service_config");
        if (serviceConfig == null) {
            Logger2.d("serviceConfig is null");
            return;
        }
        //核心解析
        JSONObject coreObject = serviceConfig.optJSONObject("core");
        coreComponentConfig.parse(coreObject);
        //插件配置
        JSONObject serviceObject = serviceConfig.optJSONObject("service");
        serviceComponentConfig.parse(serviceObject);
        //账号配置
        JSONObject accountObject = serviceConfig.optJSONObject("account");
        accountComponentConfig.parse(accountObject);
        //支付配置
        JSONObject payObject = serviceConfig.optJSONObject("pay");
        payComponentConfig.parse(payObject);
        //广告配置
        JSONObject adObject = serviceConfig.optJSONObject("ad");
        adComponentConfig.parse(adObject);
    }

    /**
     * Private so that instances come only from DefaultHolder.
     */
    private SdkServiceConfig() {
    }
}
