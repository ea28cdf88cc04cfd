/*
 * Negative error code constants, grouped in the -200 and -300 ranges.
 */
package com.alralin.bradetia.net

internal object EMNetCode {
    const val ERR_ORDER_PARAMS = -201
    const val ERR_ORDER_RSP_NULL = -202
    const val ERR_CHECK_LOOP = -301
}
