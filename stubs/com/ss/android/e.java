// Stand-in for the passport SDK's name/value pair (com.ss.android.e, not served): one request parameter or header, a name and its value.
package com.ss.android;

public class e {
    private final String name;
    private final String value;

    public e(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
