/*
 * Supplies the SDK's network layer. Request execution, common headers and the base host are
 * delegated to the RewardNetworkHelper singleton, while putCommonParams builds the shared
 * parameters from AppLogProxy and RewardState. URL prefixes are fixed strings, and URL filtering
 * returns its input unchanged.
 */
package app.alvenix.config;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.applog.Level;
import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.api.utils.ToolUtils;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import app.reward.network.RewardNetworkHelper;
import app.reward.network.RewardState;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对接LuckyCat的网络配置
 */
public class NetworkConfig implements IAlveNixNetworkConfig {

    private final IAppConfig appConfig;
    private final IAlveNixService alveNixService;

    public NetworkConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
        this.alveNixService = ServiceManager.getInstance().getService(IAlveNixService.class);
    }

    @Override
    public String addCommonParams(String url, boolean api) {
        return RewardNetworkHelper.INSTANCE.addCommonParams(url, api);
    }

    /**
     * retryNum, url and headers are passed straight through; any exception from the helper
     * propagates to the SDK caller, as does one from executePost below.
     */
    @Override
    public NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception {
        return RewardNetworkHelper.INSTANCE.executeGet(retryNum, url, headers);
    }

    @Override
    public NetResponse executePost(int retryNum, String url, JSONObject jsonObject, Map<String, String> headers) throws Exception {
        return RewardNetworkHelper.INSTANCE.executePost(retryNum, url, jsonObject, headers);
    }

    /**
     * Null here means no safe-host list is supplied.
     */
    @Nullable
    @Override
    public List<String> getSafeHostList() {
        return null;
    }

    @Override
    public String getHost() {
        return RewardNetworkHelper.INSTANCE.getBaseUrl();
    }

    /**
     * Fills the caller's map in place: AppLog common parameters first, then version fields, then
     * the conditional flags, and the aid correction last, because it reads the aid value already
     * present in the map.
     */
    @Override
    public void putCommonParams(Map<String, String> map, boolean isAes) {
        AppLogProxy.INSTANCE.putCommonParams(RewardState.INSTANCE.getContext(), map, isAes, Level.L1);

        // 版本号
        map.put("alvenix_version_name", "3.0.0");
        // Fixed AlveNix SDK version reported alongside the host app version.
        map.put("alvenix_version_code", String.valueOf(AlveNixSDK.VERSION_CODE));
        map.put("host_version_name", ToolUtils.getAppVersionName());
        map.put("host_version_code", String.valueOf(ToolUtils.getAppVersionCode()));

        // _csr=1 is only added while RewardState has ssr off.
        if (!RewardState.INSTANCE.getSsrEnabled()) {
            map.put("_csr", "1");
        }

        String ssid = AppLogProxy.INSTANCE.getSsid();
        // Only added when non-empty, so requests before AppLog has an ssid carry no
        // alvenix_tob_ssid.
        if (!TextUtils.isEmpty(ssid)) {
            map.put("alvenix_tob_ssid", ssid);
        }

        try {
            // If the map's aid is non-empty and differs from RewardState's app id, it is replaced
            // by the host app id; for example aid 1234 with host id 5678 becomes 5678. A missing
            // or empty aid is left as it is rather than added, and any error in this check is
            // caught so the parameters already put remain.
            String aid = map.get("aid");// alvenix config aid
            String hostAid = RewardState.INSTANCE.getAppId();
            if (!TextUtils.isEmpty(aid) && !aid.equals(hostAid)) {
                map.put("aid", hostAid);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Logs and returns the URL unchanged, so no URL is rewritten here.
     */
    @Override
    public String filterUrlOnUIThread(Context context, String originUrl) {
        Logger.d("AlveNixNetworkConfig", "filter:" + originUrl);
        return originUrl;
    }

    /**
     * Fixed path prefix for page URLs; getUrlPrefix below returns the shorter prefix used for the
     * other requests.
     */
    @Override
    public String getPageUrlPrefix() {
        return "alvenix/open_fission_falcon";
    }

    @Override
    public String getUrlPrefix() {
        return "alvenix/open";
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        return RewardNetworkHelper.INSTANCE.buildHeaders();
    }

    /**
     * Returns 0 for every throwable without inspecting it.
     */
    @Override
    public int checkResponseException(Throwable throwable) {
        return 0;
    }

}
