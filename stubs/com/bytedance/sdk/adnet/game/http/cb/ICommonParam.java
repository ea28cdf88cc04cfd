/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a source of common headers or params. */
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
