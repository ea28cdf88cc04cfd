/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) package of one channel: its access
 * key, channel, the server's version and the version found locally, the kind of package (zip,
 * single file, archive) and where its full file and its patch from the local version are served.
 */
package com.bytedance.geckox.model;

import java.util.ArrayList;
import java.util.List;

public class UpdatePackage {
    private String accessKey;
    private String channel;
    private long version;
    private transient long localVersion;
    /** The sync tags of the requests that asked for this package. */
    private List<String> from = new ArrayList<>();
    /** 0 a zip archive, 1 a single file, 2 an archive kept as it is. */
    private int packageType;
    /** The channel group the package was deployed for, when it came by group. */
    private String groupName;
    private Package fullPackage;
    private Package patch;

    /** One file of a package: its id, where it is served and its md5. */
    public static class Package {
        private long id;
        private String url;
        private String md5;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

    public int getPackageType() {
        return packageType;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public Package getPatch() {
        return patch;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersion() {
        return version;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getFrom() {
        return from;
    }
}
