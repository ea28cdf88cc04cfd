/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a GET whose body is saved to a file. */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    @Override
    protected String method() {
        return "GET";
    }

    public NetResponse<File, OkDownloadBuilder> download(File target) {
        return execute(KIND_FILE, target);
    }

    /** Reports the bytes written so far through onNetProgress. */
    public void download(File target, NetCallback callback) {
        enqueue(KIND_FILE, target, callback);
    }
}
