/*
 * Handler bound to a given Looper that passes each message to a listener held only weakly, so the
 * handler does not keep that listener reachable.
 */
package app.reward.dpsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

    public WeakReference<MessageListener> managerRef;

    public WeakMessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        managerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {

        MessageListener listener = managerRef.get();
        // Once the listener is collected, messages are dropped without notice; null messages are
        // ignored too.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {

        void onMessage(Message message);
    }


}
