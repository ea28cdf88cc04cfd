/*
 * Runs step handlers in insertion order until one succeeds. The constructor is private, so chains
 * come from the Builder, which starts with an empty list and default params.
 */
package app.adparams

import android.content.Context

class HandlerChain @JvmOverloads private constructor(
    var context: Context,
    var handlers: MutableList<BaseStepHandler> = mutableListOf(),
    var params: AdParams = AdParams.Builder().params
) : Dispatcher {

    override fun dispatch(): Boolean {
        handlers.forEach {
            it.context = context
            it.params = params
            if (it.canHandle()) {
                val result = it.handle()
                // output runs for both results; a true result then ends dispatch, so with A, B, C
                // where B succeeds, C never runs; all false or no handlers gives false.
                it.output(result, params)
                if (result) {
                    return true
                }
            }
        }
        return false
    }

    class Builder(context: Context) {

        var chain: HandlerChain = HandlerChain(context)

        fun build(): HandlerChain = chain

        fun withContext(context: Context?): Builder {
            if (context != null) {
                this.chain.context = context
            }
            return this
        }

        fun addHandler(handler: BaseStepHandler): Builder {
            chain.handlers.add(handler)
            return this
        }

        fun withParams(params: AdParams): Builder {
            this.chain.params = params
            return this
        }
    }
}
