/*
 * Adds a reflectively built logger and lifecycle logging to MvpBaseFragment. onAttach builds the
 * logger before the parent builds the presenter. onCreateView lets the parent create the view,
 * presenter and event listener, then runs beforeInitViews, initViews, initActions and initData on
 * the returned view. onCreateView, onViewCreated and onDestroyView each write the class name to
 * DiagnosticLog under one tag.
 */
package com.android.ttcjpaysdk.base.framework.mvp

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment

import cashier.mvp.BasePresenter
import cashier.mvp.DisposableBag
import cashier.mvp.MvpView
import app.tag.ConfigTag
import app.activity.BooleanChecker
import i.g.a.c.log.DiagnosticLog

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

abstract class MvpBaseLoggerFragment<P : BasePresenter<out DisposableBag, out MvpView>, L : ConfigTag> : MvpBaseFragment<P>(), BooleanChecker {
    private var logger: L? = null //Fragment 生命周期日志追踪者

    @Suppress("UNCHECKED_CAST")
    private fun <T : ConfigTag> createLogger(): T? {
        try {
            val type: Type? = javaClass.genericSuperclass
            if (type != null) {
                if (type is ParameterizedType) {
                    val typeArguments= type.actualTypeArguments
                    val entityClass = typeArguments[1] as Class<T>
                    return entityClass.newInstance()
                }
            }
        } catch (e:Exception) {
        }
        return null
    }

    override fun onAttach(activity: Activity) {
        logger = createLogger<L>()
        super.onAttach(activity)
    }

    private val logTag = "FragmentLifeCircle"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        beforeInitViews()
        // Throws if the parent returned no view.
        initViews(view!!, savedInstanceState)
        initActions(view)
        initData()
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onCreateView")
        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (logger == null) {
            logger = null
        }
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onDestroyView")
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated = true
        DiagnosticLog.info(logTag, javaClass.canonicalName + " onViewCreated")
    }


    abstract fun initData()

    private var cachedViews: HashMap<Any, Any>? = null

    /**
     * The parent's onDestroyView already reaches this override through dispatch, so the map is
     * cleared twice on each teardown.
     */
    override fun clearCache() {
        cachedViews?.clear()
    }
}
