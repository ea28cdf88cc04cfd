/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) package of one channel: its access
 * key, channel, the server's version and the version found locally.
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

    public List<String> getFrom() {
        return from;
    }
}
