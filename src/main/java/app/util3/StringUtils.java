package app.util3;

/**
 * 字符串相关工具类
 */

public class StringUtils {
    /**
     * 判断字符串是否为空
     *
     * @param str 要判断的字符串
     * @return true 为空或无长度
     */
    public static boolean isEmpty(String str) {
        // Null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }
}
