/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page parameters: the
 * context to open the page from and its URL; the stand-in's page takes nothing else, so the other
 * values are accepted and not kept.
 */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5ParamBuilder {
    private Context context;
    private String url;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        return this;
    }

    public H5ParamBuilder setOrderInfo(JSONObject orderInfo) {
        return this;
    }

    public H5ParamBuilder setRiskInfo(JSONObject riskInfo) {
        return this;
    }

    public H5ParamBuilder setScreenType(int screenType) {
        return this;
    }

    public H5ParamBuilder setCashDeskScene(String cashDeskScene) {
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public H5ParamBuilder setTitle(String title) {
        return this;
    }

    public H5ParamBuilder setShowTitle(boolean showTitle) {
        return this;
    }

    public H5ParamBuilder setIsTransTitleBar(String transTitleBar) {
        return this;
    }

    public H5ParamBuilder setStatusBarColor(String statusBarColor) {
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disable) {
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        return this;
    }

    public H5ParamBuilder setExtendParams(Map<String, String> extendParams) {
        return this;
    }

    public H5ParamBuilder setNeedTransparentActivity(boolean transparent) {
        return this;
    }

    public H5ParamBuilder setReferer(String referer) {
        return this;
    }

    public H5ParamBuilder setHideWebView(Boolean hide) {
        return this;
    }

    public H5ParamBuilder setNavigationBarColor(String color) {
        return this;
    }
}
