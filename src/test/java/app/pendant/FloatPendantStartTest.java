package app.pendant;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * The float pendant module the reward hub's init sets up (ModuleInitializer2.init): after the
 * start the facade gets a gold pendant for a page.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class FloatPendantStartTest extends StandInServerTest {
    @Test
    public void facadeMakesTheGoldPendantOnceTheHubIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HubStart.start();
        IAlveNixService service = ServiceManager.getInstance().getService(IAlveNixService.class);
        assertNotNull("the gold pendant for the page", service.createPendantView(activity, "video"));
    }
}
