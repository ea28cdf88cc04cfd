package ads.utils;

import org.json.JSONObject;

/**
 * 分析返回信息的工具类
 */
public class ResponseUtils {
    /**
     * 判断返回值是否成功
     *
     * @param data response信息
     * @return 是否成功
     */
    public static boolean isSuccess(JSONObject data) {
        // A missing err_no counts as -1, so only an explicit zero is success; null data is
        // failure.
        return data != null && data.optInt("err_no", -1) == 0;
    }
}
