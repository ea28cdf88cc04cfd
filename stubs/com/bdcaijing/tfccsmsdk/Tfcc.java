/*
 * Stand-in for the SM-crypto SDK (com.bdcaijing.tfccsmsdk.Tfcc, can't be had): its SM2 engine is not
 * here, so every encrypt (b) and decrypt (e) call fails the way the SDK reports a failure: the error
 * code goes into status[0] and the answer is empty. It holds no key and decodes nothing.
 */
package com.bdcaijing.tfccsmsdk;

public class Tfcc {
    /** The code written when the engine is missing. */
    public static final int ERROR_NO_ENGINE = -100;

    /** Encrypts data with the public key; here always empty, with the failure code in status[0]. */
    public String b(String publicKey, String data, int[] status) {
        return fail(status);
    }

    /** Decrypts data with the key; here always empty, with the failure code in status[0]. */
    public String e(String key, String data, int[] status) {
        return fail(status);
    }

    private static String fail(int[] status) {
        if (status != null && status.length > 0) {
            status[0] = ERROR_NO_ENGINE;
        }
        return "";
    }
}
