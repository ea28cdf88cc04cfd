/*
 * Stand-in for the content SDK's widget factory implementation (com.bytedance.sdk.dp.core), which
 * can't be had. Drama lists come from the content gateway's skit endpoints (/data/video/skit/...) at
 * the host app.config.BackendSwitch gives; widgets are DPDramaListFragment pages.
 */
package com.bytedance.sdk.dp.core;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaLog;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.config.BackendSwitch;
import app.request.NetResponse;
import app.request.RequestBuilderBase;
import dp.http.HttpClient;
import dp.net.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DPWidgetFactoryImpl implements IDPWidgetFactory {
    static final String SKIT_LIST = "/data/video/skit/list";
    static final String SKIT_CATEGORY = "/data/video/skit/category";
    static final String SKIT_MGET = "/data/video/skit/mget";
    static final String SKIT_RECENT = "/data/video/skit/recent";
    static final String LOG = "/user/action/log/sdk/v1/";

    private static String url(String path) {
        return BackendSwitch.url("https://content-gateway.example") + path;
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, DramaCallback callback) {
        requestList("recommend", null, page, count, callback);
    }

    @Override
    public void requestDramaByHot(int page, int count, DramaCallback callback) {
        requestList("hot", null, page, count, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
        requestList("category", category, page, count, callback);
    }

    private void requestList(String type, String category, int page, int count, DramaCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        if (category != null) {
            params.put("category", category);
        }
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        postDramas(SKIT_LIST, params, callback);
    }

    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids == null ? "" : TextUtils.join(",", ids));
        postDramas(SKIT_MGET, params, callback);
    }

    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        postDramas(SKIT_RECENT, params, callback);
    }

    @Override
    public void requestDramaCategoryList(final DramaCategoryCallback callback) {
        post(SKIT_CATEGORY, new HashMap<String, String>(), new Answer() {
            @Override
            public void onData(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                List<String> list = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    list.add(data.optString(i));
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPDramaListFragment.forDraw(this, params);
    }

    @Override
    public IDPWidget create(DPWidgetUserProfileParam params) {
        return DPDramaListFragment.forHistory(this, params);
    }

    @Override
    public IDPWidget createDramaSearch(DPWidgetDramaSearchParams params) {
        return DPDramaListFragment.forSearch(this, params);
    }

    @Override
    public void uploadDramaHomeLog(DPDramaLog log) {
        if (log == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", String.valueOf(log.getEvent()));
        params.put("duration", String.valueOf(log.getDuration()));
        if (log.getDrama() instanceof DPDrama) {
            params.put("drama_id", String.valueOf(((DPDrama) log.getDrama()).id));
        }
        post(LOG, params, null);
    }

    private void postDramas(String path, Map<String, String> params, final DramaCallback callback) {
        post(path, params, new Answer() {
            @Override
            public void onData(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                List<DPDrama> list = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item != null) {
                        list.add(parseDrama(item));
                    }
                }
                Map<String, Object> info = new HashMap<>();
                info.put("hash_more", json.optBoolean("has_more"));
                if (callback != null) {
                    callback.onSuccess(list, info);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    static DPDrama parseDrama(JSONObject item) {
        DPDrama drama = new DPDrama();
        drama.id = item.optLong("id");
        drama.title = item.optString("title");
        drama.coverImage = item.optString("cover_image");
        drama.desc = item.optString("desc");
        drama.type = item.optString("type");
        drama.scriptName = item.optString("script_name");
        drama.scriptAuthor = item.optString("script_author");
        drama.status = item.optInt("status");
        drama.total = item.optInt("total");
        drama.index = item.optInt("index", 1);
        drama.actionTime = item.optLong("action_time");
        return drama;
    }

    private interface Answer {
        void onData(JSONObject json);

        void onError(int code, String msg);
    }

    /** Posts the form; a body that is no JSON object or has a non-zero "ret" is an error. */
    private void post(String path, Map<String, String> params, final Answer answer) {
        HttpClient.newRequest()
                .url(url(path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .params(params)
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onSuccess(RequestBuilderBase request, NetResponse<String> response) {
                        if (answer == null) {
                            return;
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(response.payload);
                        } catch (Exception e) {
                            answer.onError(-2, "bad answer");
                            return;
                        }
                        int ret = json.optInt("ret", -1);
                        if (ret != 0) {
                            answer.onError(ret, json.optString("msg"));
                        } else {
                            answer.onData(json);
                        }
                    }

                    @Override
                    public void onFailure(RequestBuilderBase request, int code, String msg, Throwable throwable) {
                        if (answer != null) {
                            answer.onError(code, msg);
                        }
                    }
                });
    }
}
