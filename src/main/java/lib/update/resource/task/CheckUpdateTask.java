package lib.update.resource.task;

import android.util.Pair;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/**
 * Reads the local versions of every channel under each access key's cache folder
 * (folder/channel/version) and hands them on as the request's parameters.
 */
public class CheckUpdateTask extends EventSession<Object, Map<String, List<Pair<String, Long>>>> {
    static final String CACHE_DIRS = "cache_dirs";
    private Map<String, String> cacheDirs;

    @Override
    public void setup(Object... args) {
        cacheDirs = (Map<String, String>) args[0];
    }

    @Override
    public Object runUpdate(EventContext<Map<String, List<Pair<String, Long>>>> eventContext, Object params) throws Throwable {
        Map<String, List<Pair<String, Long>>> result = new HashMap<>();
        Map<String, File> dirs = new HashMap<>();
        for (Map.Entry<String, String> entry : cacheDirs.entrySet()) {
            File dir = new File(entry.getValue());
            dirs.put(entry.getKey(), dir);
            result.put(entry.getKey(), localVersions(dir, null));
        }
        eventContext.putParam(CACHE_DIRS, dirs);
        return eventContext.proceed(result);
    }

    /** The newest version folder of each channel folder under dir. */
    static List<Pair<String, Long>> localVersions(File dir, FileFilter versionFilter) {
        List<Pair<String, Long>> versions = new ArrayList<>();
        File[] channels = dir.listFiles();
        if (channels == null) {
            return versions;
        }
        for (File channel : channels) {
            File[] versionDirs = channel.listFiles();
            if (versionDirs == null) {
                continue;
            }
            long newest = -1;
            for (File versionDir : versionDirs) {
                if (versionFilter != null ? !versionFilter.accept(versionDir)
                        : !(versionDir.isDirectory() && versionDir.getName().matches("\\d+"))) {
                    continue;
                }
                newest = Math.max(newest, Long.parseLong(versionDir.getName()));
            }
            if (newest >= 0) {
                versions.add(new Pair<>(channel.getName(), newest));
            }
        }
        return versions;
    }
}
