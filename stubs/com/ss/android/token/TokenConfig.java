/*
 * Stand-in for the account token SDK's (com.ss.android.token, can't be had) config: the hosts
 * whose requests carry the session token, and whether token handling is on.
 */
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public final class TokenConfig {
    final List<String> hosts = new ArrayList<>();
    boolean enabled;

    public TokenConfig hosts(List<String> hosts) {
        this.hosts.clear();
        if (hosts != null) {
            for (String host : hosts) {
                if (host != null && !host.isEmpty()) {
                    this.hosts.add(host);
                }
            }
        }
        return this;
    }

    public TokenConfig enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
