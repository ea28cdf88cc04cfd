package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The content SDK's crypto: request signing (nonce, SHA-1 signature over nonce, key and time),
 * random salts, AES text encryption keyed by the MD5 of a key string (the local caches and the
 * encrypted payloads the servers hand out), and MD5 hashes.
 */
public class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CryptoUtils() {
    }

    /** 16 random hex characters. */
    public static String generateNonce() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    /** A fresh random salt (16 hex characters). */
    public static String getSalt() {
        return generateNonce();
    }

    /** SHA-1 hex of the three values sorted and joined, as the content servers check it. */
    public static String sign(String nonce, String key, String timestamp) {
        String[] parts = {nonce == null ? "" : nonce, key == null ? "" : key, timestamp == null ? "" : timestamp};
        Arrays.sort(parts);
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return toHex(sha1.digest(TextUtils.join("", parts).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    /** The short (16 hex characters, the middle of the full MD5) hash of the text. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        return toHex(md5(text.getBytes(StandardCharsets.UTF_8))).substring(8, 24);
    }

    /** AES of the text under MD5(key), as Base64 without line breaks; null on bad input. */
    public static String encrypt(String text, String key) {
        if (text == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text {@link #encrypt} made under the same key, or null when it does not decrypt. */
    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
