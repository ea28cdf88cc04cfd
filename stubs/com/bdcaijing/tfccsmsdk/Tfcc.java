/*
 * Stand-in for the SM-crypto SDK's (com.bdcaijing.tfccsmsdk, can't be had) engine Tfcc: encrypts a
 * payment field with a public key (b) and decrypts with a key (e). The engine and its keys are not
 * here, so every call refuses: it writes ERR_NO_ENGINE into errorCode[0] and gives null, and the
 * callers report the failure and send nothing encrypted.
 */
package com.bdcaijing.tfccsmsdk;

public class Tfcc {
    /** The code written into errorCode[0] when the engine can't run. */
    public static final int ERR_NO_ENGINE = 1001;

    /** Encrypts data with publicKey; null when it can't. */
    public String b(String publicKey, String data, int[] errorCode) {
        return refuse(errorCode);
    }

    /** Decrypts data with key; null when it can't. */
    public String e(String key, String data, int[] errorCode) {
        return refuse(errorCode);
    }

    private static String refuse(int[] errorCode) {
        if (errorCode != null && errorCode.length > 0) {
            errorCode[0] = ERR_NO_ENGINE;
        }
        return null;
    }
}
