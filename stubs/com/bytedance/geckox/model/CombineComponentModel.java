/*
 * Stand-in for the offline-package SDK's (com.bytedance.geckox) check answer data: the packages to
 * update, the global config (check intervals) and the clean strategies (channels to remove, by
 * access key).
 */
package com.bytedance.geckox.model;

import com.bytedance.geckox.policy.loop.model.LoopInterval;

import java.util.List;
import java.util.Map;

public class CombineComponentModel {
    private List<UpdatePackage> packages;
    private GlobalConfig globalConfig;
    private Map<String, List<String>> universalStrategies;

    public List<UpdatePackage> getPackages() {
        return packages;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig == null ? new GlobalConfig() : globalConfig;
    }

    public Map<String, List<String>> getUniversalStrategies() {
        return universalStrategies;
    }

    public static class GlobalConfig {
        private Map<String, LoopInterval> checkUpdate;

        public Map<String, LoopInterval> getCheckUpdate() {
            return checkUpdate;
        }
    }
}
