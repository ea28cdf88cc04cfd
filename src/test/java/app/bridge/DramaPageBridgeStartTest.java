package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.alralin.nounsdk.core.activity.NounDramaSearchActivity;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.login.guide.LoginGuideDialog;
import standin.StandInServerTest;

/**
 * The drama page's bridge, on the page as the reward SDK's browser opens it: nounOpenSchema sends a
 * schema of the drama host to the app's own router and any other to the reward browser; nounLogin
 * shows the login guide in the style the page asks for and answers how it ended.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class DramaPageBridgeStartTest extends StandInServerTest {
    private static final String ANSWER = "onCallback(\"cb1\",";

    /** The drama page, opened in the reward SDK's browser as its schema is. */
    private static ActivityController<AlveNixBrowserActivity> openDramaPage() throws Exception {
        RewardHub.start();
        return RewardHub.openPage(RewardHub.dramaPage());
    }

    @Test
    public void dramaHostSchemaIsRoutedInAppAndOthersOpenTheRewardBrowser() throws Exception {
        ActivityController<AlveNixBrowserActivity> page = openDramaPage();
        WebView web = RewardHub.webView(page.get());

        JSONObject inApp = JsBridge.call(web, "nounOpenSchema",
                new JSONObject("{\"schema\":\"sslocal://noun/drama/search\"}"), null).getData();
        assertEquals(inApp.toString(), 1, inApp.getInt("code"));
        assertEquals(NounDramaSearchActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        JSONObject browser = JsBridge.call(web, "nounOpenSchema", new JSONObject("{\"schema\":\"sslocal://polaris/webview?url="
                + "https%3A%2F%2Freward-api.adplatform.example%2Falvenix%2Fpage%2Ftask\"}"), null).getData();
        assertEquals(browser.toString(), 1, browser.getInt("code"));
        assertEquals(AlveNixBrowserActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();
    }

    @Test
    public void loginShowsTheAskedGuideAndAnswersItsClose() throws Exception {
        ActivityController<AlveNixBrowserActivity> page = openDramaPage();
        WebView web = RewardHub.webView(page.get());
        JsBridge.call(web, "nounLogin", new JSONObject("{\"data\":{\"style\":\"withdraw\",\"title_second\":\"提现到微信\"}}"), "cb1");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof LoginGuideDialog && guide.isShowing());
        assertEquals("提现到微信", ((TextView) guide.findViewById(R.id.noun_tv_sec)).getText().toString());

        guide.findViewById(R.id.noun_iv_close).performClick();
        RewardHub.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(ANSWER));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(script.substring(script.indexOf(ANSWER) + ANSWER.length(), script.length() - 1));
                assertEquals(answer.toString(), 0, answer.getInt("code"));
        assertEquals(answer.toString(), -1, answer.getJSONObject("data").getInt("detail_err_code"));
        page.pause().stop().destroy();
    }
}
