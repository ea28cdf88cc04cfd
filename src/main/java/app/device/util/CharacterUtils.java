/*
 * String helpers: a length that accepts null, reading a whole stream into text, lowercase hex
 * encoding, joining arrays, and an MD5 hex digest built on toHex. Stream-reading and hashing
 * failures are logged through Logger2 rather than thrown. Callers therefore get partial text or
 * null instead of an exception.
 */
package app.device.util;

import webx.core.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 对象工具类
 */
public class CharacterUtils {
    public static final String TAG = "CharacterUtils";

    /**
     * 获取字符串长度
     */
    public static int length(String string) {
        if (string == null) return 0;
        return string.length();
    }

    /**
     * InputStream转成String
     *
     * @param charsetName 字符集名称
     */
    public static String readStream(InputStream stream, String charsetName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream, charsetName));

            String thisLine;
            // readLine strips line terminators and "\n" is appended after each line, so "a\r\nb"
            // becomes "a\nb\n" and any non-empty result ends with a newline.
            while ((thisLine = br.readLine()) != null) {
                sb.append(thisLine).append("\n");
            }
            br.close();
            stream.close();
        } catch (IOException e) {
            Logger2.warn(TAG, "toString", e);
        }
        return sb.toString();
    }

    /**
     * InputStream转成String
     *
     * @param stream    输入流
     */
    public static String readStream(InputStream stream) {
        return readStream(stream, "utf-8");
    }

    //byte[]数组转换为16进制的字符串
    public static String toHex(byte... bytes) {
        char[] HexCode = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Each byte produces two characters, so an empty input gives an empty string.
        char[] outBuff = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            int a = bytes[i];
            // For example, byte 0xAB arrives as -85 and becomes 171; 171 >>> 4 is 10, giving 'a',
            // and 171 & 0x0F is 11, giving 'b', so the output is "ab".
            if (a < 0) a = 256 + a; //如果发现字节数据为负，则+256转为正整数，便于位运算
            outBuff[index++] = HexCode[a >>> 4]; //取字节高四位
            outBuff[index++] = HexCode[a & 0x0F]; //取字节低四位
        }
        return new String(outBuff);
    }

    /**
     * 将对象数组转换成字符串
     */
    public static String deepToString(Object[] array) {
        return Arrays.deepToString(array);
    }

    /**
     * 将字符串数组串联
     * @param array 字符串数组
     * @param separator 分隔符
     * @return 返回串联后的字符串
     */
    public static String join(Object[] array, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // The separator goes only between elements, so {"a", "b"} with "," gives "a,b"; a null
            // element is appended as "null".
            if (i > 0) builder.append(separator);
            builder.append(array[i]);
        }
        return builder.toString();
    }

    /**
     *  计算md5值
     * @param text 需要计算的字符串
     */
    public static String md5(String text) {

        try {
            // Null or empty text returns null before any hashing happens, and so does any
            // exception thrown below.
            if (text == null || text.length() == 0) return null;
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(text.getBytes("UTF-8"));
            // MD5 produces 16 bytes, so the result is 32 lowercase hex characters.
            return toHex(messagedigest.digest());
        } catch (Exception e) {
            Logger2.warn(TAG, e);
            return null;
        }
    }

}
