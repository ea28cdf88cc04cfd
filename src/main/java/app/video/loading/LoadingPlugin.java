/*
 * Player plugin that reacts to numbered plugin messages by creating a LoadingLayout on demand and
 * switching it between loading, retry and hidden states. A deferred show request is posted to a
 * WeakHandler, which calls back into handleMsg. Later messages can cancel that request with
 * removeMessages before it fires. A retry tap resets the overlay to loading and notifies the host
 * with event 2012.
 */
package app.video.loading;

import android.os.Message;

import webx.core.Logger2;
import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;
import video.plugin.PluginAdapter;
import video.plugin.PluginMessage;

public class LoadingPlugin extends PluginAdapter implements WeakHandler.IHandler {

    public static final String TAG = "VideoLoadingPlugin";

    /**
     * The what code of the handler message that triggers a deferred showLoading(true); only
     * handleMsg consumes it.
     */
    public static final int MSG_SHOW_LOADING = 2001;
    public LoadingLayout loadingLayout;


    public WeakHandler handler;

    public LoadingPlugin() {
        handler = new WeakHandler(this);
    }

    private void showLoading(boolean show) {
        if (!hasLayout()) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.showLoading(show);
        }
    }

    private void showRetry(boolean retry) {
        if (!hasLayout()) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.showRetry(retry);
        }
    }

    private boolean hasLayout() {
        return loadingLayout != null;
    }

    @Override
    public boolean handleMessage(PluginMessage message) {
        if (message != null) {
            // Type 111 is handled like every other type but is not logged.
            if (message.getType() != 111) {
                Logger2.verbose(TAG, "loading plugin handleVideoEvent ", message.getType());
            }
            message.getData();

            switch (message.getType()) {
                // Creates the overlay once and returns true without passing the message to the
                // base adapter. When a layout already exists, the message goes on to super.
                case 200:
                    if (!hasLayout()) {
                        createLayout();
                        return true;
                    }
                    break;
                case 103:
                    showRetry(false);
                    break;
                case 100:
                    if (handler != null) {
                        // Posting with zero delay still queues the show. If a 108, 110 or 101
                        // message is processed before it runs, it is removed and the spinner never
                        // appears.
                        handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 0);
                    }
                    break;
                case 105:
                    showLoading(true);
                    break;
                case 107:
                case 113:
                    showLoading(false);
                    break;
                case 108:
                    if (handler != null) {
                        handler.removeMessages(MSG_SHOW_LOADING);
                        showLoading(false);
                    }
                    break;
                case 110:
                    showLoading(false);
                    // Removing the pending show after hiding keeps a queued MSG_SHOW_LOADING from
                    // bringing the spinner back over the retry view.
                    handler.removeMessages(MSG_SHOW_LOADING);
                    showRetry(true);
                    break;
                case 101:
                    handler.removeMessages(MSG_SHOW_LOADING);
                    showLoading(false);
                    showRetry(false);
                    break;

            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void handleMsg(Message msg) {
        // Any other what code is ignored.
        if (msg.what == MSG_SHOW_LOADING) {
            showLoading(true);
        }

    }




    @Override
    public int getType() {
        return 207;
    }

    /**
     * Only the first call builds the layout. If getContext returns null, inflate does nothing, yet
     * loadingLayout stays set, so a later 200 message makes no second attempt.
     */
    public void createLayout() {
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout();
            loadingLayout.inflate(getContext(), getContainer());


            loadingLayout.setListener(new LoadingLayout.RetryListener() {
                @Override
                public void onRetry() {
                    showRetry(false);
                    showLoading(true);
                    if (getHost() != null) {
                        getHost().notifyEvent(2012);
                    }
                }
            });
        }

    }


}
