package app.drama.base;

/**
 * The drama lists' MVP roles: a view, and a presenter that drives one.
 */
public interface BaseContract {
    interface BaseView {
    }

    interface BasePresenter {
    }
}
