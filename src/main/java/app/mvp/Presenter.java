/*
 * Contract for binding a presenter to a View2 and releasing it.
 */
package app.mvp;

public interface Presenter<T extends View2> {

    void attachView(T view);

    void detach();

}
