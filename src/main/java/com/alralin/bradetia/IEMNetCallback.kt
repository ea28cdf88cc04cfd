/*
 * Receives the response of a request sent through IEMNetWork.
 */
package com.alralin.bradetia

import com.alralin.bradetia.model.BradeTiaResponse

interface IEMNetCallback {

    fun onResult(response: BradeTiaResponse?)

}
