/*
 * Opens a browser page for a schema URI and hands the created activity to a listener that the
 * static startActivity helpers store before launching. onCreate passes itself to that listener
 * once, clears it, and then sends "show" to mEventListener; finish sends "dismiss" and then
 * releases fragProxy. When the web-close setting is on, back presses are offered to fragProxy
 * first.
 */
package com.bytedance.ug.sdk.alvenix.impl.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.api.view.IViewExposedListener
import com.bytedance.ug.sdk.alvenix.utils.Logger

import app.adcache.SettingsManager
import ads.manager.AlveNixSdk
import lib.host.app.core.utils.IntentHelper

class AlveNixBrowserExposeActivity : AlveNixBrowserActivity(), IExposeView {

    /**
     * 点击了返回按钮
     */
    override fun onBackPressed() {
        Logger.i("AlveNixBrowserExposeActivity", "onBackBtnClick")
        // The activity stays open only if the setting is on and fragProxy exists and reports the
        // press handled; otherwise default back handling runs.
        if (SettingsManager.isWebCloseEnabled() && fragProxy?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun finish() {
        mEventListener?.onEvent("dismiss", null)
        super.finish()
        fragProxy?.release()
    }


    override var mEventListener: IEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdk = AlveNixSdk.getInstance()
        val isSdkReady = sdk.isSdkReady()
        if (!isSdkReady) {
            Logger.e("AlveNixBrowserExposeActivity", "AlveNixBrowserExposeActivity finish condition: $isSdkReady")
            finish()
        }
        // The listener is cleared after one use, so a later instance is not reported unless
        // startActivity stores a new one.
        exposedListener?.onExpose(this)
        exposedListener = null
        super.onCreate(savedInstanceState)
        mEventListener?.onEvent("show", null)
    }

    override fun onResume() {
        super.onResume()
        Logger.d("AlveNixBrowserExposeActivity", "onCreate")
    }


    override fun registerListener() {
        super<IExposeView>.registerListener()
    }

    override fun registerListener(eventListener: IEventListener) {
        super<IExposeView>.registerListener(eventListener)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A missing view is cached as null, which reads back as a miss, so it is searched for again
     * next time.
     */
    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

    companion object {

        private var exposedListener: IViewExposedListener? = null

        /**
         * @desc 在外部直接调用这个方法即可，当页面打开时会回调你 [IViewExposedListener] 返回 view 对象。
         * @param context 上下文
         * @param realUri 完整的 schema
         * @param callback 页面加载成功后的回调
         */
        @JvmStatic
        fun startActivity(context: Context, realUri: Uri, callback: IViewExposedListener?) {
            val intent = Intent(context, AlveNixBrowserExposeActivity::class.java)
            intent.data = realUri
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            IntentHelper.attachUri(intent, realUri)
            // Kept in a static field because the new activity reads it in onCreate; a second call
            // before then replaces the first callback.
            exposedListener = callback
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, realUri: Uri, callback: IViewExposedListener?, extraData: Bundle?) {
            val intent = Intent(context, AlveNixBrowserExposeActivity::class.java)
            intent.data = realUri
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            IntentHelper.attachUri(intent, realUri)
            exposedListener = callback
            // Extras from extraData are added to the intent next to the URI data.
            if (null != extraData) {
                intent.putExtras(extraData)
            }
            context.startActivity(intent)
        }

    }
}
