/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a HEAD request. */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {
    @Override
    protected String method() {
        return "HEAD";
    }
}
