/*
 * Callbacks shared by ad displays: shown with its ecpm text, failure, click and close.
 */
package app.ad.callback;

public interface AdShowListener {

    /**
     * 广告展示后调用
     */
    void onShow(String ecpm);

    /**
     * 展示失败时调用
     */
    void onError(int code, String msg);

    /**
     * 在发生点击事件时回调
     */
    void onClick();

    /**
     * 广告关闭时调用
     */
    void onClose();


}
