/*
 * Holds process-wide settings (config, debug flag, logger) and builds one UpdateCallback from the
 * config the first time engine is read. Setters should run before engine is first read: once an
 * engine exists, later config changes do not rebuild it. Log output appears only when debug is on
 * and a logger is set.
 */
package app.webx.intercept

import app.web.gecko.UpdateCallback
import app.web.gecko.UpdateConfig
import app.web.gecko.log.GeckoLogger

object GeckoManager {
    const val logTag = "GeckoManager"
    private var geckoEngine: UpdateCallback? = null
    private var debugEnabled = false
    private var geckoConfig: UpdateConfig? = null
    private var logger: GeckoLogger? = null

    fun setConfig(config: UpdateConfig?) {
        geckoConfig = config
    }

    /**
     * Same effect as setConfig, but it cannot clear the config because the parameter is non-null.
     */
    fun initConfig(config: UpdateConfig) {
        geckoConfig = config
    }

    fun setDebug(value: Boolean) {
        debugEnabled = value
    }

    fun setLogger(value: GeckoLogger?) {
        logger = value
    }

    private fun log(msg: String) {
        if (debugEnabled && logger != null) {
            logger?.log(logTag, msg)
        }
    }

    val isDebug: Boolean
        get() = debugEnabled

    val config: UpdateConfig?
        get() = geckoConfig

    val geckoLogger: GeckoLogger?
        get() = logger

    /**
     * While no config is set, each read returns null, logs, and tries again on the next read. The
     * first read with a config creates the engine, and that instance is then cached.
     */
    val engine: UpdateCallback?
        get() {
            if (geckoEngine == null) {
                val cfg = geckoConfig
                if (cfg != null) {
                    geckoEngine = UpdateCallback.create(cfg)
                } else {
                    log("GeckoConfig is null")
                }
            }
            return geckoEngine
        }
}
