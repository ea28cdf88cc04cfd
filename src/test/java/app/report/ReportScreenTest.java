package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.act.DPReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alvenix.ProgramStart;
import app.entity.FavoriteItem;
import lib.ui.base.RequestError;
import standin.StandInServerTest;

/** The report page the content SDK opens (DPReportActivity.Q, as the author page's report action calls it). */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest extends StandInServerTest {
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private final List<Object> results = new ArrayList<>();

    private DPReportActivity open(String scene, long groupId) {
        FavoriteItem item = new FavoriteItem();
        item.setGroupId(groupId);
        DPReportActivity.Q(ReportBuilder.create().setScene(scene).setFeed(item).setCallback(new ReportBuilder.ReportCallback() {
            @Override
            public void onPageShow(RequestError error) {
                results.add("show");
            }

            @Override
            public void onReportResult(boolean success, Map<String, Object> extra) {
                results.add(success + " " + extra);
            }

            @Override
            public void onPageHide(RequestError error) {
                results.add("hide");
            }
        }));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DPReportActivity activity = Robolectric.buildActivity(DPReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pick(DPReportActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ttdp_report_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RadioButton radio = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ttdp_item_radio_btn);
        radio.performClick();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void aCopyrightReportAsksForAValidLinkAndContactThenReachesTheServer() throws Exception {
        DPReportActivity activity = open("2206", 4242L);
        assertEquals("show", results.get(0));
        Button submit = activity.findViewById(R.id.ttdp_btn_report_commit);
        assertFalse(submit.isEnabled());

        // "侵犯版权" (321) is the eighth reason of a video report: it shows the link and contact fields.
        pick(activity, 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ttdp_report_original_link_layout).getVisibility());
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.ttdp_report_original_link)).setText("not a link");
        ((EditText) activity.findViewById(R.id.ttdp_report_reporter_name_edit)).setText("Li");
        ((EditText) activity.findViewById(R.id.ttdp_report_reporter_phone_edit)).setText("123");
        ((EditText) activity.findViewById(R.id.ttdp_report_reporter_mail_edit)).setText("li@example.org");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(activity.getString(R.string.ttdp_report_original_correct_link_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());

        ((EditText) activity.findViewById(R.id.ttdp_report_original_link)).setText("https://video.example/v/1");
        submit.performClick();
        waitFor(() -> results.size() > 1);
        assertEquals("true {group_id=4242}", results.get(1));
        assertEquals(Integer.valueOf(1), standin.routes.ContentRoutes.REPORTS.get(4242L));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherReasonHidesTheCopyrightFieldsAndAnAuthorReportAnswersWithTheAuthor() throws Exception {
        DPReportActivity activity = open("2201", 77L);
        pick(activity, 0);
        Button submit = activity.findViewById(R.id.ttdp_btn_report_commit);
        assertEquals(View.GONE, activity.findViewById(R.id.ttdp_report_reporter_profile).getVisibility());
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> results.size() > 1);
        assertEquals("true {author_id=}", results.get(1));
        assertEquals(Integer.valueOf(1), standin.routes.ContentRoutes.REPORTS.get(77L));
    }
}
