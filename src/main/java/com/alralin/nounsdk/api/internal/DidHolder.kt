/*
 * Stores one string in a private preferences file through the context held by ApiContext. Until a
 * context is set, reads return an empty string and writes do nothing.
 */
package com.alralin.nounsdk.api.internal

import android.content.Context
import android.content.SharedPreferences

import com.alralin.nounsdk.api.utils.ApiContext

internal object DidHolder {
    private const val SP_FILE = "NOUN_DID"
    private const val SP_KEY = "NOUN_DID"

    fun getDid(): String {
        val context = ApiContext.getContext()
        val sp = context?.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        return sp?.getString(SP_KEY, "") ?: ""
    }

    fun saveDid(did: String) {
        val context = ApiContext.getContext()
        val sp: SharedPreferences? = context?.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        sp?.edit()?.let {
            it.putString(SP_KEY, did)
            // apply writes to disk in the background, but a getDid that follows already sees the
            // new value.
            it.apply()
        }
    }
}
