package app.base.mvp

/**
 * The episode page's MVP roles: the page's view and the presenter bound to it.
 */
interface BaseContract {
    interface IView

    interface BasePresenter<V : IView>
}
