// Stand-in for the downloader library's default permission hook (com.ss.android.download.api, not served).
package com.ss.android.download.api.common;

import com.ss.android.download.api.config.DownloadPermissionChecker;

public class DefaultPermissionChecker implements DownloadPermissionChecker {
}
