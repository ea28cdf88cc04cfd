package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * The host's hooks into the in-app push. Each does nothing unless overridden; by default no push
 * is intercepted.
 */
public abstract class AbsPushCallback {

    public void onShow(PushModel model) {
    }

    public void onDismiss(DismissType dismissType) {
    }

    public void onClick() {
    }

    /**
     * Returning true keeps the push from showing.
     */
    public boolean onIntercept(PushModel model) {
        return false;
    }

    public void onEnd(EndStatus endStatus) {
    }
}
