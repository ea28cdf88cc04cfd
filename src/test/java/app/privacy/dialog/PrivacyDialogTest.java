package app.privacy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContext;

/** The consent dialog: each way out is reported once. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    private final PrivacyDialog.PrivacyListener listener = new PrivacyDialog.PrivacyListener() {
        @Override
        public void onConfirm() {
            answers.add("agree");
        }

        @Override
        public void onCancel() {
            answers.add("refuse");
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreeAndRefuseEachReportOnceAndClose() {
        PrivacyDialog dialog = new PrivacyDialog(activity, listener);
        dialog.show();
        dialog.findViewById(R.id.ttdp_tv_settle).performClick();
        assertFalse(dialog.isShowing());

        PrivacyDialog second = new PrivacyDialog(activity, listener);
        second.show();
        second.findViewById(R.id.ttdp_tv_cancel).performClick();
        assertFalse(second.isShowing());

        assertEquals(List.of("agree", "refuse"), answers);
    }

    @Test
    public void backCountsAsRefusal() {
        PrivacyDialog dialog = new PrivacyDialog(activity, listener);
        dialog.show();
        dialog.onBackPressed();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("refuse"), answers);
    }
}
