package com.ss.union.game.sdk.common.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.web.bridge.JsMessage;
import app.web.bridge.JsMessageHandler;

/** The game SDK's own pages talk to the app through LGJsBridge: messages in by type, replies out. */
@RunWith(RobolectricTestRunner.class)
public class LGJsBridgeTest {

    @Test
    public void pageMessageReachesHandlerOnMainThreadAndReplyIsPostedBack() {
        final List<JsMessage> received = new ArrayList<>();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                received.add(message);
            }
        });
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        LGJsBridge.JsMessageReceiver receiver = new LGJsBridge.JsMessageReceiver(new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                received.add(message);
            }
        });
        receiver.postMessage("{\"type\":\"SET_PERSONALIZED_STATUS\",\"data\":{\"open\":false}}");
        receiver.postMessage("{\"data\":{\"open\":true}}");
        receiver.postMessage("not json");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        JsMessage message = received.get(0);
        assertEquals("SET_PERSONALIZED_STATUS", message.type);
        assertEquals(false, message.data.optBoolean("open", true));

        message.type = "__REPLY__" + message.type;
        bridge.injectJsByModel(webView, message);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:window.postMessage(JSON.stringify({"));
        assertTrue(url, url.contains("\"type\":\"__REPLY__SET_PERSONALIZED_STATUS\""));
        assertTrue(url, url.endsWith("), location.origin);"));
    }

    @Test
    public void nullWebViewIsIgnored() {
        LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(null, null);
        bridge.injectJs(null, "1");
        JsMessage empty = new JsMessage();
        empty.parse(null);
        assertNull(empty.type);
    }
}
