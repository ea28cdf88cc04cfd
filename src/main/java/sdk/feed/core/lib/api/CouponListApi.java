package sdk.feed.core.lib.api;

import app.model.CouponList;
import app.net.NewsLoadCallback;
import i.g.a.c.network2.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/** Sends a content report (the reason, the reported item and user, and the reporter's contact). */
public final class CouponListApi {
    private CouponListApi() {
    }

    public static void load(String partner, int reason, long groupId, String userId, String description,
                            String originalLink, String name, String phone, String email, String extra,
                            NewsLoadCallback<CouponList> callback) {
        Map<String, String> params = ContentCall.params(partner);
        params.put("report_type", String.valueOf(reason));
        params.put("group_id", String.valueOf(groupId));
        putIfSet(params, "user_id", userId);
        putIfSet(params, "description", description);
        putIfSet(params, "original_link", originalLink);
        putIfSet(params, "name", name);
        putIfSet(params, "phone", phone);
        putIfSet(params, "email", email);
        putIfSet(params, "extra", extra);
        ContentCall.post(ApiUrls.feedbackReportUrl(), params, new ContentCall.Parser<CouponList>() {
            @Override
            public CouponList parse(JSONObject json) {
                return ContentCall.base(new CouponList(), json);
            }
        }, callback);
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
