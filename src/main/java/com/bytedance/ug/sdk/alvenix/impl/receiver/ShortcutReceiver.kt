/*
 * Checks, on every broadcast, whether a shortcut with id "alveNixShortcut" exists, and posts a new
 * RefreshResultEvent whose refreshResult holds the answer to the EventBus, then logs it. The
 * intent's content is never read, and a null context means nothing is posted.
 */
package com.bytedance.ug.sdk.alvenix.impl.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bytedance.ug.sdk.alvenix.utils.Logger

import app.auth.token.RefreshResultEvent
import ads.utils.ShortcutHelper
import i.g.a.c.bus.EventBus

class ShortcutReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { it ->
            if (ShortcutHelper.isShortcutExists(it, "alveNixShortcut")) {
                RefreshResultEvent().also {
                    it.refreshResult = true
                    EventBus.instance.post(it)
                }
                Logger.i("ShortcutReceiver", "ShortcutReceiver : exist")
            } else {
                RefreshResultEvent().also {
                    it.refreshResult = false
                    EventBus.instance.post(it)
                }
                Logger.i("ShortcutReceiver", "ShortcutReceiver : not exist")
            }
        }

    }
}
