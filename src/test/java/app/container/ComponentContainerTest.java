package app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.base.service.api.LibraryLoader;
import sdk.base.service.api.LogService;
import sdk.base.service.api.ThreadPoolProvider;
import sdk.common.component.core.Component;
import sdk.common.component.core.Dependency;
import sdk.common.component.service.ContextService;

/** The service locator: components are made once what they need is there, listeners told once. */
@RunWith(RobolectricTestRunner.class)
public class ComponentContainerTest {

    interface Clock {
    }

    interface Alarm {
    }

    @Test
    public void defaultsWaitForTheContextAndTellTheirListeners() {
        Context app = RuntimeEnvironment.getApplication();
        // The context comes from a component whose factory has nothing yet: the context service waits.
        Object[] context = {null};
        ComponentContainer container = new ComponentContainer(Collections.emptyList(),
                Component.builder(Context.class).factory(r -> context[0]).build());
        container.initialize();
        assertNotNull(container.get(ThreadPoolProvider.class));
        assertNotNull(container.get(LogService.class));
        assertNotNull(container.get(LibraryLoader.class));
        assertNull(container.get(ContextService.class));

        List<ContextService> told = new ArrayList<>();
        container.registerListener(ContextService.class, told::add);
        container.set(app, Context.class);

        ContextService service = container.get(ContextService.class);
        assertNotNull(service);
        assertSame(app, service.getContext());
        assertEquals(1, told.size());
        assertSame(service, told.get(0));
    }

    @Test
    public void theCallersImplementationWinsOverTheDefaultAndIsNotReplaced() {
        LogService mine = new app.applog.adapter.NoOpLogger();
        ComponentContainer container = new ComponentContainer(Collections.emptyList(), Component.of(mine, LogService.class),
                Component.of(RuntimeEnvironment.getApplication(), Context.class));
        container.initialize();
        assertSame(mine, container.get(LogService.class));

        container.set(new app.applog.adapter.NoOpLogger(), LogService.class);
        assertSame(mine, container.get(LogService.class));
    }

    @Test
    public void missingAndCircularDependenciesAreRefused() {
        Component needsAlarm = Component.builder(Clock.class).add(Dependency.on(Alarm.class)).factory(r -> new Clock() {
        }).build();
        try {
            new ComponentContainer(Collections.emptyList(), needsAlarm, Component.of(RuntimeEnvironment.getApplication(), Context.class)).initialize();
            fail("a missing required dependency was accepted");
        } catch (RuntimeException expected) {
        }

        Component needsClock = Component.builder(Alarm.class).add(Dependency.on(Clock.class)).factory(r -> new Alarm() {
        }).build();
        try {
            new ComponentContainer(Collections.emptyList(), needsAlarm, needsClock, Component.of(RuntimeEnvironment.getApplication(), Context.class)).initialize();
            fail("a dependency cycle was accepted");
        } catch (RuntimeException expected) {
        }
    }
}
