/*
 * Lifecycle, layout, progress, paging and log callbacks that a view receives from its container;
 * none of them return a value.
 */
package app.ui.view;

/**
 * 视图监听
 */
public interface ViewListener {

    void onShow();

    void onLayout(int left, int top);

    void onSizeChanged(int w, int h);

    void onHide();

    void onProgress(long progress);

    void onPageSelected(int pos);

    void onLog(int type, String msg, Throwable e);

    void onDestroy();
}
