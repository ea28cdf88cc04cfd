/*
 * Contract for UI objects that own their Lifecycle. Implementers supply a LifecycleRegistry and
 * six hooks, each annotated with its matching Lifecycle.Event, so the hooks receive those events
 * when the object is registered as an observer of another lifecycle. LifecycleHelper holds the
 * shared bodies: each of its event methods pushes one event into the implementer's registry.
 * lifecycleOf returns that same registry as the Lifecycle, so getLifecycle and the hooks act on
 * one object. BaseLifecycleDialog and BaseLifecycleLayout send every hook through these helpers.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.OnLifecycleEvent
import android.support.annotation.CallSuper

interface ILifeCycleLayout : LifecycleOwner, LifecycleObserver {
    /**
     * Must return the same registry on every call; the helpers and lifecycleOf all read it, and a
     * new instance each time would lose its state and observers.
     */
    public abstract fun getLifecycleRegistry(): LifecycleRegistry


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @CallSuper
    public abstract fun onCreate(): Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    public abstract fun onDestroy(): Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    public abstract fun onPause(): Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @CallSuper
    public abstract fun onResume(): Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @CallSuper
    public abstract fun onStart(): Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @CallSuper
    public abstract fun onStop(): Unit

    /**
     * Each event method moves the registry to the state that follows its event, e.g. onStart to
     * STARTED and onStop back to CREATED, and the registry notifies its observers as the state
     * changes.
     */
    object LifecycleHelper {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        @CallSuper
        @JvmStatic
        public fun onCreate(layout: ILifeCycleLayout): Unit {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        @CallSuper
        @JvmStatic
        public fun onDestroy(layout: ILifeCycleLayout): Unit {
            // After this call the registry is DESTROYED and LiveData drops any observers bound to
            // this owner.
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        @CallSuper
        @JvmStatic
        public fun onPause(layout: ILifeCycleLayout): Unit {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        @CallSuper
        @JvmStatic
        public fun onResume(layout: ILifeCycleLayout): Unit {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        @CallSuper
        @JvmStatic
        public fun onStart(layout: ILifeCycleLayout): Unit {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        @CallSuper
        @JvmStatic
        public fun onStop(layout: ILifeCycleLayout): Unit {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }

        @JvmStatic
        public fun lifecycleOf(layout: ILifeCycleLayout): Lifecycle {
            // Returns the registry itself, so observers see the same Lifecycle that the helpers
            // above drive.
            return layout.getLifecycleRegistry()
        }
    }
}
