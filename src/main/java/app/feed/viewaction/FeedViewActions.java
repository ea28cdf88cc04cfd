/*
 * Wraps one view and binds it to the live service looked up from the service manager, with or
 * without a visibility flag.
 */
package app.feed.viewaction;

import android.view.View;

import com.alralin.nounsdk.api.ServiceManager;

import live.LiveService;

public class FeedViewActions {

    private View view;

    private FeedViewActions(View view) {
        this.view = view;
    }

    public static FeedViewActions create(View view) {
        return new FeedViewActions(view);
    }

    /**
     * 通知服务绑定该view
     */
    public void notifyView() {
        ServiceManager.Companion.getInstance().getService(LiveService.class).bindView(view);
    }

    /**
     * 通知服务绑定该view，并传入状态
     */
    public void notifyViewState(boolean visible) {
        // The visibility flag is passed to the service along with the view.
        ServiceManager.Companion.getInstance().getService(LiveService.class).bindView(view, visible);
    }
}
