// Stand-in for the passport SDK's HTTP answer (com.ss.android.f_2, not served): the url asked, the status code, the response headers and the body.
package com.ss.android;

import java.util.List;

public class f_2 {
    public final String url;
    public final int code;
    public final List<e> headers;
    public final String body;

    public f_2(String url, int code, List<e> headers, String body) {
        this.url = url;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
