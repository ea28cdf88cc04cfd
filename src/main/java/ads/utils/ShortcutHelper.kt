/*
 * Reports whether a pinned home-screen shortcut with a given id can be added or already exists,
 * and asks the launcher to pin one. Both the status check and the create call rely on
 * isShortcutExists. It scans the pinned shortcuts for the id and treats any error as not found.
 * createShortcut builds the shortcut from the caller's intent, labels and icon. It passes a
 * broadcast sender, limited to this package, that the system fires once the pin succeeds.
 */
package ads.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R

object ShortcutHelper {

    /**
     * 检查快捷方式状态码
     *
     * 0: 未添加
     * -1: 不支持
     * -2: 已添加
     * -3: 支持但不支持添加
     */
    @JvmStatic
    fun checkShortcutStatus(ctx: Context, shortcutId: String): Int {
        // Checks run in this order, so below Oreo the result is -1 even if the id is pinned, and
        // -2 is possible only where pinning is supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return -1
        }
        val manager: ShortcutManager = ctx.getSystemService(ShortcutManager::class.java)
        if (!manager.isRequestPinShortcutSupported) {
            return -3
        }
        if (isShortcutExists(ctx, shortcutId)) {
            return -2
        }
        return 0
    }

    /**
     * 创建桌面快捷方式
     */
    @JvmStatic
    fun createShortcut(ctx: Context, targetIntent: Intent, shortcutId: String, shortLabel: String, longLabel: String, iconPath: String?) {
        // The existence check comes before the version check; below Oreo the method then returns
        // without doing or logging anything.
        if (isShortcutExists(ctx, shortcutId)) {
            Logger.i("ShortcutHelper", "createAlveNixShortcut: shortcut exist")
            return
        }
        // >= Android 8 (Oreo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val shortcutManager = ctx.getSystemService(ShortcutManager::class.java) ?: return
                // A null or empty path falls back to the bundled shortcut icon.
                val icon = iconPath?.takeIf { it.isNotEmpty() }?.let {
                    Icon.createWithFilePath(iconPath)
                } ?: Icon.createWithResource(ctx, R.drawable.alralin_alvenix_shortcut)
                val shortcutInfo = ShortcutInfo.Builder(ctx, shortcutId)
                        .setShortLabel(shortLabel)
                        .setLongLabel(longLabel)
                        .setIcon(icon)
                        .setIntent(targetIntent)
                        .build()
                val shortcutCallbackIntent = Intent("com.bytedance.action.CREATE_SHORTCUT").apply {
                    this.setPackage(ctx.packageName)
                }
                // Request code 0 and only FLAG_IMMUTABLE mean every call shares, and may reuse, the same
                // PendingIntent.
                val callbackIntentSender: IntentSender = PendingIntent.getBroadcast(ctx, 0, shortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE).intentSender
                // Pinning waits for the user to confirm in the launcher, so the result reaches the
                // app only through the callback broadcast.
                shortcutManager.requestPinShortcut(shortcutInfo, callbackIntentSender)
            } catch (ex: java.lang.Exception) {
                Logger.i("ShortcutHelper", "createAlveNixShortcut error msg : ${ex.message}")
            }
        }
    }


    fun isShortcutExists(ctx: Context, shortcutId: String): Boolean {
        var exists = false
        try {
            // ShortcutManager exists from API 25, so below that the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                (ctx.getSystemService(ShortcutManager::class.java))?.pinnedShortcuts?.let {
                    if (it.isNotEmpty()) {
                        for (i in 0 until it.size) {
                            if (it[i].id == shortcutId) {
                                exists = true
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("ShortcutHelper", "checkShortcutExist error: ${e.message}")
        }
        return exists
    }

}
