/*
 * View contract that ReportFragment implements, adding nothing to BaseContract.BaseView.
 */
package app.report;

import app.mvp.BaseContract;

public interface ReportViewContract extends BaseContract.BaseView {
}
