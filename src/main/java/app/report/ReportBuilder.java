package app.report;

import java.util.Map;

import app.entity.FavoriteItem;
import lib.ui.base.RequestError;

/**
 * What a report page is about (category, item, scene) and who hears how it went.
 */
public class ReportBuilder {
    public String category;
    public FavoriteItem feed;
    public String scene;
    public ReportCallback callback;

    /**
     * The report page's progress: shown, the result of the report, hidden.
     */
    public interface ReportCallback {
        void onPageShow(RequestError error);

        void onReportResult(boolean success, Map<String, Object> extra);

        void onPageHide(RequestError error);
    }

    public static ReportBuilder create() {
        return new ReportBuilder();
    }

    public ReportBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public ReportBuilder setFeed(FavoriteItem feed) {
        this.feed = feed;
        return this;
    }

    public ReportBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public ReportBuilder setCallback(ReportCallback callback) {
        this.callback = callback;
        return this;
    }
}
