/*
 * Stores services by string key. Empty keys are ignored, and a repeated key replaces the earlier
 * entry.
 */
package app.services

object ServiceRegistry {
    private val services = HashMap<String, Service>()
    
    fun register(key: String, service: Service) {
        if (key.isEmpty()) return
        services[key] = service
    }
}
