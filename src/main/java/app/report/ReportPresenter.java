package app.report;

import app.mvp.BasePresenterImpl;

/**
 * The report page's presenter: it keeps the page while it is shown; the page sends the report
 * itself.
 */
public class ReportPresenter extends BasePresenterImpl implements ReportPage {
}
