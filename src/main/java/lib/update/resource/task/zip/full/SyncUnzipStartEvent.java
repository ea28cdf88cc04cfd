package lib.update.resource.task.zip.full;

import com.bytedance.geckox.model.UpdatePackage;

import lib.update.resource.task.VerifyStep;

/** Zip package, full: checks the archive's md5. */
public class SyncUnzipStartEvent extends VerifyStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getFullPackage();
    }
}
