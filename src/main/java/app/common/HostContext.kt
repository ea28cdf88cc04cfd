package app.common

/**
 * The host's application context, under the name the settings readers use.
 */
typealias HostContext = AppContext
