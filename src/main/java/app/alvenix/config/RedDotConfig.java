/*
 * Forwards red-dot updates to AlveNixRedDotManager, dropping any update whose JSON payload is null
 * so the manager only receives non-null data.
 */
package app.alvenix.config;

import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixRedDotConfig;

import app.reward.network.AlveNixRedDotManager;

import org.json.JSONObject;

/**
 * 对接LuckyCat的红点角标配置
 */
public class RedDotConfig implements IAlveNixRedDotConfig {

    @Override
    public void updateRedDot(String redDot, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        AlveNixRedDotManager.INSTANCE.dispatchRedDotUpdate(redDot, jsonObject);
    }

}
