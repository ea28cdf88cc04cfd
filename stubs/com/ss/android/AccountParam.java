// Stand-in for the passport SDK's account header (com.ss.android, not served): one header name and value that names the signed-in account.
package com.ss.android;

public class AccountParam {
    private final String key;
    private final String value;

    public AccountParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
