/*
 * Stand-in for androidx.core's Kotlin extension SharedPreferences.edit (androidx.core is not served
 * here): runs the block on an editor, then applies it (or commits it when asked).
 */
@file:JvmName("SharedPreferencesKt")

package androidx.core.content

import android.content.SharedPreferences

inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
