package account.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.alralin.reward.api.RewardSDK;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.ug.sdk.luckycat.impl.RewardHub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.manager.AlveNixConfigManager;
import standin.StandInServerTest;
import standin.routes.RewardSdk2Routes;

/**
 * The host's sign-in reaches the reward SDK (RewardSDK.updateAccount, as AccountSyncer calls it on
 * LoginManager's state change): the reward service's AccountBindingManager asks the server to bind
 * the new account once; the same account again asks nothing, a sign-out clears it.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.luckycat.impl.RewardHub")
public class AccountBindingTest extends StandInServerTest {
    private static PangrowthAccount account(boolean login, long uid) {
        PangrowthAccount account = new PangrowthAccount();
        account.setLogin(login);
        account.setUserId(uid);
        return account;
    }

    @Test
    public void signInBindsTheAccountOnceAndSignOutClearsIt() throws Exception {
        RewardHub.start();
        int before = RewardSdk2Routes.bindingCallbacks();
        RewardSDK.updateAccount(account(true, 4242));
        assertEquals(4242, AlveNixConfigManager.getInstance().getUid());
        assertNotNull("one binding callback", RewardHub.waitFor(() ->
                RewardSdk2Routes.bindingCallbacks() == before + 1 ? Boolean.TRUE : null));

        RewardSDK.updateAccount(account(true, 4242));
        RewardHub.idle(1500);
        assertEquals("the same account is not bound again", before + 1, RewardSdk2Routes.bindingCallbacks());

        RewardSDK.updateAccount(account(false, 0));
        assertEquals(0, AlveNixConfigManager.getInstance().getUid());
    }

    @Test
    public void aRegisteredListenerHearsTheBindingStartAndEnd() throws Exception {
        RewardHub.start();
        List<String> heard = new CopyOnWriteArrayList<>();
        AccountBindingManager.INSTANCE.addListener(new BindingListener() {
            @Override
            public void onBindStart() {
                heard.add("start");
            }

            @Override
            public void onBindEnd() {
                heard.add("end");
            }
        });
        RewardSDK.updateAccount(account(true, 4343));
        assertNotNull("the binding ends", RewardHub.waitFor(() -> heard.size() == 2 ? Boolean.TRUE : null));
        assertEquals("[start, end]", heard.toString());
        RewardSDK.updateAccount(account(false, 0));
    }
}
