package com.alralin.nounsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.os.Looper;

import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.ApiSp;
import com.alralin.nounsdk.noun_lite.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.BackendSwitch;
import standin.StandInServer;

/** The privacy consent gate: the policy links from the server and the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Records what the request reports. */
    static final class RequestResult implements IPrivacyRequestCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(String userUrl, String privacyUrl, String note) {
            got.add(userUrl);
            got.add(privacyUrl);
            got.add(note);
        }

        @Override
        public void onFail() {
            got.add("fail");
        }
    }

    private static RequestResult request(String appId) throws InterruptedException {
        return request(appId, 10000);
    }

    private static RequestResult request(String appId, long waitMs) throws InterruptedException {
        RequestResult result = new RequestResult();
        new PrivacyPolicyRequest(appId, result).sentRequest();
        long end = System.currentTimeMillis() + waitMs;
        while (result.got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void requestDeliversAgreementThenPrivacyLink() throws Exception {
        RequestResult result = request("noun_app");
        assertEquals(3, result.got.size());
        assertTrue(result.got.get(0), result.got.get(0).contains("shortEpisodeUserAgreement"));
        assertTrue(result.got.get(1), result.got.get(1).contains("shortEpisodePrivacy"));
        // The server sends no box text, so the built-in note is shown.
        assertFalse(result.got.get(2).trim().isEmpty());
    }

    @Test
    public void requestFailsWhenServerRefuses() throws Exception {
        // Without an app id the server answers a code other than PC0000.
        assertEquals("fail", request("").got.get(0));
    }

    @Test
    public void requestFailsWhenServerNeverAnswers() throws Exception {
        // The server takes the request and never answers: the read gives up after 30 s.
        String backend = System.getProperty(BackendSwitch.SETTING);
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(BackendSwitch.SETTING, "http://127.0.0.1:" + silent.getLocalPort());
            assertEquals("[fail]", request("noun_app", 40000).got.toString());
        } finally {
            System.setProperty(BackendSwitch.SETTING, backend);
        }
    }

    /** Records what the dialog reports. */
    static final class Consent implements IPrivacyCallback {
        int accepted;
        int refused;

        @Override
        public void onSuccess() {
            accepted++;
        }

        @Override
        public void onFail() {
            refused++;
        }
    }

    private static PrivacyPolicyDialog showDialog(Consent consent) {
        ApiContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, "http://127.0.0.1/u", "http://127.0.0.1/p", "note", consent);
        dialog.show();
        return dialog;
    }

    @Test
    public void agreeStoresConsentBeforeReporting() {
        ApiSp sp = ApiSp.getInstance("privacy_policy_config");
        Consent consent = new Consent();
        PrivacyPolicyDialog dialog = showDialog(consent);
        assertFalse(sp.getBoolean("privacy_policy_accepted"));
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals(1, consent.accepted);
        assertTrue(sp.getBoolean("privacy_policy_accepted"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusingTakesTwoTaps() {
        Consent consent = new Consent();
        PrivacyPolicyDialog dialog = showDialog(consent);
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertEquals(0, consent.refused);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertEquals(1, consent.refused);
        assertEquals(0, consent.accepted);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void policyLinksCoverTheTitlesAndOpenTheirPages() {
        PrivacyPolicyDialog dialog = showDialog(new Consent());
        TextView view = dialog.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(PrivacyPolicyDialog.textUser,
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(PrivacyPolicyDialog.textPrivacy,
                text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        spans[1].onClick(view);
        Intent opened = shadowOf(dialog.getOwnerActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p", opened.getStringExtra("url"));
    }
}
