/*
 * Callbacks a presenter uses to show loading state and messages.
 */
package app.mvp;

public interface View2 {

    void showLoading();

    void hideLoading();

    void toast(String msg);
}
