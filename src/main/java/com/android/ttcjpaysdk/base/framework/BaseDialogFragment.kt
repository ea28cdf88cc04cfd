/*
 * Base for dialog fragments that fill the screen from the top with a transparent, undimmed window.
 * onCreateView first hands the fragment to CJPayDataKeepAPI (restoreData when there is saved
 * state, autoWiredData otherwise), then inflates getLayoutId() and runs the subclass hooks in a
 * fixed order. onSaveInstanceState passes the state back through saveData. onStart styles the
 * window, and onDestroyView empties the view cache.
 */
package com.android.ttcjpaysdk.base.framework

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI

import java.util.HashMap

abstract class BaseDialogFragment : DialogFragment() {
    abstract fun initView(view: View)

    abstract fun setListeners(rootView: View)

    abstract fun afterViewReady()

    abstract fun initData()

    abstract fun loadData()

    abstract fun getLayoutId(): Int

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            CJPayDataKeepAPI.restoreData(savedInstanceState, this)
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this)
        }
        // The result of super is not used; the fragment's view is the layout inflated next, which
        // is not attached to container.
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(getLayoutId(), container, false)
        // The hooks run as initView, initData, setListeners, loadData, afterViewReady, and
        // subclasses may rely on that order.
        initView(rootView!!)
        initData()
        setListeners(rootView!!)
        loadData()
        afterViewReady()
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        CJPayDataKeepAPI.saveData(outState, this)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        // The window can be null, and then the dialog keeps its default styling.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val windowParams = window.attributes
            window.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCanceledOnTouchOutside(false)
            windowParams.gravity = Gravity.TOP
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.dimAmount = 0f
            window.attributes = windowParams
        }
    }

    private var cachedViews: HashMap<Any, Any>? = null

    open fun clearCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
