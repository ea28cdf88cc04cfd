/*
 * Static helpers that hash strings with SHA-256 and convert byte arrays to and from lowercase hex,
 * so binary data can travel as text.
 */
package lucky.download;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Writes two lowercase digits per byte, and negative bytes come out unsigned, so -1 becomes
     * "ff".
     */
    public static String toHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    /**
     * Hashes the UTF-8 bytes of the string, and returns null if the platform lacks SHA-256.
     */
    public static byte[] sha256(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return digest.digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Odd lengths return null. Otherwise each pair is parsed in base 16 and narrowed to a byte, so
     * "0aff" gives {10, -1}.
     */
    public static byte[] fromHex(String hexString) {
        if (hexString.length() % 2 == 1) {
            return null;
        }

        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }
}
