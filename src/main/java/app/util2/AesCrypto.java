/*
 * AES in ECB mode with PKCS5 padding over byte arrays, keyed directly by the password's bytes in
 * the platform default charset. Every failure is printed and returns null instead of throwing.
 */
package app.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	public static byte[] encryptString(String s, String key) {
		try {
			return encrypt(s.getBytes("utf-8"), key);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] encrypt(byte[] content, String password) {
		try {
			// The password's byte length must be 16, 24 or 32, a valid AES key size, or init
			// throws and null is returned.
			SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), "AES");
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			return aes.doFinal(content);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decrypt(byte[] content, String password) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), "AES");
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return aes.doFinal(content);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
