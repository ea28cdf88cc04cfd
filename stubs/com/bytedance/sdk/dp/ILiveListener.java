package com.bytedance.sdk.dp;

// Stand-in for the content SDK's live listener (the content SDK can't be had); the live service
// takes one.
public interface ILiveListener {
}
