/*
 * Contract for turning a request into a signed copy, implemented by SignManager and
 * AlveNixSignStrategy.
 */
package app.sign

import okhttp3.Request

interface SignStrategy {

    fun sign(request: Request): Request
}
