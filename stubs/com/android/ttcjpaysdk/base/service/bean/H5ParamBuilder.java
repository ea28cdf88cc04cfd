/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page parameters: the
 * context to open the page from, its URL, title and extras, and the host's info as JSON.
 */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5ParamBuilder {
    private Context context;
    private String url;
    private JSONObject hostInfo;
    private JSONObject orderInfo;
    private JSONObject riskInfo;
    private int screenType;
    private String cashDeskScene;
    private String title;
    private boolean disableH5History;
    private String enterFrom;
    private Map<String, String> extendParams;
    private boolean showTitle;
    private String transTitleBar;
    private String statusBarColor;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setOrderInfo(JSONObject orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public H5ParamBuilder setRiskInfo(JSONObject riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }

    public H5ParamBuilder setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    public H5ParamBuilder setCashDeskScene(String cashDeskScene) {
        this.cashDeskScene = cashDeskScene;
        return this;
    }

    public JSONObject getOrderInfo() {
        return orderInfo;
    }

    public JSONObject getRiskInfo() {
        return riskInfo;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getCashDeskScene() {
        return cashDeskScene;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getHostInfo() {
        return hostInfo;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Whether the page shows its title bar. */
    public H5ParamBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /** "1" for a see-through title bar over the page, "0" for a plain one. */
    public H5ParamBuilder setIsTransTitleBar(String transTitleBar) {
        this.transTitleBar = transTitleBar;
        return this;
    }

    /** The status bar's colour on the page, as "#rrggbb". */
    public H5ParamBuilder setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disable) {
        this.disableH5History = disable;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisableH5History() {
        return disableH5History;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }
}
