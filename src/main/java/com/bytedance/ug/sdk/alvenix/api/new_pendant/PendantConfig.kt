package com.bytedance.ug.sdk.alvenix.api.new_pendant

import android.content.Context

/**
 * What a pendant is created for: the context (page) it shows in. Each kind of pendant has a
 * config of its own that extends this one.
 */
open class PendantConfig(open val context: Context)
