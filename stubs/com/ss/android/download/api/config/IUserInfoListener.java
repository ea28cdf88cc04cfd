// Stand-in for the downloader library's user/device id source (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface IUserInfoListener {
    String getUserId();

    String getDeviceId();
}
