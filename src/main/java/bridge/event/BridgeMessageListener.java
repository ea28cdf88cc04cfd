/*
 * Callback for each incoming bridge message, annotated to run on the main thread.
 */
package bridge.event;

import android.support.annotation.MainThread;

public interface BridgeMessageListener {
    @MainThread
    void onJsMessage(BridgeMessage message);
}
