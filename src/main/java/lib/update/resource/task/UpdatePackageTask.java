package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.Map;

import lib.base.event.EventContext;
import lib.update.pipeline.BranchSession;

/**
 * Picks how one package is fetched: the patch when the server offers one and the local version's
 * file it applies to is at hand, else the full package.
 */
public class UpdatePackageTask extends BranchSession<UpdatePackage, UpdatePackage> {
    @Override
    public Object runUpdate(EventContext<UpdatePackage> eventContext, UpdatePackage updatePackage) throws Throwable {
        eventContext.putParam(PackageStep.PACKAGE_START, System.currentTimeMillis());
        String branch = "full";
        Map<String, File> dirs = (Map<String, File>) eventContext.getParam(CheckUpdateTask.CACHE_DIRS);
        File accessKeyDir = dirs == null ? null : dirs.get(updatePackage.getAccessKey());
        if (updatePackage.getPatch() != null && updatePackage.getLocalVersion() > 0 && accessKeyDir != null) {
            File base = PackageStep.patchBase(new File(accessKeyDir, updatePackage.getChannel()), updatePackage);
            if (base != null && base.isFile()) {
                branch = "patch";
            }
        }
        return proceed(branch, updatePackage);
    }
}
