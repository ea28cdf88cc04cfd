/*
 * Lets the host app perform the SDK's GET and POST requests and report back through
 * IEMNetCallback.
 */
package com.alralin.bradetia

interface IEMNetWork {

    fun execGet(
        url: String, params: Map<String, String>,
        headers: Map<String, String>, callback: IEMNetCallback?
    )

    fun execPost(
        url: String, params: Map<String, String>,
        headers: Map<String, String>, callback: IEMNetCallback?
    )
}
