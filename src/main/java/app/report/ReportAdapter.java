/*
 * Recycler adapter with a single item view, ReasonItemHolder, which forwards reason picks to an
 * OnReasonSelectedListener.
 */
package app.report;

import android.content.Context;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ViewHolderBase;
import app.sdk.core.module.model.ReasonItem;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter {

    private ReasonItemHolder reasonHolder;

    public ReportAdapter(Context context, List<Object> dataList, ReportAdapter.OnReasonSelectedListener listener) {
        super(context);
        setData(dataList);
        // reasonHolder is assigned inside getItemViews, so the listener is attached only if that
        // method has run by this point.
        if (reasonHolder != null) {
            reasonHolder.setListener(listener);
        }
    }

    @Override
    public List<ViewHolderBase> getItemViews() {
        List<ViewHolderBase> list = new ArrayList<>();
        // Keeps a reference to the holder so the constructor can hand it the listener.
        list.add(reasonHolder = new ReasonItemHolder());
        return list;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int position, ReasonItem reason, int previousPosition, boolean isCopyright);
    }

}
