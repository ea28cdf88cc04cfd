/* Stand-in for the content SDK's user profile (com.bytedance.sdk.dp.IDPUserProfile), which can't be had. */
package com.bytedance.sdk.dp;

public interface IDPUserProfile {
    String getAvatar();

    String getCover();

    String getName();
}
