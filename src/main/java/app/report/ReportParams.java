/*
 * Carries the inputs for a report page: a callback for lifecycle and result events, the target
 * item, a reason code, top padding in dp, the report type and the report id. Setters return this,
 * so calls chain from create.
 */
package app.report;

import app.mvp.BaseFragment;
import app.entity.FavoriteItem;

import java.util.Map;

public class ReportParams {
    public ReportCallback callback;

    public FavoriteItem target = null;

    public int reasonCode = 0;

    public float topPadding;
    /**
     * Defaults to null. ReportFragment switches on it, so it must be set before that fragment
     * builds its view or dispatches a result.
     */
    public String reportType = null;
    public String reportId = "";


    public static ReportParams create() {
        return new ReportParams();
    }

    /**
     * Copies every field into a new instance. callback and target are the same object references,
     * not duplicates.
     */
    public static ReportParams copy(ReportParams params) {
        return ReportParams.create()
                .setTopPadding(params.topPadding)
                .setCallback(params.callback)
                .setReportType(params.reportType)
                .setReportId(params.reportId)
                .setTarget(params.target)
                .setReasonCode(params.reasonCode);
    }

    public interface ReportCallback {

        void onAttached(BaseFragment contract);

        void onDetached(BaseFragment contract);

        void onReported(boolean isSucceed, Map<String, Object> data);
    }

    public ReportParams setTopPadding(float topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public ReportParams setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
        return this;
    }

    public ReportParams setCallback(ReportCallback callback) {
        this.callback = callback;
        return this;
    }

    public ReportParams setTarget(FavoriteItem target) {
        this.target = target;
        return this;
    }

    public ReportParams setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    public ReportParams setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }
}
