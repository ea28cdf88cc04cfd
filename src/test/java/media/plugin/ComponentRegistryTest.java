package media.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import media.plugin.registry.FactoryRegistry;

public class ComponentRegistryTest {

    public static class PageFactory implements ComponentFactory {
        @Override
        public <T extends ComponentKinds.Observer2> T getObserver(Class<T> type) {
            return null;
        }

        @Override
        public <T extends ComponentContext> T create(Context context, Class<T> cls) {
            return null;
        }

        @Override
        public ComponentContext createWith(Context context, ComponentConfig componentConfig) {
            return null;
        }

        @Override
        public ComponentContext getDefault(Context context) {
            return null;
        }
    }

    public static class First extends BaseComponent<Object> {
        @Override
        public void init(Registrar registrar) {
        }
    }

    public static class Second extends BaseComponent<Object> {
        @Override
        public void init(Registrar registrar) {
        }
    }

    @Test
    public void eachIdentifierHasOneRegistryAndEachFactoryTypeOneInstance() {
        FactoryRegistry main = ComponentRegistry.getRegistry("main");
        assertSame(main, ComponentRegistry.getRegistry("main"));
        assertNotSame(main, ComponentRegistry.getRegistry("other"));

        PageFactory factory = ComponentRegistry.getFor("main", PageFactory.class);
        assertSame(factory, ComponentRegistry.getFor("main", PageFactory.class));
        assertNotSame(factory, ComponentRegistry.getFor("other", PageFactory.class));
        assertSame(ComponentRegistry.get(PageFactory.class), ComponentRegistry.getFor("", PageFactory.class));
        assertNull("an interface has nothing to make", ComponentRegistry.get(ComponentFactory.class));
    }

    @Test
    public void builderKeepsComponentsInOrderOnceAndProvidersPerClass() {
        ComponentManager.Provider p1 = new ComponentManager.Provider() {
        };
        ComponentManager.Provider p2 = new ComponentManager.Provider() {
        };
        ComponentConfig.ConfigBuilder builder = new ComponentConfig.ConfigBuilder()
                .addComponent(Second.class)
                .addComponents(First.class, null, Second.class)
                .addComponent(null)
                .addProvider(First.class, p1)
                .addProvider(First.class, p2)
                .addProvider(null, p1);
        ComponentConfig config = builder.build();

        assertEquals(Arrays.asList(Second.class, First.class), new ArrayList<>(config.getComponents()));
        assertEquals(1, config.getProviders().size());
        assertSame(p2, config.getProviders().get(First.class));
        assertNull(config.getInterceptors());
        builder.addInterceptor(p1).addInterceptor(p1);
        assertEquals(1, config.getInterceptors().size());
        assertTrue("build hands out the builder's config", config == builder.build());
    }
}
