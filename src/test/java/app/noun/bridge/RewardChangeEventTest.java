package app.noun.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.manager.AlveNixSdk;
import i.g.a.c.reward.DramaSdkStart;
import standin.StandInServerTest;

/**
 * A drama page that asked for the reward (nounQueryReward) hears each later wallet change as the
 * nounRewardChange event: the start's reward init registers RewardSdkHelper's listener with the
 * wallet, which re-posts the change as RewardResult for RewardWebViewNotifier.
 */
@RunWith(RobolectricTestRunner.class)
// The SDK keeps its init for the process: a sandbox of this class's own.
@Config(instrumentedPackages = "standin.routes.RewardHelpersRoutes.RewardChangeEventTest")
public class RewardChangeEventTest extends StandInServerTest {
    private static final String TASK_PAGE = "https://reward-api.adplatform.example/alvenix/page/task";

    private static WebView page(Activity activity, String url, List<String> scripts) {
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
                super.evaluateJavascript(script, resultCallback);
            }
        };
        IViewListener listener = (IViewListener) Proxy.newProxyInstance(RewardChangeEventTest.class.getClassLoader(),
                new Class<?>[]{IViewListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        new AlvenixJsBridgeHelper(activity, webView, listener).onWebViewCreated(url);
        return webView;
    }

    @Test
    public void aWalletChangeReachesThePageThatAskedForTheReward() throws Exception {
        DramaSdkStart.start(() -> AlveNixSdk.getInstance().isInitialized()
                && RewardHub.dramaConfig() != null);
        assertNotNull("the reward init ran RewardSdkHelper's setup", RewardHub.dramaConfig());

        Activity activity = DramaSdkStart.screen;
        List<String> scripts = new CopyOnWriteArrayList<>();
        WebView dramaPage = page(activity, RewardHub.dramaPage(), scripts);
        WebView taskPage = page(activity, TASK_PAGE, new CopyOnWriteArrayList<>());
        JsBridge.call(dramaPage, "nounQueryReward", new JSONObject(), null);

        // A task page tells the wallet of a new balance, as after a finished task.
        JsBridge.call(taskPage, "broadcast", new JSONObject("{\"eventName\":\"notify_reward_change\","
                + "\"data\":{\"is_need_query_reward\":false,\"coin\":4321,\"cash\":87}}"), null);
        DramaSdkStart.idleUntil(() -> scripts.stream().anyMatch(s -> s.contains("4321")));

        String script = scripts.stream().filter(s -> s.contains("4321")).findFirst().orElse(String.valueOf(scripts));
        assertTrue(script, script.contains("\"nounRewardChange\""));
        assertTrue(script, script.contains("\"gold\":4321") && script.contains("\"rmb\":87"));
    }
}
