package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * What to open: either a page of the reward site by type (pageType above 0) or the given url,
 * with how its page shows (bars, colours) and whether it is wrapped in the SDK's own
 * "polaris" schema (needEncode).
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

        public Builder setNeedEncode(boolean needEncode) {
            model.needEncode = needEncode;
            return this;
        }

        public SchemaModel build() {
            return model;
        }
    }
}
