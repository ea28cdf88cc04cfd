/*
 * A dialog that is its own LifecycleOwner and LifecycleObserver. It drives a lazily created
 * LifecycleRegistry through ILifeCycleLayout.LifecycleHelper from its start and stop and from its
 * annotated hooks. Its view model is built by reflection from the subclass's generic argument. On
 * the first onStart the dialog observes the view model's event LiveData and sends each UiEvent to
 * an overridable no-op hook. eventsObserved keeps later starts from observing again and is reset
 * in onDestroy.
 */
package com.alralin.nounsdk.core.base

import android.app.Dialog
import android.content.Context
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent
import android.support.annotation.CallSuper

import java.lang.reflect.ParameterizedType

abstract class BaseLifecycleDialog<VM : BaseViewModel> protected constructor(context: Context) : Dialog(context), ILifeCycleLayout {
    private val lifecycleRegistryLazy: Lazy<LifecycleRegistry> = lazy { LifecycleRegistry(this) }
    /**
     * Set on the first onStart and cleared in onDestroy, so observeEvents runs once per
     * create/destroy cycle.
     */
    private var eventsObserved: Boolean = false
    // the view model type is the subclass's generic argument
    private val viewModelLazy: Lazy<VM> = lazy {
        // Reads VM from the direct superclass's first type argument, e.g. class X :
        // BaseLifecycleDialog<MyVM> yields MyVM; a subclass of X that is not itself parameterized
        // fails the ParameterizedType cast, and newInstance needs VM to have a public no-argument
        // constructor.
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        type.newInstance()
    }


    open fun onShowToast(): Unit {
        // default: no-op
    }

    open fun onLoading(): Unit {
        // default: no-op
    }

    open fun onLoadFinished(): Unit {
        // default: no-op
    }

    open fun onViewFinished(): Unit {
        // default: no-op
    }

    /**
     * The view model is created on the first call and the same instance is returned afterwards.
     */
    fun getViewModel(): VM {
        return viewModelLazy.value
    }

    open fun observeEvents(): Unit {
        // Called from onStart only once per lifecycle, so each event reaches the hooks a single
        // time.
        getViewModel().getLiveData().observe(this, Observer<BaseViewModel.EventResult<BaseViewModel.UiEvent>> { result ->
            dispatchEvent(result)
        })
    }

    private fun dispatchEvent(result: BaseViewModel.EventResult<*>?): Unit {
        if (result == null) return
        // The cast expects every posted EventResult to wrap a UiEvent; a null result is dropped
        // above.
        val event = result.getData() as BaseViewModel.UiEvent
        when (event) {
            BaseViewModel.UiEvent.SHOW_TOAST -> onShowToast()
            BaseViewModel.UiEvent.LOADING -> onLoading()
            BaseViewModel.UiEvent.LOAD_FINISHED -> onLoadFinished()
            BaseViewModel.UiEvent.VIEW_FINISHED -> onViewFinished()
            else -> {}
        }
    }

    /**
     * The Lifecycle is the lazily created registry, so the observer added in observeEvents follows
     * the states that the hooks below push into it.
     */
    public override fun getLifecycle(): Lifecycle {
        return ILifeCycleLayout.LifecycleHelper.lifecycleOf(this)
    }

    public override fun getLifecycleRegistry(): LifecycleRegistry {
        return lifecycleRegistryLazy.value
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @CallSuper
    public override fun onCreate(): Unit {
        ILifeCycleLayout.LifecycleHelper.onCreate(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    public override fun onDestroy(): Unit {
        ILifeCycleLayout.LifecycleHelper.onDestroy(this)
        // LiveData removes observers once their owner reaches DESTROYED, so the flag is reset to
        // let a later start register the observer again.
        eventsObserved = false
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

    public override fun onStart(): Unit {
        // Dialog's own start runs first, then the lifecycle moves to STARTED and events are
        // observed on the first start.
        super<Dialog>.onStart()
        ILifeCycleLayout.LifecycleHelper.onStart(this)
        if (!eventsObserved) {
            eventsObserved = true
            observeEvents()
        }
    }

    public override fun onStop(): Unit {
        ILifeCycleLayout.LifecycleHelper.onStop(this)
        // The order mirrors onStart: the lifecycle leaves STARTED before the dialog's own stop
        // runs.
        super<Dialog>.onStop()
    }
}
