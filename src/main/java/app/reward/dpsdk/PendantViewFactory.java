/*
 * Builds pendant views and ties their window focus to countdown control. createPendantView makes
 * an AlralinRedView for a scene type and registers a focus listener. Every focus change goes to
 * handleWindowFocus, which on gain records the scene and may start a countdown, and on loss stops
 * the countdown or unfocuses. The shared PendantController carries scene and countdown state
 * across all views made by one factory.
 */
package app.reward.dpsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.pangle.wrapper.PluginFragmentActivityWrapper;
import com.bytedance.alralin.reward.core.redpackage.pendant.AlralinRedView;
import com.bytedance.alralin.reward.dpsdk.PendantHelper;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import pendant.listener.PendantTimerListener;
import pendant.listener.WindowFocusListener;

public class PendantViewFactory {



    /**
     * Receives every scene, countdown and focus call; the factory keeps no state of its own.
     */
    private PendantController controller;

    public PendantViewFactory(PendantController controller) {
        this.controller = controller;
    }


    /**
     * Only types 1011 and 1002 start or stop countdowns, and 1021 is handled only on focus loss;
     * any other type just has its scene recorded on focus gain.
     */
    private void handleWindowFocus(boolean hasFocus, int type, PendantTimerListener view, Context context) {
        if (hasFocus) {
            // 缓存当前场景
            controller.onSceneChanged(type);
            if (type == 1011) {
                int duration = ServiceManager.getInstance().getService(IAlveNixService.class).getArticleNotifyDuration();
                // A zero or negative duration means no countdown; startPendant is then not called either.
                if (duration <= 0) {
                    return;
                }
                PendantHelper.startPendant("windowFocus");
                controller.startCountdown(duration, type);
            } else if (type == 1002) {
                // Same as the article branch but uses the video duration: 15 gives startPendant
                // and then startCountdown(15, 1002), while 0 leaves only the recorded scene.
                int duration = ServiceManager.getInstance().getService(IAlveNixService.class).getVideoNotifyDuration();
                if (duration <= 0) {
                    return;
                }
                PendantHelper.startPendant("windowFocus");
                controller.startCountdown(duration, type);
            }
        } else {
            if (type == 1011) {
                controller.stopCountdown();
            } else if (type == 1002) {
                controller.stopCountdown();
            } else if (controller.getScene() == 1021 && type == 1021){
                controller.setFocused(false);
            }
        }
    }

    public View createPendantView(final Context context, final int type) {
        Context viewContext = context;
        // A plugin-wrapped context is swapped for its origin activity when one exists, so the view
        // is built on that activity.
        if (context instanceof PluginFragmentActivityWrapper) {
            PluginFragmentActivityWrapper pluginWrapper = ((PluginFragmentActivityWrapper) context);
            if (pluginWrapper.getOriginActivity() != null) {
                viewContext = pluginWrapper.getOriginActivity();
            }
        }
        final AlralinRedView view = new AlralinRedView(viewContext);
        // Shows the pendant for the scene type, given as a string.
        view.showPendant(String.valueOf(type));
        // The anonymous listener captures view, type and context, so each view keeps its own type
        // for later focus events.
        view.setWindowFocusChangedListener(new WindowFocusListener() {
            @Override
            public void onWindowFocusChanged(boolean isPlay) {
                String msg = "onWindowFocusChanged:" + type;
                // 回调使用传入的原始 context
                handleWindowFocus(isPlay, type, view, context);
            }
        });
        return view;
    }


}
