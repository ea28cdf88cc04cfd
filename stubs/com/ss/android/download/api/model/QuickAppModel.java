// Stand-in for the downloader library's quick-app link of a model (com.ss.android.download.api, not served).
package com.ss.android.download.api.model;

public class QuickAppModel {
    private final String quickOpenUrl;

    public QuickAppModel(String quickOpenUrl) {
        this.quickOpenUrl = quickOpenUrl;
    }

    public String getQuickOpenUrl() {
        return quickOpenUrl;
    }
}
