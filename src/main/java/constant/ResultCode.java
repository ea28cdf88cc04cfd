/*
 * Pairs an immutable integer code with a message, and holds shared constants: a success code of
 * zero, negative error codes and user-facing Chinese messages. Nothing in this class links a
 * constant code to a constant message; a pairing exists only where a caller builds one through the
 * constructor.
 */
package constant;

public class ResultCode {
    private final int code;
    private final String msg;

    public static final int MAX_RETRY_COUNT = 100;

    ///////////返回值/////////
    public static final int CODE_SUCCESS = 0;
    /**
     * Error codes are negative, which keeps them apart from CODE_SUCCESS at zero.
     */
    public static final int CODE_ERROR_202 = -202;
    public static final int CODE_ERROR_203 = -203;
    public static final int CODE_ERROR_204 = -204;
    public static final int CODE_ERROR_205 = -205;
    public static final int CODE_ERROR_206 = -206;
    public static final int CODE_ERROR_1004 = -1004;

    public static final String MESSAGE_SUCCESS = "成功";
    public static final String MESSAGE_CANCELLED = "您好，您已取消操作";
    public static final String MESSAGE_SYSTEM_ERROR = "系统错误，请稍后再试";
    public static final String MESSAGE_PARAM_ERROR = "参数错误";
    public static final String MESSAGE_SDK_NOT_INITIALIZED = "SDK还未初始化完成";
    public static final String MESSAGE_CHECK_NETWORK = "请检查网络连接";
    public static final String MESSAGE_NOT_LOGGED_IN = "当前为未登录状态";

    /**
     * Unlike the constants above it, this message is written as Unicode escapes.
     */
    public static final String MESSAGE_NETWORK_ERROR = "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u4FDD\u6301\u7F51\u7EDC\u8FDE\u63A5\u7545\u901A\uFF0C\u518D\u91CD\u65B0\u64CD\u4F5C";

    /**
     * Code and message are stored as given, with no validation, and cannot change afterwards.
     */
    public ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
