/* Stand-in for the content SDK's drama detail listener (com.bytedance.sdk.dp.IDPDramaListener), which can't be had: no-op hooks. */
package com.bytedance.sdk.dp;

public abstract class IDPDramaListener extends IDPListener {
    /** Given to the host when an episode is locked; the host calls it once the unlock is done. */
    public interface Callback {
        void onDramaRewardArrived();
    }
}
