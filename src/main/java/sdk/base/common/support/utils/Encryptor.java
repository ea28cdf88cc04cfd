package sdk.base.common.support.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a payload under a 32-hex-character key: AES-128-CBC, the key's 16 bytes as the AES key
 * and its first 16 characters as the IV.
 */
public final class Encryptor {
    private Encryptor() {
    }

    public static byte[] encrypt(String text, String key) {
        try {
            byte[] keyBytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                keyBytes[i] = (byte) Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.US_ASCII)));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot encrypt under key", e);
        }
    }
}
