package app.flexbox.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.flexlayout.FlexboxLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Labels that flow in wrapping rows, with a gap between neighbours and between rows only. */
@RunWith(RobolectricTestRunner.class)
public class FlexboxItemDecorationTest {

    @Test
    public void gapsGoBetweenItemsOfALineAndBetweenLinesNeverBeforeTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        FlexboxLayoutManager fm = new FlexboxLayoutManager(activity);
        fm.M(1);
        fm.D(0);
        fm.R(0);
        list.setLayoutManager(fm);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View label = new View(parent.getContext());
                label.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(label) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        FlexboxItemDecoration decoration = new FlexboxItemDecoration(activity);
        ShapeDrawable gap = new ShapeDrawable(new RectShape());
        gap.setIntrinsicWidth(20);
        gap.setIntrinsicHeight(10);
        decoration.setDivider(gap);
        list.addItemDecoration(decoration);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(250, 400));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 250, 400);

        // 100 + 20 + 100 fits 250; a third would not: lines of 2, 2 and 1.
        assertEquals(3, fm.b0().size());
        assertEquals(1, fm.Y(3));
        assertEquals(2, fm.Y(4));
        int[][] expected = {{0, 0}, {120, 0}, {0, 50}, {120, 50}, {0, 100}};
        for (int i = 0; i < 5; i++) {
            View child = fm.findViewByPosition(i);
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
        }
    }
}
