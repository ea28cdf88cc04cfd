/*
 * Immutable holder for a slot id, requesting activity and tag, with the same fields as AdRequest.
 */
package app.ad.model;

import android.app.Activity;

public class AdSlot2 {
    public final String slotId;
    public final Activity activity;
    public final String tag;

    public AdSlot2(String slotId, Activity activity, String tag) {

        this.slotId = slotId;
        this.activity = activity;
        this.tag = tag;
    }
}
