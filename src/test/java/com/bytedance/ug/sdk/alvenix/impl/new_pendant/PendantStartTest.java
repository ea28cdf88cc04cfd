package com.bytedance.ug.sdk.alvenix.impl.new_pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerPendantView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.boot.PendantManager;
import standin.StandInServerTest;

/**
 * The drama pages' pendants (PendantManager.createPendantViews, as DramaListPresenterImpl asks for
 * a page's pendant keys): each key becomes the reward SDK's pendant view, in the keys' order; the
 * cash sign-in card is built once the reward host's task details give its seven days.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class PendantStartTest extends StandInServerTest {
    @Test
    public void pageKeysBecomeTheSdkPendantViews() throws Exception {
        RewardHub.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<?>[] result = {null};
        PendantManager.INSTANCE.createPendantViews(page, "drama_feed",
                Arrays.asList("wallet", "timer_redpack", "sign_in", "sp_cash_sign_in", "unknown"),
                (pendants, refreshables) -> result[0] = pendants);
        RewardHub.idleUntil(() -> result[0] != null);
        assertNotNull("all pendant callbacks came back", result[0]);
        List<?> views = result[0];
        assertEquals(views.toString(), 4, views.size());
        assertTrue(((IPendantView) views.get(0)).getView() instanceof WalletPendantView);
        assertTrue(views.get(1) instanceof IxdaTraTimerPendantView);
        String signIn = ((IPendantView) views.get(2)).getView().getClass().getName();
        assertTrue(signIn, signIn.startsWith("com.bytedance.ug.sdk.alvenix.impl."));
        // The cash sign-in card, bound to the reward host's seven days.
        assertTrue(((IPendantView) views.get(3)).getView() instanceof CashSignInPendantView);
    }

    @Test
    public void aPageWithoutPendantKeysHearsBackWithNoViews() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<?>[] result = {null};
        PendantManager.INSTANCE.createPendantViews(page, "drama_feed", Collections.emptyList(),
                (pendants, refreshables) -> result[0] = pendants);
        assertNotNull("the page hears back", result[0]);
        assertTrue(result[0].isEmpty());
    }
}
