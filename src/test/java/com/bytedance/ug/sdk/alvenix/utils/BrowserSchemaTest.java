package com.bytedance.ug.sdk.alvenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.host.app.core.utils.IntentHelper;

/**
 * The H5 container's input: a schema built by UrlUtils.toSchema opens the browser activity with
 * the page url as its data and the page options as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserSchemaTest {

    private static final String BASE = "https://reward-api.example/alvenix/page/";

    @Test
    public void encodedSchemaOpensThePageWithItsOptions() {
        SchemaModel model = new SchemaModel.Builder().setPageType(9).setHideBar(true).setHideStatusBar(true)
                .setNeedEncode(true).build();
        String schema = UrlUtils.toSchema(model, BASE, "");
        assertTrue(schema.startsWith("sslocal://polaris?url="));

        Intent intent = new Intent();
        IntentHelper.attachUri(intent, Uri.parse(schema));

        assertEquals(BASE + "page/withdraw", intent.getDataString());
        assertTrue(intent.getBooleanExtra("hide_bar", false));
        assertTrue(intent.getBooleanExtra("hide_status_bar", false));
        assertEquals("black", intent.getStringExtra("back_button_color"));
    }

    @Test
    public void plainUrlKeepsItsOwnOptionsAndSchemaOptionsWin() {
        Uri page = Uri.parse("https://h5.app.example/playlet/page/mine?hide_bar=0&title=mine&background_color=00000000");
        Intent intent = new Intent();
        IntentHelper.attachUri(intent, Uri.parse("sslocal://polaris?url=" + Uri.encode(page.toString()) + "&hide_bar=1"));

        assertEquals(page.toString(), intent.getDataString());
        assertTrue(intent.getBooleanExtra("hide_bar", false));
        assertEquals("mine", intent.getStringExtra("title"));
        assertEquals("00000000", intent.getStringExtra("background_color"));

        Intent direct = new Intent();
        IntentHelper.attachUri(direct, page);
        assertFalse(direct.getBooleanExtra("hide_bar", true));
    }

    @Test
    public void intentSchemaIsNotWrappedUnlessAsked() {
        SchemaModel model = new SchemaModel.Builder().setUrl("intent://get_reward?task_key=sign_in").build();
        String schema = UrlUtils.toSchema(model, BASE, "");
        assertEquals("intent", Uri.parse(schema).getScheme());
        assertEquals("get_reward", Uri.parse(schema).getHost());
    }
}
