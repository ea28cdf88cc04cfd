/* Stand-in for the content SDK's grid widget parameters (com.bytedance.sdk.dp.DPWidgetGridParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetGridParams extends DPWidgetParam {
    public String mScene = "";
    public IDPGridListener mListener;
    public IDPAdListener mAdListener;
    public IDPDrawListener mIDPDrawListener;
    public int mCardStyle = 1;
    public float mReportTopPadding = 64;
    public boolean mDisableLuckView;
    public boolean mEnableRefresh = true;
    public boolean mIsHideFollow;
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public String mGridAdCodeId;
    public String mDrawAdCodeId;
    public String mDrawNativeAdCodeId;
}
