package app.report;

import android.widget.RadioButton;

import com.alralin.nounsdk.noun_lite.R;

import app.adapter.ReasonViewHolder;
import app.adapter.ViewHolderBase;
import app.sdk.core.module.model.ReasonItem;

/**
 * A report reason row: a radio button with the reason's text. Picking one tells the listener the
 * new position, the reason, the position picked before (-1 for none; the page unchecks it) and
 * whether the reason asks for the original link and the reporter's contact (copyright, code 321).
 */
public class ReasonItemHolder extends ViewHolderBase {
    static final int CODE_COPYRIGHT = 321;

    private ReportAdapter.OnReasonSelectedListener listener;
    private int selectedPosition = -1;

    public void setListener(ReportAdapter.OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_report_reason;
    }

    @Override
    public void bindView(ReasonViewHolder holder, Object model, final int position) {
        final ReasonItem reason = (ReasonItem) model;
        RadioButton button = (RadioButton) holder.getView(R.id.ttdp_item_radio_btn);
        button.setOnCheckedChangeListener(null);
        button.setText(reason.getText());
        button.setChecked(position == selectedPosition);
        button.setOnClickListener(v -> select(reason, position));
    }

    @Override
    public void onItemClick(ReasonViewHolder holder, Object model, int position) {
        ((RadioButton) holder.getView(R.id.ttdp_item_radio_btn)).setChecked(true);
        select((ReasonItem) model, position);
    }

    private void select(ReasonItem reason, int position) {
        if (position == selectedPosition) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (listener != null) {
            listener.onReasonSelected(position, reason, previous, reason.getCode() == CODE_COPYRIGHT);
        }
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        return model instanceof ReasonItem;
    }
}
