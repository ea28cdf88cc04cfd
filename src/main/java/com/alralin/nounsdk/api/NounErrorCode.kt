/*
 * Integer error codes: OK is 0, and the others are distinct multiples of 100.
 */
package com.alralin.nounsdk.api

object NounErrorCode {
    const val OK = 0
    const val ERROR_OHAYOO = 100
    const val ERROR_DPSDK = 300
    const val ERROR_AD_TIMEOUT = 200
    const val ERROR_REWRAD = 400
    const val ERROR_NETWORK = 500
    const val ERROR_CLASS_FAILED = 600
    const val ERROR_UNKNOWN = 700
}
