/*
 * Delegates each sign call to a strategy picked at random from the private map, which init fills
 * with one AlveNixSignStrategy.
 */
package app.sign

import okhttp3.Request

object SignManager : SignStrategy {

    private val strategies: HashMap<String, SignStrategy> = HashMap()

    init {
        strategies["1"] = AlveNixSignStrategy()
    }

    override fun sign(request: Request) = strategies.values.random().sign(request)
}
