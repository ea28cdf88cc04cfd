/*
 * Immutable serializable string pair used as an entry of AdData's item list.
 */
package app.ad.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
