/*
 * Contract for dispatch, which HandlerChain uses to report whether any step handled.
 */
package app.adparams

interface Dispatcher {

    fun dispatch(): Boolean

}
