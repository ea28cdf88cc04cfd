package app.alvenix

import com.ss.android.c_2

/**
 * The account SDK's host setup: the host config that AccountInit hands over at init, read by the
 * account SDK's callers for the app key, context and HTTP client.
 */
object AlveNixInit {

    var hostConfig: c_2? = null
        private set

    fun setHostConfig(config: c_2) {
        hostConfig = config
    }
}
