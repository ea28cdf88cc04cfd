/*
 * Logs every result through the parent poster, then opens the alert activity listing only the
 * ERROR and FATAL results.
 */
package com.bytedance.ug.sdk.detect.poster

import android.content.Context

import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.ui.DetectionPostItem
import com.bytedance.ug.sdk.detect.ui.FatalAlertDialog
import com.bytedance.ug.sdk.detect.ui.Level

class DefaultDebugPoster(val context: Context) : DefaultLogPoster() {
    override fun post(results: List<DetectResult>) {
        super.post(results)
        // WARNING and SUCCESS map to null and are dropped. takeIf leaves items null when nothing
        // remains, so no dialog opens.
        val items = results.map {
            when (it) {
                is DetectResult.ERROR -> DetectionPostItem(it.name, it.msg, Level.ERROR)
                is DetectResult.FATAL -> DetectionPostItem(it.name, it.msg, Level.FATAL)
                else -> null
            }
        }.filterNotNull().takeIf { it.isNotEmpty() }
        items?.let {
            FatalAlertDialog.startFatalAlertDialog(context, items)
        }
    }
}
