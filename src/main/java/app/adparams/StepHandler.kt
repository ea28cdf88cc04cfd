/*
 * Contract for one chain step: canHandle gates handle, whose result is passed to output.
 */
package app.adparams

interface StepHandler {
    fun output(handled: Boolean, params: AdParams)

    fun canHandle(): Boolean

    fun handle(): Boolean
}
