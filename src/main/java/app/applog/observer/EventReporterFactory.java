/*
 * Registry factory that ignores the registry argument and returns a new EventReporter on every
 * create call.
 */
package app.applog.observer;

import app.applog.adapter.EventReporter;
import sdk.base.service.registry.ServiceFactory;
import sdk.base.service.registry.ServiceRegistry;

public final class EventReporterFactory implements ServiceFactory {
    @Override
    public Object create(ServiceRegistry registry) {
        return new EventReporter();
    }
}
