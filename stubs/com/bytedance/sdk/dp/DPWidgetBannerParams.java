/* Stand-in for the content SDK's banner widget parameters (com.bytedance.sdk.dp.DPWidgetBannerParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetBannerParams extends DPWidgetParam {
    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public int mComponentPosition;
    public int mWidth;
    public int mHeight;
}
