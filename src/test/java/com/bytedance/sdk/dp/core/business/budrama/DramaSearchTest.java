package com.bytedance.sdk.dp.core.business.budrama;

import static alvenix.TestViews.find;
import static alvenix.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alralin.nounsdk.core.activity.NounDramaSearchActivity;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import drama.route.NounRouter;
import standin.StandInServerTest;

/**
 * The drama search page the centre opens: a query goes to the content gateway's search through
 * DPDramaSearchViewModel and the found dramas are listed; a failed search lists none and does not
 * block the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaSearchTest extends StandInServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app context is kept once set; each test's application replaces the last one's.
        ProgramStart.initAppContext(app);
        DPSdk.init(app, "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
    }

    private static void search(EditText box, String query) {
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void queryListsTheMatchingDramasAndAFailedSearchListsNone() throws Exception {
        NounRouter.INSTANCE.openSearch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        NounDramaSearchActivity page = Robolectric.buildActivity(NounDramaSearchActivity.class, started).setup().get();
        View root = page.getWindow().getDecorView();
        final EditText box = find(root, EditText.class);
        final RecyclerView list = find(root, RecyclerView.class);
        assertNotNull(box);

        search(box, "古装短剧");
        until(() -> list.getAdapter().getItemCount() == 8);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("古装短剧1"));

        // An empty query fails at the server: nothing is listed, and the page takes the next query.
        search(box, " ");
        until(() -> list.getAdapter().getItemCount() == 0);
        search(box, "逆袭短剧3");
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
