/*
 * Error answer holding a message, a type and a local code beside the inherited one.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

public class ErrorInfo extends ApiResult<Object> {

    private String message;
    private int type;
    private int code;

    /**
     * Overrides the inherited setter, so this value stays local and only setRet reaches the
     * inherited code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /** The answer's own code ("ret"), the one isSuccess reads. */
    public void setRet(int ret) {
        super.setCode(ret);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }
}
