package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.MainDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.mvp.Presenter;
import alvenix.ProgramStart;
import app.util.ActivityUtils;
import app.util.AppContext;

/** The game SDK's dialogs open through DialogBuilder: a MainDialog page over the top activity. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    public static class PageFragment extends BaseFragment<Object, Presenter> {
        boolean dataLoaded;

        @Override
        public String getLayoutId() {
            return "lg_fragment_no_network";
        }

        @Override
        public boolean initArgument(Bundle arguments) {
            return true;
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
        }

        @Override
        public void initView() {
        }

        @Override
        public void loadData() {
            dataLoaded = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ProgramStart.trackActivities(RuntimeEnvironment.getApplication());
        DialogBuilder.DialogQueue.instance.pending.clear();
    }

    private static MainDialog shownDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (MainDialog) activity.getFragmentManager().findFragmentByTag("lg_dialog");
    }

    @Test
    public void showsThePageInAMainDialogWithItsFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageFragment page = new PageFragment();

        new DialogBuilder(page)
                .setCancelable(false)
                .setAnimation(DialogBuilder.AnimationType.BOTTOM)
                .setAnimation(null)
                .putString("order", "o-1")
                .show();

        MainDialog dialog = shownDialog(activity);
        assertNotNull(dialog);
        Bundle args = dialog.getArguments();
        assertFalse(args.getBoolean("bundle_cancelable"));
        // A null animation keeps the one set before.
        assertEquals(DialogBuilder.AnimationType.BOTTOM.value, args.getInt("flow_animation"));
        assertTrue(args.getBoolean("bundle_status_bar_status"));
        assertEquals("o-1", args.getString("order"));
        assertSame(page, dialog.getChildFragmentManager().findFragmentByTag("PageFragment"));
    }

    @Test
    public void aDialogWithNoActivityWaitsForTheAppToComeForward() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop().destroy();
        assertNull(ActivityUtils.getTopActivity());

        new DialogBuilder(new PageFragment()).hideStatusBar().show();
        assertEquals(1, DialogBuilder.DialogQueue.instance.pending.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainDialog dialog = shownDialog(activity);
        assertNotNull(dialog);
        assertFalse(dialog.getArguments().getBoolean("bundle_status_bar_status"));
        assertTrue(DialogBuilder.DialogQueue.instance.pending.isEmpty());
    }
}
