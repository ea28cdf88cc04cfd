/*
 * Immutable pair of strings compared by value; either part may be null, and equals and hashCode
 * both accept nulls.
 */
package com.ss.android.token;

public final class TokenPair {

    private final String key;

    private final String value;

    public TokenPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TokenPair.class != obj.getClass()) {
            return false;
        }
        TokenPair tokenPair = (TokenPair) obj;
        if (!(this.key != null ? this.key.equals(tokenPair.key) : tokenPair.key == null)) {
            return false;
        }
        // Two null values count as equal; a null and a non-null value do not.
        return (this.value != null ? !this.value.equals(tokenPair.value) : tokenPair.value != null) ? false : true;
    }

    @Override
    public int hashCode() {
        // Null parts hash as 0, keeping this consistent with equals.
        return (31 * (this.key != null ? this.key.hashCode() : 0)) + (this.value != null ? this.value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Nulls print as empty text, so a null value and an empty value both give "key: " despite
        // being unequal.
        return (this.key != null ? this.key : "") + ": " + (this.value != null ? this.value : "");
    }
}
