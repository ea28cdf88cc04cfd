package follow;

/**
 * Receives the response code after both successful and failed requests.
 */
public interface ActionCallback {

    /**
     * 关注或取关请求的结果回调
     *
     * @param err_no 接口返回的err_no
     */
    public void onError(int err_no);


}
