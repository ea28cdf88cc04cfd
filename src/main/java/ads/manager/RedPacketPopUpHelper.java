/*
 * Requests red-packet pop-up data from the server and shows it over the last resumed activity.
 * requestPopUp is gated by an in-flight flag and a 60-second window. The request runs on
 * TaskExecutor, and both callback paths clear the flag before anything is shown.
 */
package ads.manager;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.alvenix.api.view.IPopUpInfoDialog;

import lucky.download.TaskExecutor;
import app.reward.task.RedPacketPopUpRequest;
import i.d.t.a.a.a.task.RedPacketPopUpDialog;

public class RedPacketPopUpHelper {

    /**
     * Stamped when a request starts, not when a dialog appears, so a failed request still starts
     * the window: with a call at 0 ms, a call at 30000 ms returns early.
     */
    private long lastShowTime = 0;
    private volatile boolean showing = false;

    public static class InstanceHolder {
        public static final RedPacketPopUpHelper INSTANCE = new RedPacketPopUpHelper();
    }

    public static RedPacketPopUpHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RedPacketPopUpHelper() {
    }

    /**
     * Does nothing if no activity has resumed yet.
     */
    private void showPopUp(RedPacketPopUpInfo info) {
        Activity activity = AccountManager.getInstance().getLastResumedActivity();
        if (activity == null) {
            return;
        }
        IPopUpInfoDialog dialog = AlveNixConfigManager.getInstance().getPopUpInfoDialog(activity);
        new RedPacketPopUpDialog(activity, info, dialog).show();
    }

    public void requestPopUp() {
        if (this.showing) {
            return;
        }
        // at most one request per minute
        if (System.currentTimeMillis() - lastShowTime < 60000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        this.showing = true;
        RedPacketPopUpRequest request = new RedPacketPopUpRequest(new RedPacketPopUpRequest.RedPacketCallback() {
            @Override
            public void onSuccess(RedPacketPopUpInfo info) {
                showing = false;
                showPopUp(info);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                showing = false;
            }
        });
        TaskExecutor.execute(request);
    }
}
