package app.drama.detail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.entity.FavoriteItem;

/**
 * The episode sheet of the drama feed: its title, the end-of-list row only while loading is off
 * (once), and a tap on an episode reported and closing the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawMixDialogTest {

    private static FavoriteItem episode(String title) {
        FavoriteItem item = new FavoriteItem();
        item.setTitle(title);
        return item;
    }

    @Test
    public void footerOnlyWhileLoadingIsOffAndATapPicksTheEpisode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        DrawMixDialog dialog = new DrawMixDialog(activity);
        dialog.setItems(new ArrayList<Object>(Arrays.asList(episode("第1集"), episode("第2集"))));
        dialog.setSeriesTitle("剧");
        dialog.setLatestEpisode(2);
        dialog.setSelectedPosition(1);
        dialog.setListener(new DrawMixDialog.MixDialogListener() {
            @Override public void onRefresh() { }
            @Override public void onLoadMore() { }
            @Override public void onItemClick(int position) { picked.add(position); }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("剧·更新至2集", ((TextView) dialog.findViewById(R.id.ttdp_draw_mix_dialog_title)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.ttdp_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        dialog.setLoadEnabled(false);
        dialog.setLoadEnabled(true);
        dialog.setLoadEnabled(false);
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), picked);
        assertFalse(dialog.isShowing());
    }
}
