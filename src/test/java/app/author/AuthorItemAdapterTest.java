package app.author;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ItemFactory;
import app.adapter.ItemViewHolder;
import app.adapter.ListAdapter;
import app.adapter.ViewItem;
import app.entity.MixInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthorItemAdapterTest {

    private static MixInfo mix(String title) {
        MixInfo info = new MixInfo();
        info.setTitle(title);
        return info;
    }

    private RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void mixTitlesLongerThanSevenAreCutAndClicksReportTheEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorItemAdapter adapter = new AuthorItemAdapter(new ItemFactory() {
            @Nullable
            @Override
            public ViewItem<Object> createItem(@Nullable Object o) {
                return o instanceof MixInfo ? (ViewItem) new AuthorTitleItem((MixInfo) o) : null;
            }
        });
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, ItemViewHolder holder, int position) {
                clicked.add(data);
            }

            @Override
            public boolean onItemLongClick(View v, Object data, ItemViewHolder holder, int position) {
                return false;
            }
        });
        MixInfo longMix = mix("ABCDEFGHIJ");
        adapter.addItems(Arrays.asList(mix("短合集"), "not a mix", longMix, mix("1234567")));
        assertEquals("entries without an item are left out", 3, adapter.getItemCount());

        RecyclerView list = show(activity, adapter);
        assertEquals("短合集", title(list, 0));
        assertEquals("ABCDEFG...", title(list, 1));
        assertEquals("1234567", title(list, 2));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.<Object>asList(longMix), clicked);
        assertEquals(1, adapter.indexOf(longMix));
    }

    @Test
    public void blockedAuthorShowsOneBlockRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyAuthorAdapter adapter = new EmptyAuthorAdapter();
        assertEquals(1, adapter.getItemCount());
        RecyclerView list = show(activity, adapter);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals((int) (300 * activity.getResources().getDisplayMetrics().density), row.getLayoutParams().height);
    }

    private static String title(RecyclerView list, int position) {
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ttdp_draw_mix_title);
        return view.getText().toString();
    }
}
