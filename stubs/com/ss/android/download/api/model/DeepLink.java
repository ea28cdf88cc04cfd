// Stand-in for the downloader library's deep-link data of a model (com.ss.android.download.api, not served).
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class DeepLink {
    private long id;
    private String openUrl;
    private String webUrl;
    private String webTitle;
    private String packageName;
    private boolean jumpToDetailPage;

    public DeepLink() {
    }

    public DeepLink(String openUrl, String webUrl, String webTitle) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isJumpToDetailPage() {
        return jumpToDetailPage;
    }

    public void setJumpToDetailPage(boolean jumpToDetailPage) {
        this.jumpToDetailPage = jumpToDetailPage;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("open_url", openUrl);
            json.put("web_url", webUrl);
            json.put("web_title", webTitle);
            json.put("package_name", packageName);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static DeepLink fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        DeepLink deepLink = new DeepLink(json.optString("open_url", null), json.optString("web_url", null), json.optString("web_title", null));
        deepLink.setPackageName(json.optString("package_name", null));
        return deepLink;
    }
}
