/*
 * Relays this activity's create, new-intent and resume callbacks to the SDK service as common
 * events that carry the activity and its intent. When nounService() returns null, each callback
 * does nothing beyond the framework call.
 */
package com.alralin.nounsdk.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alralin.nounsdk.api.NounSDK

class NounWXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NounSDK.nounService()?.onCommonEvent(
            "wx_entry_activity_on_create",
            hashMapOf(
                "act" to this,
                "intent" to intent
            )
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later reads, such as the one in onResume, see it instead of
        // the launch intent.
        setIntent(intent)
        NounSDK.nounService()?.onCommonEvent(
            "wx_entry_activity_on_new_intent",
            hashMapOf(
                "act" to this,
                "intent" to intent
            )
        )
    }

    override fun onResume() {
        super.onResume()
        NounSDK.nounService()?.onCommonEvent(
            "wx_entry_activity_on_resume",
            hashMapOf(
                "act" to this,
                "intent" to intent
            )
        )
    }

}
