package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResultType;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppContext;
import permission.model.PermissionTip;

/** The permission queue the game SDK's pages ask through: one request at a time, with its tip. */
@RunWith(RobolectricTestRunner.class)
// The requester and its main-thread handler are process singletons: a sandbox of its own.
@Config(instrumentedPackages = "permission.PermissionRequesterTest")
public class PermissionRequesterTest {
    private static final String TAG = "MarshmallowPermissionByFragmentRequestImpl";
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.init(org.robolectric.RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PermissionTip tip(String name, String text) {
        PermissionTip tip = new PermissionTip();
        tip.permissionName = name;
        tip.tips = text;
        return tip;
    }

    private Fragment pendingFragment() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /** The permissions of the system's request screen the activity last opened. */
    private String[] askedFor() {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }

    private int remindersShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PermissionRemindLayout) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void asksEachMissingPermissionInTurnWithItsTipThenFinishesOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Queue<PermissionTip> queue = new LinkedList<>();
        queue.add(tip(Manifest.permission.READ_PHONE_STATE, "phone"));
        queue.add(tip(Manifest.permission.CAMERA, "camera is used to scan"));
        queue.add(tip(Manifest.permission.ACCESS_FINE_LOCATION, null));
        AtomicInteger finished = new AtomicInteger();

        PermissionManager.getRequester().request(activity, queue, finished::incrementAndGet);

        // The granted one is skipped; the camera is asked for first.
        Fragment fragment = pendingFragment();
        assertNotNull(fragment);
        assertEquals(Manifest.permission.CAMERA, askedFor()[0]);
        assertEquals(0, remindersShown());
        // The tip shows only while the answer is slow to come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, remindersShown());

        fragment.onRequestPermissionsResult(8888, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, remindersShown());
        assertEquals(0, finished.get());

        // Location has no tip text: it is asked for with no overlay at all.
        fragment = pendingFragment();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, askedFor()[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, remindersShown());
        fragment.onRequestPermissionsResult(8888, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());
        assertNull(activity.getFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void nothingMissingFinishesAtOnceWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Queue<PermissionTip> queue = new LinkedList<>();
        queue.add(tip(Manifest.permission.CAMERA, "camera"));
        AtomicInteger finished = new AtomicInteger();

        PermissionManager.getRequester().request(activity, queue, finished::incrementAndGet);

        assertEquals(1, finished.get());
        assertNull(pendingFragment());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void severalPermissionsReportEachOutcomeAndAllGrantedOnlyWhenAllAre() {
        AtomicReference<Map<String, DynamicPermissionResult>> results = new AtomicReference<>();
        List<Boolean> allGranted = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        PermissionMaster.createDynamicPermissionMaster().requestPermission(activity, (map, all) -> {
            results.set(map);
            allGranted.add(all);
        }, asked);

        Fragment fragment = pendingFragment();
        assertArrayEquals(asked, askedFor());
        fragment.onRequestPermissionsResult(8888, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A second delivery of the same answer calls back no more.
        fragment.onRequestPermissionsResult(8888, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, allGranted.size());
        assertEquals(Boolean.FALSE, allGranted.get(0));
        assertEquals(DynamicPermissionResultType.GRANTED, results.get().get(Manifest.permission.CAMERA).resultType);
        // Denied and the system would no longer explain it: the user chose not to be asked again.
        assertEquals(DynamicPermissionResultType.SELECTED_NO_PROMPTED, results.get().get(Manifest.permission.RECORD_AUDIO).resultType);
    }
}
