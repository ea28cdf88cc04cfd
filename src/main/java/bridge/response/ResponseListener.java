package bridge.response;

/**
 * Success and failure both carry a name and the response data.
 */
public interface ResponseListener {

    /**
     * 成功回调
     *
     * @param name 名称
     * @param data 回调数据
     */
    void onSuccess(String name, BridgeResponse data);

    /**
     * 失败回调
     *
     * @param name 名称
     * @param data 回调数据
     */
    void onFailure(String name, BridgeResponse data);

}
