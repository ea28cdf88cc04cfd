package i.g.a.c.reward;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.common.AppContext;
import app.util.ActivityUtils;

/**
 * The drama SDK's start as the Application runs it (NounSDK.init with a numeric app id, the host's
 * screen up for the game SDK's permission step), for tests of the jobs it reaches.
 */
public final class DramaSdkStart {
    private DramaSdkStart() {
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The host's screen, held while the test runs (the game SDK keeps only a weak reference). */
    public static Activity screen;

    /**
     * Starts the SDK and idles until its init has reported and {@code until} holds. The user has
     * allowed what the game SDK's permission step asks for; the host's screen comes up once the
     * game SDK tracks activities, and its analytics init then gives the device id the reward init
     * waits for.
     */
    public static void start(BooleanSupplier until) throws InterruptedException {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean[] inited = {false};
        NounSDK.INSTANCE.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "600001", null,
                "SDK_Setting_test", Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> inited[0] = true);
        idleUntil(() -> inited[0]);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        screen = host.get();
        idleUntil(() -> {
            if (ActivityUtils.getTopActivity() == null) {
                // The game SDK began tracking activities after the screen came up: it resumes.
                host.pause().resume();
            }
            return until.getAsBoolean();
        });
    }
}
