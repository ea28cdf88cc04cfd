package com.bytedance.ug.sdk.alvenix.api.depend;

import android.content.Context;
import org.json.JSONObject;
import java.util.Map;

/**
 * The host app: its ids, extra settings (task tab urls, switches), debug settings and its own schemas.
 */
public interface IAlveNixAppConfig {

    boolean openSchema(Context context, String schema);

    String getDeviceId();

    String getInstallId();

    int getAppId();

    String getOaid();

    JSONObject getExtraConfig();

    Map<String, Object> getDebugSettings();
}
