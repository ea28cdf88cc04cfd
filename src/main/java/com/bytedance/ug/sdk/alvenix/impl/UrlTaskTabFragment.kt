/*
 * TaskTabPage whose tab URL is the one given to the constructor.
 */
package com.bytedance.ug.sdk.alvenix.impl

import i.d.t.a.a.a.task.TaskTabPage

class UrlTaskTabFragment(private val url: String) : TaskTabPage() {

    override fun getTabUrl(): String {
        return url
    }
}
