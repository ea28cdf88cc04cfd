/*
 * Carries the fields of a conversion order record, filled through a fluent Builder and turned into
 * a JSONObject with snake_case keys by toJson. toString returns that JSON's text.
 */
package com.ss.android.downloadlib.addownload.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConvertInfo {


    /**
     * Every setter writes straight into the one instance created by the constructor, and build
     * returns that same instance. Setter calls after build still change the returned object, and
     * repeated build calls return the same object.
     */
    public static final class Builder {
        public OrderConvertInfo convertInfo;

        public Builder() {
            convertInfo = new OrderConvertInfo();
        }

        public OrderConvertInfo build() {
            return convertInfo;
        }


        public Builder setAdId(String adId) {
            convertInfo.adId = adId;
            return this;
        }

        public Builder setAppId(String appId) {
            convertInfo.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            convertInfo.appVersion = appVersion;
            return this;
        }

        public Builder setCid(long cid) {
            convertInfo.cid = cid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            convertInfo.deviceId = deviceId;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            convertInfo.logExtra = logExtra;
            return this;
        }

        public Builder setOs(String os) {
            convertInfo.os = os;
            return this;
        }

        public Builder setPageType(String pageType) {
            convertInfo.pageType = pageType;
            return this;
        }

        public Builder setPageUrl(String pageUrl) {
            convertInfo.pageUrl = pageUrl;
            return this;
        }

        public Builder setReqId(String reqId) {
            convertInfo.reqId = reqId;
            return this;
        }

        public Builder setSiteId(String siteId) {
            convertInfo.siteId = siteId;
            return this;
        }

        public Builder setTtBridge(String ttBridge) {
            convertInfo.ttBridge = ttBridge;
            return this;
        }

        public Builder setTtEnv(String ttEnv) {
            convertInfo.ttEnv = ttEnv;
            return this;
        }

        public Builder setUid(String uid) {
            convertInfo.uid = uid;
            return this;
        }

        public Builder setUserId(String userId) {
            convertInfo.userId = userId;
            return this;
        }

        public Builder setUt(String ut) {
            convertInfo.ut = ut;
            return this;
        }

        public Builder setValue(long value) {
            convertInfo.value = value;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            convertInfo.versionCode = versionCode;
            return this;
        }
    }

    private String ut;

    private String uid;

    private String deviceId;

    private String userId;
    private String appId;
    private String logExtra;
    private String adId;

    private String reqId;
    private String appVersion;
    private String versionCode;
    private String os;
    private String pageUrl;
    private String pageType;
    private String siteId;
    private String ttBridge;
    private String ttEnv;
    /**
     * value and cid are primitives and stay 0 when unset, so unlike the string fields they always
     * appear in the JSON.
     */
    private long value;

    private long cid;

    public long getCid() {
        return cid;
    }

    /**
     * With Android's org.json, putting a null value removes the key, so unset string fields are
     * left out of the result. If any put throws, an empty object is returned instead of a partial
     * one.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
            object.put("log_extra", logExtra);
            object.put("req_id", reqId);
            object.put("cid", cid);
            object.put("ad_id", adId);
            object.put("device_id", deviceId);
            object.put("user_id", userId);
            object.put("uid", uid);
            object.put("ut", ut);
            object.put("app_version", appVersion);
            object.put("version_code", versionCode);
            object.put("app_id", appId);
            object.put("os", os);
            object.put("page_url", pageUrl);
            object.put("page_type", pageType);
            object.put("site_id", siteId);
            object.put("tt_bridge", ttBridge);
            object.put("tt_env", ttEnv);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return object;
    }

    @Override
    public String toString() {
        // Builds a new JSONObject on each call.
        return toJson().toString();
    }
}
