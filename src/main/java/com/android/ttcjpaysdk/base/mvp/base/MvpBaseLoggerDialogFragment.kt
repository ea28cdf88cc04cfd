/*
 * Dialog counterpart of the MVP base, built on BaseDialogFragment's full-screen dialog and hook
 * sequence. onAttach reflectively builds the presenter (first type argument) and the logger
 * (second), attaches the presenter and logs. onCreateView registers the EventBus listener when
 * getListenedEvents is non-empty, then lets the parent inflate the layout and run its hooks.
 * onDestroyView detaches and drops the presenter and logger, unregisters and clears the cache.
 * Unlike MvpBaseFragment, onCreateView does not rebuild a presenter, so one is set only between
 * onAttach and onDestroyView.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.framework.BaseDialogFragment

import cashier.mvp.BasePresenter
import cashier.mvp.DisposableBag
import cashier.mvp.MvpView
import app.tag.ConfigTag
import event.bus.BusEvent
import event.bus.EventBus
import event.bus.EventListener
import i.g.a.c.log.DiagnosticLog

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

abstract class MvpBaseLoggerDialogFragment<P : BasePresenter<out DisposableBag, out MvpView>, L : ConfigTag> : BaseDialogFragment(), MvpView {
    private var logger : L? = null //Fragment 生命周期日志追踪者
    private var presenter: P? = null //业务对象
    private lateinit var eventObserver: EventListener

    /**
     * 使用的是Presenter的具体子类
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : BasePresenter<out DisposableBag, out MvpView>> createPresenter(): T? {
        try {
            val type: Type? = javaClass.genericSuperclass
            if (type != null) {
                if (type is ParameterizedType) {
                    val typeArguments = type.actualTypeArguments
                    // Yields null unless the concrete class directly extends this one with a plain
                    // class as first type argument that has a no-argument constructor.
                    val entityClass = typeArguments[0] as Class<T>
                    return entityClass.newInstance()
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ConfigTag> createLogger(): T? {
        try {
            val type: Type? = javaClass.genericSuperclass
            if (type != null) {
                if (type is ParameterizedType) {
                    val typeArguments = type.actualTypeArguments
                    // Same lookup on the second type argument, so both type arguments must be
                    // plain classes.
                    val entityClass = typeArguments[1] as Class<T>
                    return entityClass.newInstance()
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 用于注册 EventBus 事件观察者，如果需要接收事件请复写 {listenedEvents}
     */
    private fun registerEventObserver() {
        eventObserver = object : EventListener {
            override fun listEvents(): Array<Class<out BusEvent>> {
                return getListenedEvents()!!
            }

            override fun onEvent(event: BusEvent) {
                onEventReceived(event)
            }
        }
        // A listener is created on every onCreateView but is registered only for a non-empty event
        // array.
        if ((getListenedEvents()?.isNotEmpty()) == true)
            EventBus.register(eventObserver)
    }

    /**
     * 用于解注册 EventBus 事件观察者
     */
    private fun unregisterEventObserver() = getListenedEvents()?.run {
        if (isNotEmpty()) EventBus.unregister(eventObserver)
    }

    /**
     * Answers MvpView with the fragment's own context rather than the activity.
     */
    override fun getContext(): Context? = super.getContext()

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        presenter = createPresenter<P>()
        logger = createLogger<L>()
        (presenter as BasePresenter<DisposableBag, MvpView>?)?.attachView(getMvpView(), this)
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onAttach")
    }

    /**
     * Initialized at construction, so it is already set when onAttach logs with it.
     */
    private val logTag = "DialogFragmentLifeCircle"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering before super means the subscription exists while BaseDialogFragment runs
        // initData and loadData.
        registerEventObserver()
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        presenter?.detachView()
        presenter = null
        logger = null
        unregisterEventObserver()
        super.onDestroyView()
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onDestroyView")
        // BaseDialogFragment.onDestroyView also reaches this override, so the map is cleared
        // twice.
        clearCache()
    }

    /**
     * 子类覆盖此方法返回需要监听的 EventBus 事件，默认不接收任何事件，子类可覆盖
     */
    open fun getListenedEvents(): Array<Class<out BusEvent>>? = null

    abstract fun getMvpView(): DisposableBag?

    /**
     * 接收 EventBus 事件的处理回调，子类可覆盖
     */
    open fun onEventReceived(event: BusEvent) {}

    private var cachedViews: HashMap<Any, Any>? = null

    override fun clearCache() {
        cachedViews?.clear()
    }
}
