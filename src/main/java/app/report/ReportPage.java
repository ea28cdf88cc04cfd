/*
 * Presenter contract for the report page, adding nothing to BaseContract.BasePresenter.
 */
package app.report;

import app.mvp.BaseContract;

public interface ReportPage extends BaseContract.BasePresenter {

}
