/*
 * Error codes 40000 to 40004, each paired with a message string, for reporting ad failures.
 */
package ad.network;

public enum AdErrorCode {

    LOAD_ERROR(40000, "LGClientBidding "),
    AD_ERROR(40001, "LGClientBidding ad error"),
    VIDEO_ERROR(40002, "LGClientBidding render fail"),
    RENDER_FAIL(40003, "LGClientBidding video error"),
    SHOW_ERROR(40004, "LGClientBidding video error");

    public int code;
    public String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
