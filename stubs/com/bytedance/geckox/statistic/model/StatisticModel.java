/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) statistic models: the record of
 * one failed package download (url, reason, time spent).
 */
package com.bytedance.geckox.statistic.model;

public class StatisticModel {

    public static class PackageStatisticModel {

        public static class DownloadFailRecords {
            public String url;
            public String reason;
            public long duration;

            public DownloadFailRecords(String url, String reason, long duration) {
                this.url = url;
                this.reason = reason;
                this.duration = duration;
            }
        }
    }
}
