package com.ss.union.game.sdk.core.base.init.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.net3.ApiFacade;
import app.util.AppContext;

/**
 * The game SDK's early start: the manifest's LGSDKInitContentProvider, made by the system before
 * the app's code runs, runs the core bootstrap (GameSdkCoreInit): the app context and the request
 * facade's common params are there before LGSDKCore.init. The bootstrap runs once a process, so
 * this class takes a sandbox of its own (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ss.union.game.sdk.core.base.init.provider")
public class EarlyInitProviderTest {

    @Test
    public void providerRunsTheCoreBootstrap() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LGSDKInitContentProvider.class,
                app.getPackageName() + ".LGSDKInitContentProvider");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, AppContext.getContext());
        assertFalse("common params from the app's resources", ApiFacade.getParams().isEmpty());
    }
}
