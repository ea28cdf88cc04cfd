package com.bytedance.ug.sdk.alvenix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What to open: either a page of the reward site by type (pageType above 0) or the given url,
 * with how its page shows (bars, colours) and whether it is wrapped in the SDK's own
 * "polaris" schema (needEncode); additionalMethods are JS bridge methods the page needs besides
 * the SDK's own.
 */
public class SchemaModel {

    private String url = "";
    private int pageType;
    private String enterFrom = "";
    private boolean hideBar;
    private boolean hideStatusBar;
    private boolean needEncode;
    private boolean backButtonDarkColor = true;
    private boolean statusBarTextDarkColor = true;
    private final List<Class<?>> additionalMethods = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public int getPageType() {
        return pageType;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    public boolean isBackButtonDarkColor() {
        return backButtonDarkColor;
    }

    public boolean isStatusBarTextDarkColor() {
        return statusBarTextDarkColor;
    }

    public List<Class<?>> getAdditionalMethods() {
        return additionalMethods;
    }

    public static class Builder {
        private final SchemaModel model = new SchemaModel();

        public Builder setUrl(String url) {
            model.url = url == null ? "" : url;
            return this;
        }

        public Builder setPageType(int pageType) {
            model.pageType = pageType;
            return this;
        }

        public Builder setHideBar(boolean hideBar) {
            model.hideBar = hideBar;
            return this;
        }

        public Builder setHideStatusBar(boolean hideStatusBar) {
            model.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder setEnterFrom(String enterFrom) {
            model.enterFrom = enterFrom == null ? "" : enterFrom;
            return this;
        }

        public Builder setAdditionalMethods(List<? extends Class<?>> methods) {
            model.additionalMethods.clear();
            if (methods != null) {
                model.additionalMethods.addAll(methods);
            }
            return this;
        }

        /** True keeps the page's back button dark; false makes it light. */
        public Builder setBackButtonColor(boolean dark) {
            model.backButtonDarkColor = dark;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            model.needEncode = needEncode;
            return this;
        }

        public SchemaModel build() {
            return model;
        }
    }
}
