package app.ui.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The header and footer wrapper passes the inner list's changes on at positions past its headers. */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    @Test
    public void anInnerMoveIsPassedOnAsAMovePastTheHeaders() {
        Context context = RuntimeEnvironment.getApplication();
        ExtendRecyclerView.FixedViewInfo header = new ExtendRecyclerView.FixedViewInfo();
        header.view = new View(context);
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        };
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(new ArrayList<>(Collections.singletonList(header)), null, inner);
        List<String> seen = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                seen.add("moved " + fromPosition + " " + toPosition + " " + itemCount);
            }
        });

        // The last of five items moves to the top: behind the one header, from 5 to 1.
        inner.notifyItemMoved(4, 0);
        assertEquals("[moved 5 1 1]", seen.toString());
    }
}
