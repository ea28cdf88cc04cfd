package com.bytedance.ug.sdk.alvenix.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.IBrowserService;
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserExposeActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServerTest;

/**
 * The browser service the reward SDK's start registers: task tab pages for a url (HomeActivity's
 * web tabs) and task pages opened in the SDK's own browser; a page task gone for through the
 * reward service opens in the exposing browser, which is handed back once shown.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class BrowserServiceStartTest extends StandInServerTest {
    private static final String PAGE = "https://reward-api.example/task/page?from=tab";

    @Test
    public void tabPagesAndTaskPagesGoThroughTheRegisteredBrowserService() throws Exception {
        RewardHub.start();
        IBrowserService browser = RewardSDK.browserService();
        assertTrue(browser instanceof BrowserServiceImpl);
        assertEquals(PAGE, ((UrlTaskTabFragment) browser.getBrowserFragment(PAGE)).getTabUrl());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(browser.openSchema(host, PAGE));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AlveNixBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://reward-api.example/task/page?from=tab&"));
        ActivityController<AlveNixBrowserActivity> page = Robolectric.buildActivity(AlveNixBrowserActivity.class, intent).setup();
        assertFalse("an http page stays open in the SDK browser", page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void backOnAPageWithHistoryGoesToThePage() throws Exception {
        RewardHub.start();
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openPage(PAGE);
        WebView web = RewardHub.webView(page.get());
        shadowOf(web).setCanGoBack(true);
        page.get().onBackPressed();
        assertFalse("the page takes the back press", page.get().isFinishing());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("alvenixCloseWebviewListener"));
        page.pause().stop().destroy();
    }

    @Test
    public void goingForAPageTaskHandsBackTheShownPage() throws Exception {
        RewardHub.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IExposeView[] exposed = {null};
        RewardSDK.goReward(host, new SchemaModel.Builder().setUrl(PAGE).build(), new IGoRewardCallback() {
            @Override
            public void onSuccess(JSONObject extra, IExposeView exposeView) {
                exposed[0] = exposeView;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AlveNixBrowserExposeActivity.class.getName(), intent.getComponent().getClassName());
        assertNull("the task is handed back once its page shows", exposed[0]);
        ActivityController<AlveNixBrowserExposeActivity> page = Robolectric.buildActivity(AlveNixBrowserExposeActivity.class, intent).setup();
        assertSame(page.get(), exposed[0]);
        page.pause().stop().destroy();
    }
}
