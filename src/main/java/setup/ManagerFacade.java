package setup;

import android.content.Context;

import app.sdk.lib.core.animation.PendantAnimationCallback;
import app.sdk.lib.core.registry.ServiceRegistry;

/**
 * Static pass-throughs to the ServiceRegistry singleton. No state is kept here, so every call
 * reflects the registry's current state.
 */
public class ManagerFacade {
    /**
     * Registry setup goes through here. The readiness and status queries below reflect the
     * registry.
     */
    public static void init(Context context, PendantAnimationCallback callback) {
        ServiceRegistry.getInstance().init(context, callback);
    }

    public static void registerListener(StatusListener listener) {
        ServiceRegistry.getInstance().registerListener(listener);
    }

    public static boolean isReady() {
        return ServiceRegistry.getInstance().isReady();
    }

    public static boolean isActive() {
        return ServiceRegistry.getInstance().isActive();
    }

    public static int getStatus() {
        return ServiceRegistry.getInstance().getStatus();
    }
}
