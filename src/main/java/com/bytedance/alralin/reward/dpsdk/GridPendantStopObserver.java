/*
 * On its owner's destruction, stops the pendant and clears the manager's grid pendant; the manager
 * field must be assigned before that event.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public class GridPendantStopObserver implements LifecycleObserver {
    public DpPendantManager manager;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        PendantHelper.stopPendant("onDestroy");
        manager.setGridPendant(null);
    }
}
