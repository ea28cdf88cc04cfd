/*
 * Debug service held as one shared instance: it reports the SDK version joined with an ad
 * component's version, shows a version screen only after SDK init has succeeded, and starts or
 * stops looping background music through the shared MusicPlayer.
 */
package debug.service;

import static sdk.constants.SdkConstants.VERSION_CODE;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceImpl implements IDebugService {

    public static IDebugService getService() {
        return ServiceHolder.getInstance();
    }

    @Override
    public String getSdkVersion() {
        // Example: with VERSION_CODE 1021 this gives "1021 - " followed by the ad SDK version
        // string.
        return VERSION_CODE + " - " + TTAdComponent.getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        MusicPlayer.getInstance().playDefaultMusic();
    }

    @Override
    public void showSdkVersion() {
        // Before init has succeeded, the call does nothing.
        if (!LGSDKCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.show();
    }

    @Override
    public void stopBackgroundMusic() {
        MusicPlayer.getInstance().stop();
    }

    public static class ServiceHolder {
        /**
         * Built when ServiceHolder is first used, so creation is lazy and thread-safe under JVM
         * class-initialization rules.
         */
        private static final IDebugService INSTANCE = new DebugServiceImpl();

        private ServiceHolder() {
        }

        public static IDebugService getInstance() {
            return INSTANCE;
        }
    }
}
