/*
 * Stand-in for the account token SDK's (com.ss.android.token, can't be had) header pair: one
 * response header handed to the SDK.
 */
package com.ss.android.token;

public final class TokenHeader {
    public final String name;
    public final String value;

    public TokenHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
