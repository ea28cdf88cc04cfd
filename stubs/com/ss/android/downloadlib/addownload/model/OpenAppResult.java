// Stand-in for the downloader library's open-app outcome (com.ss.android.downloadlib, not served): a type code and the source that opened it.
package com.ss.android.downloadlib.addownload.model;

public class OpenAppResult {
    public static final int TYPE_APP_LINK_SUCCESS = 3;
    public static final int TYPE_APP_LINK_FAILED = 4;
    public static final int TYPE_MARKET_SUCCESS = 5;
    public static final int TYPE_MARKET_FAILED = 6;

    private final int type;
    private final String source;

    public OpenAppResult(int type, String source) {
        this.type = type;
        this.source = source;
    }

    public OpenAppResult(int type) {
        this(type, null);
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }
}
