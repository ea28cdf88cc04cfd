/*
 * Carries the status code of a server resource package update check. ResourceManager sends code 4
 * for throttled requests.
 */
package lucky.download;

/**
 * 服务器资源包更新状态
 */
public class UpdateResult {
    /**
     * 状态码
     */
    public int code;

    public UpdateResult(int code) {
        this.code = code;
    }
}
