package com.bytedance.ug.sdk.alvenix.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.IBrowserService;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The browser service the reward SDK's start registers: task tab pages for a url (HomeActivity's
 * web tabs) and task pages opened in the SDK's own browser.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserServiceStartTest {
    private static final String PAGE = "https://reward-api.example/task/page?from=tab";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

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
}
