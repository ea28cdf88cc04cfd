// Stand-in for the downloader library's upgrade-check switch (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface IDownloadCustomChecker {
    boolean isOpenUpgradeChecker();
}
