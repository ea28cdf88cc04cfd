package lib.update.resource.task.single.patch;

import com.bytedance.geckox.model.UpdatePackage;

import lib.update.resource.task.VerifyStep;

/** Single file, patch: checks the patch's md5. */
public class DownloadRetryEvent extends VerifyStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getPatch();
    }
}
