/*
 * Immutable parameters for one ad request: slot id, requesting activity and tag, shared by the
 * loader and the shower.
 */
package app.ad.model;

import android.app.Activity;

/**
 * 广告请求参数
 */
public class AdRequest {
    public final String slotId;
    public final Activity activity;
    public final String tag;

    public AdRequest(String slotId, Activity activity, String tag) {

        this.slotId = slotId;
        this.activity = activity;
        this.tag = tag;
    }

}
