package lib.update.resource.task;

import android.util.Pair;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** Reads the local versions under a root folder laid out as accessKey/channel/version. */
public class LocalFileTask extends EventSession<Object, Map<String, List<Pair<String, Long>>>> {
    private File rootDir;
    private FileFilter versionFilter;

    @Override
    public void setup(Object... args) {
        rootDir = (File) args[0];
        versionFilter = (FileFilter) args[1];
    }

    @Override
    public Object runUpdate(EventContext<Map<String, List<Pair<String, Long>>>> eventContext, Object params) throws Throwable {
        Map<String, List<Pair<String, Long>>> result = new HashMap<>();
        Map<String, File> dirs = new HashMap<>();
        File[] accessKeys = rootDir.listFiles();
        if (accessKeys != null) {
            for (File accessKey : accessKeys) {
                if (accessKey.isDirectory()) {
                    dirs.put(accessKey.getName(), accessKey);
                    result.put(accessKey.getName(), CheckUpdateTask.localVersions(accessKey, versionFilter));
                }
            }
        }
        eventContext.putParam(CheckUpdateTask.CACHE_DIRS, dirs);
        return eventContext.proceed(result);
    }
}
