/* Stand-in for the content SDK's bubble widget parameters (com.bytedance.sdk.dp.DPWidgetBubbleParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetBubbleParams extends DPWidgetParam {
    public String mScene = "";
    public int mComponentPosition;
}
