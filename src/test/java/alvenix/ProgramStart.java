package alvenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import ads.manager.AlveNixSdk;
import app.common.AppContext;

/** Brings the drama SDK up as the Application does (numeric app id, WeChat app id), until the reward hub's init ends. */
public final class ProgramStart {
    public static final String WX_APP_ID = "wx_program_app";

    private ProgramStart() {
    }

    public static void start() throws InterruptedException {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        NounSDK.INSTANCE.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "site", "600001", WX_APP_ID,
                "SDK_Setting_test", Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> { });
        // The analytics device id the reward SDK waits for, as the game SDK's init flow brings it (AppLogManager).
        AppLog.init(RuntimeEnvironment.getApplication(), new InitConfig("600001", "test"));
        idleUntil(() -> AlveNixSdk.getInstance().isInitialized());
        if (!AlveNixSdk.getInstance().isInitialized()) {
            throw new AssertionError("the reward hub comes up from the start");
        }
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
