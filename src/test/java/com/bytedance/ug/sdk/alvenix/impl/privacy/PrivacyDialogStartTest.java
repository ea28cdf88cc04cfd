package com.bytedance.ug.sdk.alvenix.impl.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServerTest;

/**
 * A reward page asks for consent (alvenixIsNeedPrivacyPolicy) while the reward settings ask for the
 * privacy policy: the dialog shows the policy; once agreed, the page is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class PrivacyDialogStartTest extends StandInServerTest {
    @Test
    public void policyShowsUntilAgreedThenPagesPass() throws Exception {
        RewardHub.start();
        // The reward settings as the settings request hands them to the service (RefreshBlockManager).
        RewardHub.service().onSettingData(new JSONObject().put("switch_settings", new JSONObject()
                .put("enable_html_preload", true)
                .put("is_show_privacy_policy", true).put("privacy_policy_content", "提现前请阅读隐私政策")));
        ActivityController<AlveNixBrowserActivity> page = RewardHub.openRewardPage();

        RewardHub.call(page.get(), "alvenixIsNeedPrivacyPolicy", "{}");
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull("the privacy dialog starts", intent);
        assertEquals(PrivacyDialogActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PrivacyDialogActivity> dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup();
        assertEquals("提现前请阅读隐私政策",
                ((TextView) dialog.get().findViewById(R.id.tv_privacy)).getText().toString());
        dialog.get().findViewById(R.id.iv_agree).performClick();
        assertTrue(dialog.get().isFinishing());
        dialog.pause().stop().destroy();
        RewardHub.idle();

        assertEquals(1, RewardHub.call(page.get(), "alvenixIsNeedPrivacyPolicy", "{}").getInt("code"));
        assertNull("agreed once, asked no more", shadowOf(page.get()).getNextStartedActivity());
        page.pause().stop().destroy();
    }

    @Test
    public void dialogTurnedWithTheDeviceReportsOnlyTheAgreement() {
        List<String> outcomes = new ArrayList<>();
        PrivacyDialogActivity.Companion.startActivity(RuntimeEnvironment.getApplication(), "提现前请阅读隐私政策",
                new PrivacyDialogActivity.PrivacyDialogCallback() {
                    @Override public void onAgreed() { outcomes.add("agreed"); }
                    @Override public void onDismissed() { outcomes.add("dismissed"); }
                });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PrivacyDialogActivity> dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup();
        dialog.recreate();
        dialog.get().findViewById(R.id.iv_agree).performClick();
        dialog.pause().stop().destroy();
        assertEquals(List.of("agreed"), outcomes);
    }
}
