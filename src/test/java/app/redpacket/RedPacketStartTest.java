package app.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType;
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.detect.IUnit;
import com.bytedance.ug.sdk.detect.IUnitResultCallback;
import com.bytedance.ug.sdk.detect.UnitManager;
import com.bytedance.ug.sdk.detect.Visibility;
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.wallet.HubStart;
import standin.StandInServerTest;

/**
 * The red packet through the reward hub the start brings up: the facade's show asks the reward
 * host's popup list and opens the red-packet dialog for the newbie packet, one flow at a time; the
 * QA units (AlveNixSdk.addUnits) run the red-packet service registered under their mode.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through HubStart share a sandbox of their own.
@Config(instrumentedPackages = "app.wallet.HubStart")
public class RedPacketStartTest extends StandInServerTest {
    /** Ends a flow left open (as the dialog does when it goes), so the next show is not refused. */
    @After
    public void endFlow() {
        if (RedManager.INSTANCE.getSCurRedPacket() != null) {
            RedManager.INSTANCE.getSCurRedPacket().getCallback().onEnd(EndStatus.STATUS_UNKNOWN);
        }
    }

    private static final class Ends implements IRedCallback {
        final List<EndStatus> ends = new CopyOnWriteArrayList<>();
        @Override public void onShow(DialogType type) { }
        @Override public void onClick(DialogType type, String action) { }
        @Override public void onOpenClick() { }
        @Override public void onCloseClick(DialogType type) { }
        @Override public void onDismiss(DialogType type) { }
        @Override public void onEnd(EndStatus status) { ends.add(status); }
    }

    private static Intent nextDialog() {
        AtomicReference<Intent> next = new AtomicReference<>();
        HubStart.idleUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        assertNotNull("a red-packet dialog opens", next.get());
        return next.get();
    }

    @Test
    public void facadeOpensTheNewbieRedPacketAndRefusesASecondWhileItShows() {
        HubStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAlveNixService service = ServiceManager.getInstance().getService(IAlveNixService.class);
        Ends first = new Ends();
        service.tryShowRedPacket(activity, first);
        assertEquals(RedPacketDialogActivity.class.getName(), nextDialog().getComponent().getClassName());

        Ends second = new Ends();
        service.tryShowRedPacket(activity, second);
        assertEquals(List.of(EndStatus.STATUS_SHOWING), second.ends);
        assertEquals("the first flow still runs", List.of(), first.ends);
    }

    @Test
    public void qaUnitRunsTheManualWithdrawRedPacketService() {
        HubStart.start();
        // The debug tool's internal level (the internal channel) lists the QA units.
        UnitManager.INSTANCE.init(RuntimeEnvironment.getApplication(), Visibility.INTERNAL);
        IUnit unit = null;
        for (IUnit u : UnitManager.INSTANCE.getUnits()) {
            if (u.name().equals("红包-手动提现；提现失败")) {
                unit = u;
            }
        }
        assertNotNull("the start adds the red-packet QA units", unit);
        unit.test(Robolectric.buildActivity(Activity.class).setup().get(), new IUnitResultCallback() {
            @Override public void onSuccess(String msg) { }
            @Override public void onFail(String msg) { }
        });
        assertEquals(RedPacketDialogActivity.class.getName(), nextDialog().getComponent().getClassName());
        assertEquals(RedPacketFacadeCash.class, ServiceManager.getInstance()
                .getService(app.redpacket2.RedPacketService.class, "手动提现").getClass());
    }
}
