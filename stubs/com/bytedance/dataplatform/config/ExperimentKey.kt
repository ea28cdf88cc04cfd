/* Stand-in for the experiment SDK's com.bytedance.dataplatform.config.ExperimentKey (not to be had): one experiment and its default. */
package com.bytedance.dataplatform.config

class ExperimentKey<T>(private val key: String, private val type: Class<T>, private val defaultValue: T) {
    private var sticky = Setting.isSticky()

    fun setSticky(sticky: Boolean): ExperimentKey<T> {
        this.sticky = sticky
        return this
    }

    /** The value; isSticky keeps the first value read for the rest of the run (so does setSticky(true)). */
    fun getValue(isSticky: Boolean): T? = Setting.read(key, type, defaultValue, sticky || isSticky)
}
