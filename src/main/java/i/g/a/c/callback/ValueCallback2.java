package i.g.a.c.callback;

/**
 * 普通返回的结果回调.
 *
 * @param <T> 结果的类型
 */
public interface ValueCallback2<T> {
    /**
     * 典型回调成功处理.
     *
     * @param data 请求解析后的数据
     */
    void onSuccess(T data);

    /**
     * 典型回调失败处理.
     *
     * @param errorCode 错误码
     * @param errorMsg  错误文案
     */
    void onFailure(String errorCode, String errorMsg);
}
