/*
 * Parses strings such as 1.4.2-rc.3 into dotted numeric parts and a release channel. Versions are
 * ordered by build number, then by numeric parts, then by channel. compareTo only casts and
 * delegates, so sorting uses the same rules.
 */
package i.g.a.c.semver;

import android.text.TextUtils;

public class Version implements Comparable {

    public enum Channel {
        STABLE,
        RC,
        ALPHA;
    }

    private String raw;
    private int build;
    private Channel channel = Channel.STABLE;

    private String[] mainParts = null;
    private String[] preReleaseParts = null;

    public Version(String version, int build) {
        this.build = build;
        this.raw = version;
        if (TextUtils.isEmpty(version)) {
            return;
        }

        String[] parts = this.raw.split("-");
        mainParts = parts[0].split("\\.");

        // Only the text between the first and second dash counts as pre-release, and labels other
        // than rc or alpha leave the channel STABLE.
        if (parts.length > 1) {
            preReleaseParts = parts[1].split("\\.");
            if ("rc".equalsIgnoreCase(preReleaseParts[0])) {
                channel = Channel.RC;
            } else if ("alpha".equalsIgnoreCase(preReleaseParts[0])) {
                channel = Channel.ALPHA;
            }
        }
    }

    public int compareVersions(Version target) {
        if (build - target.build != 0) {
            return build - target.build;
        }
        // mainParts is null for empty strings, so these checks come first; at equal build, an
        // empty version sorts below a non-empty one.
        if (TextUtils.isEmpty(raw) && TextUtils.isEmpty(target.raw)) {
            return 0;
        } else if (TextUtils.isEmpty(target.raw)) {
            return 1;
        } else if (TextUtils.isEmpty(raw)) {
            return -1;
        } else if (raw.equals(target.raw)) {
            return 0;
        }
        int k = Math.min(mainParts.length, target.mainParts.length);
        for (int i = 0; i < k; i++) {
            // Parts compare as integers, so 1.10 is above 1.9; every part must be decimal or
            // parseInt throws NumberFormatException.
            int diff = Integer.parseInt(mainParts[i]) - Integer.parseInt(target.mainParts[i]);
            if (diff != 0) {
                return diff;
            }
        }
        // When the shared parts are equal, the longer version wins, so 1.2.0 sorts above 1.2.
        if (mainParts.length > k) {
            return 1;
        } else if (target.mainParts.length > k) {
            return -1;
        }
        // Within the same channel the second pre-release number decides, so rc.4 against rc.2
        // gives 2; across channels STABLE ranks above RC, and RC ranks above ALPHA.
        if (channel == Channel.STABLE && target.channel == Channel.STABLE) {
            return 0;
        } else if ((channel == Channel.RC && target.channel == Channel.RC) || (channel == Channel.ALPHA && target.channel == Channel.ALPHA)) {
            
            return Integer.parseInt(preReleaseParts[1]) - Integer.parseInt(target.preReleaseParts[1]);
        } else if (channel == Channel.STABLE) {
            return 1;
        } else if (target.channel == Channel.STABLE) {
            return -1;
        } else if (channel == Channel.RC) {
            return 1;
        }
        return -1;
    }

    @Override
    public int compareTo(Object o) {
        return compareVersions((Version) o);
    }
}
