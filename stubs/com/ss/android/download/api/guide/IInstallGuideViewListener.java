// Stand-in for the downloader library's install-guide hook (com.ss.android.download.api, not served); nothing calls a member.
package com.ss.android.download.api.guide;

public interface IInstallGuideViewListener {
}
