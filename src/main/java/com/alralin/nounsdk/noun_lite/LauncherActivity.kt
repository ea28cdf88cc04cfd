package com.alralin.nounsdk.noun_lite

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounServiceNoop
import drama.route.NounRouter
import noun.holder.NounHolder

/**
 * The app's first screen: waits for the drama SDK's init (the privacy dialog shows over it when
 * consent is missing), then shows the splash ad and opens the main screen. A failed init shows
 * its code; a tap starts init again.
 */
class LauncherActivity : Activity() {
    private lateinit var status: TextView
    private var mainOpened = false

    private val initListener = object : NounSDK.InitListener {
        override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
            runOnUiThread {
                if (isSuccess) showSplash() else showFailure(code, message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_activity_launcher)
        status = findViewById<TextView>(R.id.noun_launcher_status)!!
        status.setOnClickListener {
            if (NounHolder.isInitialized() && NounHolder.getInitCode() != 0) {
                status.text = getString(R.string.noun_launcher_initializing)
                NounHolder.setInitialized(false)
                NounHolder.init(applicationContext)
                NounSDK.registerInitListener(initListener)
            }
        }
        // An init that already ended in failure has dropped its listeners, so it is shown here.
        if (NounHolder.isInitialized() && NounHolder.getInitCode() != 0) {
            showFailure(NounHolder.getInitCode(), NounHolder.getInitMessage())
        } else {
            NounSDK.registerInitListener(initListener)
        }
    }

    private fun showSplash() {
        status.text = getString(R.string.noun_launcher_ready)
        val service = NounSDK.nounService() ?: return showFailure(-1, null)
        service.loadSplashAd(this, object : ISplashAdCallback {
            override fun onShow() {}
            override fun onClick() {}
            override fun onClose(reason: Int) = openMain()
            override fun onFail(reason: Int) = openMain()
        })
    }

    private fun openMain() {
        if (mainOpened || isFinishing) {
            return
        }
        mainOpened = true
        val service = NounSDK.nounService()
        // The SDK's default service opens nothing; the router's home route opens the main screen.
        if (service == null || service is NounServiceNoop) {
            NounRouter.handleUrl(this, "sslocal://noun/home")
        } else {
            service.startMainActivity(this)
        }
        finish()
    }

    private fun showFailure(code: Int, message: String?) {
        status.text = getString(R.string.noun_launcher_failed, code, message ?: "")
    }
}
