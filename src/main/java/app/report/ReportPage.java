package app.report;

import app.dp.base.core.ui.mvp.page.BaseContract;

/**
 * Presenter contract for the report page.
 */
public interface ReportPage extends BaseContract.BasePresenter {

}
