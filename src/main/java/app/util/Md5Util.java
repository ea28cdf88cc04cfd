/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex; null or empty
 * input gives an empty string.
 */
package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * Produces MD5 hashes.
 */
public class Md5Util {

	private Md5Util() {

	}

	/**
	 * @param data
	 *            for encoding
	 * @return encoded MD5
	 */
	public static String md5(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		MessageDigest messageDigest = null;
		try {
			messageDigest = java.security.MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(data.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] resultByte = messageDigest.digest();

		StringBuffer sb = new StringBuffer();
		// Each byte is masked with 0xFF to drop sign extension and is padded to two hex digits, so
		// the 16-byte digest gives 32 characters; for example, byte 0x0A becomes "0a", not "a".
		for (int i = 0; i < resultByte.length; i++) {

			if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & resultByte[i]));
			}
		}
		return sb.substring(0, sb.length()).toString();
	}

}
