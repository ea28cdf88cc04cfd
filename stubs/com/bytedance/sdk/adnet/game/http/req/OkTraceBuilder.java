/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a TRACE request. */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {
    @Override
    protected String method() {
        return "TRACE";
    }
}
