package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.os.Parcelable;

/**
 * A start-for-result request that a fragment can carry in its arguments and launch.
 */
public interface Request extends Parcelable {
    void startForResult(Fragment fragment, int requestCode) throws Exception;
}
