/* Stand-in for the content SDK's live state listener (com.bytedance.sdk.dp.ILiveListener), which can't be had. */
package com.bytedance.sdk.dp;

public interface ILiveListener {
}
