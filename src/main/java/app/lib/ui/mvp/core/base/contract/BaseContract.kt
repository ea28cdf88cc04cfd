package app.lib.ui.mvp.core.base.contract

/**
 * The drama list and pendant screens' MVP roles: a view the presenter fills and the presenter a
 * fragment creates.
 */
interface BaseContract {
    interface BaseView

    interface BasePresenter
}
