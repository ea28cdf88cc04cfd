/* Stand-in for the content SDK's user page parameters (com.bytedance.sdk.dp.DPWidgetUserProfileParam), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetUserProfileParam extends DPWidgetParam {
    public enum PageType {
        USER_HOME_PAGE, USER_FAVORITE_VIDEO_PAGE, USER_FOCUS_PAGE, USER_DRAMA_HISTORY_PAGE
    }

    public PageType mPageType = PageType.USER_HOME_PAGE;
    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPDrawListener mIDPDrawListener;
    public IDPAdListener mAdListener;
    public DPDramaDetailConfig mDramaDetailConfig;
    public int mWidth;
    public int mHeight;
    public boolean mDisableLuckView;
    public boolean mShowDramaHistory = true;
    public boolean mHideCloseIcon;
    public boolean mIsHideFollow;
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public String mDrawAdCodeId;
    public String mDrawNativeAdCodeId;

    private DPWidgetUserProfileParam() {
    }

    public static DPWidgetUserProfileParam get() {
        return new DPWidgetUserProfileParam();
    }

    public DPWidgetUserProfileParam pageType(PageType type) {
        mPageType = type;
        return this;
    }

    public DPWidgetUserProfileParam scene(String scene) {
        mScene = scene;
        return this;
    }

    public DPWidgetUserProfileParam width(int width) {
        mWidth = width;
        return this;
    }

    public DPWidgetUserProfileParam height(int height) {
        mHeight = height;
        return this;
    }

    public DPWidgetUserProfileParam listener(IDPDrawListener listener) {
        mIDPDrawListener = listener;
        return this;
    }

    public DPWidgetUserProfileParam setDisableLuckView(boolean disable) {
        mDisableLuckView = disable;
        return this;
    }

    public DPWidgetUserProfileParam dramaDetailConfig(DPDramaDetailConfig config) {
        mDramaDetailConfig = config;
        return this;
    }
}
