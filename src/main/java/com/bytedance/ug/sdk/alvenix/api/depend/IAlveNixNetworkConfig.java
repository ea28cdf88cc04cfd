package com.bytedance.ug.sdk.alvenix.api.depend;

import android.content.Context;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import org.json.JSONObject;
import java.util.List;
import java.util.Map;

/**
 * The host's network: the reward servers' host and url prefixes, common parameters and headers, and the requests themselves.
 */
public interface IAlveNixNetworkConfig {

    String addCommonParams(String url, boolean api);

    NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception;

    NetResponse executePost(int retryNum, String url, JSONObject body, Map<String, String> headers) throws Exception;

    List<String> getSafeHostList();

    String getHost();

    void putCommonParams(Map<String, String> params, boolean isAes);

    String filterUrlOnUIThread(Context context, String originUrl);

    String getPageUrlPrefix();

    String getUrlPrefix();

    Map<String, String> getCommonHeaders();

    int checkResponseException(Throwable throwable);
}
