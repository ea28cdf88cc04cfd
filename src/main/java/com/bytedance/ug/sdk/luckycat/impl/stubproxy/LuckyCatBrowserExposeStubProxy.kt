package com.bytedance.ug.sdk.luckycat.impl.stubproxy

import android.app.Activity
import android.os.Bundle
import ads.manager.AlveNixConfigManager

/**
 * The exposed entry a home-screen shortcut starts: opens the schema in the intent's data through
 * the reward SDK's schema handler, then goes away.
 */
class LuckyCatBrowserExposeStubProxy : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.dataString?.let { AlveNixConfigManager.getInstance().openSchema(this, it) }
        finish()
    }
}
