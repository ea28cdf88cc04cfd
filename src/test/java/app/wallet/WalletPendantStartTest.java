package app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.boot.PendantManager;
import standin.StandInServerTest;

/**
 * The wallet through the reward hub the start brings up: the drama pages' pendant request for
 * "wallet" gets the wallet pendant once the registered wallet service has read the balance, and the
 * facade's reward query reads the same wallet.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class WalletPendantStartTest extends StandInServerTest {
    @Test
    public void pagePendantRequestGetsTheWalletPendantOverTheBalance() {
        HubStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<? extends IPendantView>> pendants = new AtomicReference<>();
        PendantManager.INSTANCE.createPendantViews(activity, "drama_detail", Collections.singletonList("wallet"),
                (views, refreshables) -> pendants.set(views));
        HubStart.idleUntil(() -> pendants.get() != null);
        assertNotNull("the pendants come back", pendants.get());
        assertEquals(1, pendants.get().size());
        assertTrue(pendants.get().get(0).getView() instanceof WalletPendantView);

        AtomicReference<CurrentRewardData> wallet = new AtomicReference<>();
        RewardSDK.queryCurrentReward(new IGetRewardOneTimeCallback() {
            @Override public void onSuccess(CurrentRewardData data) { wallet.set(data); }
            @Override public void onFailed(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        HubStart.idleUntil(() -> wallet.get() != null);
        assertNotNull(wallet.get());
        assertEquals("gold and cash of the one wallet (100 gold a fen)", wallet.get().getGold() / 100, wallet.get().getRmb());
        assertEquals(wallet.get().getGold(), WalletManager.INSTANCE.getCurrentReward().getGold());
    }
}
