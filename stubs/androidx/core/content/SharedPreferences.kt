// Stand-in for androidx.core's Kotlin extension SharedPreferences.edit (core-ktx), which is not served here.
@file:JvmName("SharedPreferencesKt")

package androidx.core.content

import android.content.SharedPreferences

/**
 * Runs [action] on a new editor, then applies it (or commits it when [commit] is true).
 */
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
