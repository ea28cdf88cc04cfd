package app.util;

import java.security.MessageDigest;

/**
 * The MD5 of an app signing certificate, in lower-case hex.
 */
public class SignatureHasher {

    public static String hash(byte[] certificate) {
        if (certificate == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(certificate);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
