package app.network

import android.content.Context
import com.ss.android.e
import com.ss.android.f_2

/**
 * The HTTP client the account SDK's host config hands out: GET, POST and upload calls that answer
 * with the url, status code, headers and body, and the code an error maps to.
 */
interface NetworkClient {
    fun post(flag: Int, url: String?, params: MutableMap<String, String>?, headers: MutableList<e>?): f_2

    fun upload(flag: Int, url: String?, params: MutableMap<String, String>?, formAttachName: String?,
               file: String?, headers: MutableList<e>?): f_2

    fun get(flag: Int, url: String, headers: MutableList<e>?): f_2

    fun handleError(context: Context?, throwable: Throwable?): Int
}
