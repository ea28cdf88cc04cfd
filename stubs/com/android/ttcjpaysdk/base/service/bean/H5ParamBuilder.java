/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 page request: what page to open and how. */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import java.util.Map;

public class H5ParamBuilder {
    private Context context;
    private String url;
    private String title;
    private boolean disableH5History;
    private String enterFrom;
    private Map<String, String> extendParams;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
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

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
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
