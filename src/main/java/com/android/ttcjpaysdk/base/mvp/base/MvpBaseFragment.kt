/*
 * MVP base over BaseFragment that builds the presenter named by the first type argument and
 * attaches it to getMvpView() and this fragment. It subscribes to EventBus when getListenedEvents
 * returns a non-empty array and forwards each event to onEventReceived. The presenter lives from
 * onAttach until onDestroyView and is rebuilt by onCreateView if the view comes back. The listener
 * is registered in onCreateView and removed in onDestroyView.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.framework.BaseFragment

import cashier.mvp.BasePresenter
import cashier.mvp.DisposableBag
import cashier.mvp.MvpView
import event.bus.BusEvent
import event.bus.EventBus
import event.bus.EventListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

abstract class MvpBaseFragment<P : BasePresenter<out DisposableBag, out MvpView>> : BaseFragment(), MvpView {
    private var presenter: P? = null //业务对象
    /**
     * Reassigned by every registerEventObserver call; unregistering uses whichever listener was
     * assigned last.
     */
    private lateinit var eventObserver: EventListener

    /**
     * 用于注册 EventBus 事件观察者，如果需要接收事件请复写 {listenedEvents}
     */
    private fun registerEventObserver() {
        eventObserver = object : EventListener {
            override fun listEvents(): Array<Class<out BusEvent>> {
                // Queries getListenedEvents again on each call instead of keeping the array seen
                // at registration.
                return getListenedEvents()!!
            }

            override fun onEvent(event: BusEvent) {
                onEventReceived(event)
            }
        }
        // A null or empty array leaves the listener unregistered, and unregisterEventObserver
        // applies the same test.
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
     * 使用的是Presenter的具体子类
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : BasePresenter<out DisposableBag, out MvpView>> createPresenter(): T? {
        try {
            val type: Type? = javaClass.genericSuperclass
            if (type != null) {
                if (type is ParameterizedType) {
                    // Takes the first type argument of the direct superclass and calls its
                    // no-argument constructor; any exception, or a superclass without type
                    // arguments, leaves the presenter null.
                    val entityClass = (type.actualTypeArguments)[0] as Class<T>
                    return entityClass.newInstance()
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getPresenter(): P? = presenter

    /**
     * Returns the host activity, so it is null while detached.
     */
    override fun getContext(): Context? = activity

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast on the next line drops the out projections, which would otherwise forbid
        // passing getMvpView() and this to attachView.
        presenter = createPresenter<P>()
        (presenter as BasePresenter<DisposableBag, MvpView>?)?.attachView(getMvpView(), this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter normally exists from onAttach; it is null here only after onDestroyView
        // dropped it, or if creation failed.
        if (presenter == null) {
            presenter = createPresenter<P>()
            (presenter as BasePresenter<DisposableBag, MvpView>?)?.attachView(getMvpView(), this)
        }
        registerEventObserver()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The presenter is detached and dropped before the view goes. The next onCreateView builds a
        // new one.
        presenter?.detachView()
        presenter = null
        unregisterEventObserver()
        super.onDestroyView()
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

    open fun clearCache() {
        cachedViews?.clear()
    }
}
