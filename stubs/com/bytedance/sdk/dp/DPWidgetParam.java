/* Stand-in for the content SDK's widget parameter base (com.bytedance.sdk.dp.DPWidgetParam), which can't be had. */
package com.bytedance.sdk.dp;

public abstract class DPWidgetParam {
}
