/*
 * Supplies fixed host values by overriding the single-letter members of c_2: product name and
 * context come from AccountInit, c() builds a new AlveNixNetworkClient on each call, events and
 * config go to no-op objects, the policy always allows, and the remaining flags are constants.
 */
package app.alvenix

import android.content.Context
import app.account.AccountInit
import app.config.ConfigProvider
import app.event.EventListener
import app.network.NetworkClient
import app.policy.Policy
import com.ss.android.c_2

class AlveNixHostConfig : c_2{

    override fun a(): String {
        return AccountInit.config.productName
    }

    override fun b(): Context {
       // Falls back to the context held in AccountInit.config when AccountInit.context is null.
       return AccountInit.context ?: AccountInit.config.context
    }

    override fun c(): NetworkClient {
        return AlveNixNetworkClient()
    }

    override fun d(): Boolean {
        return false
    }

    override fun e(): Boolean {
        return true
    }

    override fun f(): EventListener {
        return NoOpEventListener()
    }

    override fun g(): ConfigProvider {
        return NoOpConfigProvider()
    }

    override fun h(): Policy {
        return AlwaysAllowPolicy()
    }

    override fun i(): Boolean {
        return false
    }

}
