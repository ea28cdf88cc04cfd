// Stand-in for the downloader library's compliance answer (com.ss.android.downloadlib, not served): whether an app may be downloaded and the app facts to show.
package com.ss.android.downloadlib.addownload.compliance;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ComplianceResult {
    private long id;
    private long requestDuration;
    private int code;
    private String message;
    private String packageName;
    private int downloadPermit;
    private int hijackPermit;
    private String hijackUrl;
    private boolean showAuth;
    private String backWebUrl;
    private AuthInfo authInfo;

    public static ComplianceResult fromJson(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        ComplianceResult result = new ComplianceResult();
        result.code = json.optInt("code", -1);
        result.message = json.optString("message", null);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.packageName = data.optString("package_name", null);
            result.downloadPermit = data.optInt("download_permit");
            result.hijackPermit = data.optInt("hijack_permit");
            result.hijackUrl = data.optString("hijack_url", null);
            result.showAuth = data.optInt("show_auth") == 1;
            result.backWebUrl = data.optString("back_web_url", null);
            result.authInfo = AuthInfo.fromJson(data.optJSONObject("auth_info"));
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDownloadPermit() {
        return downloadPermit;
    }

    public int getHijackPermit() {
        return hijackPermit;
    }

    public String getHijackUrl() {
        return hijackUrl;
    }

    public boolean getShowAuth() {
        return showAuth;
    }

    public String getBackWebUrl() {
        return backWebUrl;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static class AuthInfo {
        private String appName;
        private String versionName;
        private String developerName;
        private String packageName;
        private String policyUrl;
        private String descUrl;
        private String iconUrl;
        private final List<String> permissions = new ArrayList<>();

        static AuthInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            AuthInfo info = new AuthInfo();
            info.appName = json.optString("app_name", null);
            info.versionName = json.optString("version_name", null);
            info.developerName = json.optString("developer_name", null);
            info.packageName = json.optString("package_name", null);
            info.policyUrl = json.optString("policy_url", null);
            info.descUrl = json.optString("desc_url", null);
            info.iconUrl = json.optString("icon_url", null);
            JSONArray array = json.optJSONArray("permissions");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    info.permissions.add(array.optString(i));
                }
            }
            return info;
        }

        public String getAppName() {
            return appName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDeveloperName() {
            return developerName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<String> getPermissions() {
            return permissions;
        }
    }
}
