/*
 * Tags a contacts URI as a sync-adapter call for one account, and runs a two-argument block only
 * when both nullable inputs are non-null.
 */
package com.bytedance.ies.xbridge.system.utils

import android.net.Uri
import android.provider.ContactsContract

fun Uri.asSyncAdapter(account: String, accountType: String): Uri {
    return buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account)
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
            .build()
}

inline fun <T1, T2, R> ifBothNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    // Either null skips the block and returns null, so a null result may also mean the block
    // itself returned null.
    if (p1 == null || p2 == null) {
        return null
    }

    return block(p1, p2)
}
