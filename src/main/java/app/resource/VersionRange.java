/*
 * Checks whether a dotted numeric version lies between a minimum and a maximum, inclusive. Either
 * bound may be the literal "all", meaning no limit on that side.
 */
package app.resource;

import java.io.Serializable;

public class VersionRange implements Serializable {
    public String minVersion;
    public String maxVersion;

    public VersionRange(String minVersion, String maxVersion) {
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    /**
     * Compares segment by segment as integers. When one version runs out of segments, the shorter
     * one counts as lower: "1.2" vs "1.2.0" gives -1. A non-numeric segment makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int compareVersion(String version, String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        int max = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < max; i++) {
            if (i >= parts.length) {
                return -1;
            }
            if (i >= otherParts.length) {
                return 1;
            }
            if (Integer.parseInt(parts[i]) < Integer.parseInt(otherParts[i])) {
                return -1;
            }
            if (Integer.parseInt(parts[i]) > Integer.parseInt(otherParts[i])) {
                return 1;
            }
        }
        return 0;
    }

    public boolean isInRange(String version) {
        // Both bounds are inclusive: with min "1.0" and max "2.0", "2.0" is in range, but "2.0.1"
        // is not.
        return (this.minVersion.equals("all") || compareVersion(version, this.minVersion) >= 0) && (this.maxVersion.equals("all") || compareVersion(version, this.maxVersion) <= 0);
    }
}
