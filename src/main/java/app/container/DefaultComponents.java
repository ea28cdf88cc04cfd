/*
 * Appends fallback components for core service interfaces that none of the given components
 * provides. It first collects every interface already provided, then adds a default only for those
 * that are missing, so components supplied by the caller take precedence. The event reporting and
 * device ID defaults are added only when AppLogState.isAidAvailable() returns true. Otherwise
 * those interfaces have no provider, and a component that requires one makes initialize() fail.
 */
package app.container;

import android.content.Context;

import app.applog.adapter.NativeLoader;
import app.applog.adapter.NoOpLogger;
import app.applog.observer.AppLogIdProviderFactory;
import app.applog.observer.AppLogState;
import app.applog.observer.EventReporterFactory;
import app.concurrent.executor.ThreadPoolService;

import sdk.common.component.core.Component;
import sdk.common.component.core.Dependency;
import sdk.base.service.api.DeviceIdService;
import sdk.base.service.api.EventService;
import sdk.base.service.api.LibraryLoader;
import sdk.base.service.api.LogService;
import sdk.base.service.api.ThreadPoolProvider;
import sdk.base.service.registry.ServiceFactory;
import sdk.base.service.registry.ServiceRegistry;
import sdk.common.component.service.ContextService;

import java.util.HashSet;
import java.util.List;

public class DefaultComponents {
    public static void addDefaultComponents(List<Component> components) {
        HashSet<Class<?>> interfaceSet = new HashSet<>();
        for (Component comp : components) {
            interfaceSet.addAll(comp.getProvidedInterfaces());
        }
        if (!interfaceSet.contains(ContextService.class)) {
            // Declares a dependency on Context and reads it from the locator when the service is
            // created.
            components.add(Component.builder(ContextService.class).add(Dependency.on(Context.class)).factory(new ServiceFactory() {
                @Override
                public Object create(ServiceRegistry locator) {
                    ContextModule ctx = new ContextModule(this);
                    ctx.setContext(locator.get(Context.class));
                    return ctx;
                }
            }).build());
        }
        if (!interfaceSet.contains(ThreadPoolProvider.class)) {
            // Unlike the others, this instance is constructed right away, when the defaults are
            // added, rather than by a factory during initialize().
            components.add(Component.of(new ThreadPoolService(), ThreadPoolProvider.class));
        }
        if (!interfaceSet.contains(LibraryLoader.class)) {
            components.add(Component.builder(LibraryLoader.class).factory(locator -> new NativeLoader()
            ).build());
        }

        if (!interfaceSet.contains(LogService.class)) {
            components.add(Component.builder(LogService.class)
                    .factory(locator -> new NoOpLogger())
                    .build());
        }

        if (!interfaceSet.contains(EventService.class)) {
            // Stays null, and nothing is added, when the availability check fails.
            Component component = null;
            if (AppLogState.isAidAvailable()) {
                component = Component.builder(EventService.class)
                        .factory(new EventReporterFactory())
                        .build();
            }
            if (component != null) {
                components.add(component);
            }
        }
        if (!interfaceSet.contains(DeviceIdService.class)) {
            Component component = null;
            if (AppLogState.isAidAvailable()) {
                component = Component.builder(DeviceIdService.class)
                        .factory(new AppLogIdProviderFactory())
                        .build();
            }
            if (component != null) {
                components.add(component);
            }
        }
    }
}
