/*
 * Singleton IDPSdkInternal whose methods do nothing: initialize ignores its arguments and never
 * calls the StartListener, and factory, cave, liveService and update each return null.
 */
package app.dp.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;
import com.bytedance.sdk.dp.service.IDPLiveService;

public class SdkInternalImpl implements IDPSdkInternal {
    // === lazy holder ===
    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first loaded by a getInstance call.
         */
        private static final SdkInternalImpl INSTANCE = new SdkInternalImpl();

        public static SdkInternalImpl getInstance() {
            return INSTANCE;
        }

    }

    public static SdkInternalImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The start listener is never invoked, so a caller that waits on it for startup is never
     * notified.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull String s, @NonNull DPSdkConfig dpSdkConfig, DPSdk.StartListener startListener) {

    }

    @Override
    public IDPWidgetFactory factory() {
        return null;
    }

    /**
     * Callers get null here, so any use of the result needs a null check.
     */
    @Override
    public IDPCave cave() {
        return null;
    }

    @Override
    public IDPLiveService liveService() {
        return null;
    }

    @Override
    public IDPUpdate update() {
        return null;
    }
}
