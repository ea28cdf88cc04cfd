/*
 * Base for chain steps: the chain sets context and params before each canHandle call, output
 * defaults to a no-op, and startActivitySafely launches intents.
 */
package app.adparams

import android.app.Activity
import android.content.Context
import android.content.Intent

abstract class BaseStepHandler : StepHandler {

    lateinit var params: AdParams
    lateinit var context: Context

    override fun output(handled: Boolean, params: AdParams) {
        //NO-OP
    }

    fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
        if (context == null || intent == null) {
            return false
        }
        // Non-Activity contexts get the new-task flag; a launch that throws returns false.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return runCatching {
            context.startActivity(intent)
        }.map { _ -> true }.getOrDefault(false)
    }
}
