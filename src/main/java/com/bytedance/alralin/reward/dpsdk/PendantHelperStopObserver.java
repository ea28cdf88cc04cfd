/*
 * Stops the pendant when the observed lifecycle owner is destroyed; it keeps no state and touches
 * no manager.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public final class PendantHelperStopObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        PendantHelper.stopPendant("onDestroy");
    }
}
