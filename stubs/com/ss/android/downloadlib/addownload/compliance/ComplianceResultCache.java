// Stand-in for the downloader library's compliance answers by download url (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload.compliance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComplianceResultCache {
    private static final ComplianceResultCache INSTANCE = new ComplianceResultCache();

    private final Map<String, ComplianceResult> byUrl = new ConcurrentHashMap<>();
    private final Map<Long, ComplianceResult> byId = new ConcurrentHashMap<>();

    public static ComplianceResultCache getInstance() {
        return INSTANCE;
    }

    /** A stable id for the answer of url, used to find it again from a dialog. */
    public static long getResultId(String url) {
        return url == null ? 0 : url.hashCode() & 0xffffffffL;
    }

    public void putComplianceResult(String url, ComplianceResult result) {
        if (url == null || result == null) {
            return;
        }
        byUrl.put(url, result);
        byId.put(getResultId(url), result);
    }

    public void removeComplianceResult(String url) {
        if (url == null) {
            return;
        }
        byUrl.remove(url);
        byId.remove(getResultId(url));
    }

    public ComplianceResult getComplianceResult(String url) {
        return url == null ? null : byUrl.get(url);
    }

    public ComplianceResult getComplianceResult(long resultId) {
        return byId.get(resultId);
    }
}
