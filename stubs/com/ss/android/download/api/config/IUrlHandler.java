// Stand-in for the downloader library's url hook (com.ss.android.download.api, not served); nothing calls a member.
package com.ss.android.download.api.config;

public interface IUrlHandler {
}
