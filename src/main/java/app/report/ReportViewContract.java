package app.report;

import app.dp.base.core.ui.mvp.page.BaseContract;

/**
 * View contract for the report page.
 */
public interface ReportViewContract extends BaseContract.BaseView {
}
