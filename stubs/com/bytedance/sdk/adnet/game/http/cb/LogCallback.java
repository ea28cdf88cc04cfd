/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): where request logs go. */
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    String logTag();

    boolean isOpen();

    /** Returns true when it has handled the line itself. */
    boolean interceptorLog(String content);
}
