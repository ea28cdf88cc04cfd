package lizard.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 and hex helpers of the offline-resource package check.
 */
public class Md5Utils {

    /** The MD5 of the text's UTF-8 bytes, as lowercase hex. */
    public static String md5(String text) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The hex of the text's UTF-8 bytes. */
    public static String toHex(String text) {
        return toHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
