/*
 * A FrameLayout that is its own LifecycleOwner. Each lifecycle hook forwards its event through
 * LifecycleHelper to a lazily created LifecycleRegistry, so LiveData or views that observe this
 * layout follow whatever events its hooks receive. Unlike the dialog, it does not implement
 * onCreate, so that abstract hook is left to subclasses, and it has no view model.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.annotation.CallSuper
import android.widget.FrameLayout

abstract class BaseLifecycleLayout protected constructor(context: Context) : FrameLayout(context), ILifeCycleLayout {
    /**
     * Built on first access with this layout as owner; a new registry starts in INITIALIZED, so
     * observers of this layout stay inactive until a start event arrives.
     */
    private val lifecycleRegistryLazy: Lazy<LifecycleRegistry> = lazy { LifecycleRegistry(this) }


    public override fun getLifecycle(): Lifecycle {
        return ILifeCycleLayout.LifecycleHelper.lifecycleOf(this)
    }

    public override fun getLifecycleRegistry(): LifecycleRegistry {
        return lifecycleRegistryLazy.value
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    public override fun onDestroy(): Unit {
        ILifeCycleLayout.LifecycleHelper.onDestroy(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    public override fun onPause(): Unit {
        ILifeCycleLayout.LifecycleHelper.onPause(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @CallSuper
    public override fun onResume(): Unit {
        ILifeCycleLayout.LifecycleHelper.onResume(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @CallSuper
    public override fun onStart(): Unit {
        ILifeCycleLayout.LifecycleHelper.onStart(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @CallSuper
    public override fun onStop(): Unit {
        ILifeCycleLayout.LifecycleHelper.onStop(this)
    }
}
