/* Stand-in for the content SDK's live service interface (com.bytedance.sdk.dp.service), which can't be had. */
package com.bytedance.sdk.dp.service;

public interface IDPLiveService {
}
