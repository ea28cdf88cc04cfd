package com.bytedance.alralin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd;
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The AdBridge over the ad SDK (com.bytedance.sdk.openadsdk): a splash ad loads, is handed over as
 * an ISplashAd once rendered, shows its placeholder over the activity and reports show and close.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdLoaderTest {
    private Activity activity;
    private MediationAdLoader loader;

    @Before
    public void startSdk() {
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader = new MediationAdLoader(activity);
    }

    private ISplashAd[] loadSplash(String rit, final List<String> events) {
        final ISplashAd[] loaded = new ISplashAd[1];
        loader.loadSplashAd(activity, rit, Collections.<String, String>emptyMap(), 3000L, 1080, 1920,
                new ISplashAdLoadCallback() {
                    @Override
                    public void onLoadFail(int errorCode) {
                        events.add("fail " + errorCode);
                    }

                    @Override
                    public void onLoadSuccess(ISplashAd ad) {
                        loaded[0] = ad;
                        events.add("loaded");
                    }

                    @Override
                    public void onTimeout() {
                        events.add("timeout");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    @Test
    public void splashLoadsShowsOverTheActivityAndClosesWhenItsTimeIsOver() {
        final List<String> events = new ArrayList<>();
        ISplashAd ad = loadSplash("887001", events)[0];
        assertNotNull(ad);
        ad.setListener(new ISplashAdShowCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose(ISplashAdShowCallback.CloseType type) {
                events.add("close " + type);
            }
        });
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("close OVER", events.get(events.size() - 1));
        ad.destroy();
    }

    @Test
    public void splashWithoutACodeIdReportsALoadFailure() {
        List<String> events = new ArrayList<>();
        assertEquals(null, loadSplash("", events)[0]);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("fail "));
    }
}
