package app.alvenix.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAppConfig;

import app.reward.network.OaidProvider;
import app.reward.network.RewardState;
import ads.manager.AlveNixConfigManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接LuckyCat的应用配置: ids from the analytics proxy, the app id of the reward config, and the
 * host's extra config, debug settings and schema handler from its red config.
 */
public class AppConfigImpl implements IAlveNixAppConfig {

    private final RedConfig redConfig;

    public AppConfigImpl(RedConfig redConfig) {
        this.redConfig = redConfig;
    }

    @Override
    public boolean openSchema(Context context, String schema) {
        if (redConfig == null || redConfig.getCatFunction() == null) {
            return false;
        }
        return redConfig.getCatFunction().openSchema(context, schema);
    }

    @Override
    public String getDeviceId() {
        return AppLogProxy.INSTANCE.getDid();
    }

    @Override
    public String getInstallId() {
        return AppLogProxy.INSTANCE.getInstallId();
    }

    @Override
    public int getAppId() {
        try {
            return Integer.parseInt(RewardState.INSTANCE.getRewardConfig().getAppId());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getOaid() {
        return OaidProvider.INSTANCE.getOaid();
    }

    /**
     * The host's extra config; the task tabs (task_tab_url, task_tab_url_v2) show the SDK's task page
     * on its page host where the host names none of its own.
     */
    @Override
    public JSONObject getExtraConfig() {
        JSONObject extra = redConfig == null || redConfig.getAppConfig() == null
                || redConfig.getAppConfig().getExtraConfig() == null
                ? new JSONObject() : new JSONObject(redConfig.getAppConfig().getExtraConfig());
        String pageBase = AlveNixConfigManager.getInstance().getPageBaseUrl();
        if (!TextUtils.isEmpty(pageBase)) {
            String taskPage = pageBase + "page/task";
            try {
                extra.putOpt("task_tab_url", extra.optString("task_tab_url", taskPage));
                extra.putOpt("task_tab_url_v2", extra.optString("task_tab_url_v2", taskPage));
            } catch (JSONException ignored) {
            }
        }
        return extra;
    }

    @Override
    public Map<String, Object> getDebugSettings() {
        return redConfig == null ? null : redConfig.getDebugSettings();
    }
}
