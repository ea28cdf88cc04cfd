package webx.render.engine.core.component.video.util;

import android.app.Activity;

/** Navigation helpers for the native player's controls. */
public class ActivityUtils {
    /** Goes back as the system back key would; nothing for a missing or finishing Activity. */
    public static void goBack(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
