/*
 * A process-wide registry that maps a service interface class to an implementation, where
 * registered implementations take priority over defaults.
 */
package com.alralin.nounsdk.api

class ServiceManager private constructor() {
    private val serviceMap = mutableMapOf<Class<*>, Any>()
    private val defaultServiceMap = mutableMapOf<Class<*>, Any>()

    /**
     * Checks serviceMap first and falls back to defaultServiceMap; it returns null when neither
     * map holds the class.
     */
    fun <T> getService(serviceInterface: Class<T>): T? {
        return if (serviceMap.containsKey(serviceInterface)) {
            serviceMap[serviceInterface] as T?
        } else {
            defaultServiceMap[serviceInterface] as T?
        }
    }

    fun <T> registerDefaultService(serviceInterface: Class<T>, serviceDefault: T) {
        defaultServiceMap[serviceInterface] = serviceDefault as Any
    }

    /**
     * A null implementation is ignored, so it cannot clear an earlier registration.
     */
    fun <T> registerService(serviceInterface: Class<T>, serviceImpl: T?) {
        if (serviceImpl != null) {
            serviceMap[serviceInterface] = serviceImpl as Any
        }
    }

    companion object {
        val instance: ServiceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceManager()
        }
    }
}
