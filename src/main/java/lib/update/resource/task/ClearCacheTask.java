package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import gecko.zip.StreamUtils;
import lib.base.event.EventContext;
import lib.base.event.EventSession;

/**
 * Before the packages are fetched, each of their channels keeps only its newest version folders
 * (as many as the cache setting says); older ones are deleted.
 */
public class ClearCacheTask extends EventSession<List<UpdatePackage>, List<UpdatePackage>> {
    private int keptVersions;

    @Override
    public void setup(Object... args) {
        keptVersions = (Integer) args[0];
    }

    @Override
    public Object runUpdate(EventContext<List<UpdatePackage>> eventContext, List<UpdatePackage> packages) throws Throwable {
        Map<String, File> dirs = (Map<String, File>) eventContext.getParam(CheckUpdateTask.CACHE_DIRS);
        if (dirs != null && packages != null) {
            for (UpdatePackage updatePackage : packages) {
                File accessKeyDir = dirs.get(updatePackage.getAccessKey());
                if (accessKeyDir != null) {
                    clear(new File(accessKeyDir, updatePackage.getChannel()));
                }
            }
        }
        return eventContext.proceed(packages);
    }

    private void clear(File channelDir) {
        File[] files = channelDir.listFiles();
        if (files == null) {
            return;
        }
        List<Long> versions = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory() && file.getName().matches("\\d+")) {
                versions.add(Long.parseLong(file.getName()));
            }
        }
        Collections.sort(versions, Collections.<Long>reverseOrder());
        for (int i = keptVersions; i < versions.size(); i++) {
            StreamUtils.deleteRecursively(new File(channelDir, String.valueOf(versions.get(i))));
        }
    }
}
