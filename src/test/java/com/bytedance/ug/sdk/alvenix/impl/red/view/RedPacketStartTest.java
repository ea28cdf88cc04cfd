package com.bytedance.ug.sdk.alvenix.impl.red.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType;
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus;
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServerTest;

/**
 * The new-user red packet through the reward service: the popup list offers it, the red packet
 * dialog opens and shows it; a second request while it shows is turned away.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.alvenix.RewardHub")
public class RedPacketStartTest extends StandInServerTest {
    private static final class Recorder implements IRedCallback {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override public void onShow(DialogType type) { events.add("show " + type); }
        @Override public void onDismiss(DialogType type) { events.add("dismiss " + type); }
        @Override public void onClick(DialogType type, String action) { events.add("click " + action); }
        @Override public void onCloseClick(DialogType type) { events.add("close " + type); }
        @Override public void onOpenClick() { events.add("open"); }
        @Override public void onEnd(EndStatus status) { events.add("end " + status); }
    }

    @Test
    public void newUserRedPacketOpensOnceAtATime() throws Exception {
        RewardHub.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder first = new Recorder();
        RewardHub.service().tryShowRedPacket(host, first);
        Intent[] started = {null};
        RewardHub.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the red packet dialog starts: " + first.events, started[0]);
        assertEquals(RedPacketDialogActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<RedPacketDialogActivity> dialog = Robolectric.buildActivity(RedPacketDialogActivity.class, started[0]).setup();
        assertFalse(dialog.get().isFinishing());
        assertTrue(first.events.toString(), first.events.contains("show " + DialogType.RED_PACKET));

        Recorder second = new Recorder();
        RewardHub.service().tryShowRedPacket(host, second);
        assertEquals(java.util.Collections.singletonList("end " + EndStatus.STATUS_SHOWING), second.events);
        dialog.pause().stop().destroy();
    }
}
