package dp.api.result;

/**
 * The text shown for a content request's error code when the server gives none.
 */
public class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case -1:
                return "网络请求失败";
            case -2:
                return "数据解析失败";
            case -3:
                return "暂无数据";
            case -4:
                return "网络不可用";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
