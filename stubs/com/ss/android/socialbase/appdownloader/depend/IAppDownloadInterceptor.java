// Stand-in for the app-downloader's task veto (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.appdownloader.AppTaskBuilder;

public interface IAppDownloadInterceptor {
    boolean intercept(AppTaskBuilder appTaskBuilder);
}
