package com.bytedance.ug.sdk.alvenix.api.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The reward SDK's one registry: the services registered under the luckycat and alvenix names
 * are found by the same lookups, by default or by a debug identity.
 */
public class ServiceManagerTest {

    interface Wallet {
    }

    private static final class Impl implements Wallet {
    }

    @Test
    public void namedLookupFallsBackToTheDefault() {
        ServiceManager manager = new ServiceManager();
        Wallet main = new Impl();
        Wallet test = new Impl();
        manager.registerService(Wallet.class, main);
        manager.registerService(Wallet.class, "提现成功", test);

        assertSame(main, manager.getService(Wallet.class));
        assertSame(test, manager.getService(Wallet.class, "提现成功"));
        assertSame(main, manager.getService(Wallet.class, "unknown"));
        assertSame(main, manager.getService(Wallet.class, null));
    }

    @Test
    public void nullImplementationKeepsTheRegisteredOne() {
        ServiceManager manager = new ServiceManager();
        assertNull(manager.getService(Wallet.class));
        Wallet main = new Impl();
        manager.registerService(Wallet.class, main);
        manager.registerService(Wallet.class, null);
        assertSame(main, manager.getService(Wallet.class));
        assertSame(ServiceManager.getInstance(), ServiceManager.getInstance());
    }
}
