package lib.update.resource.task.zip.patch;

import com.bytedance.geckox.model.UpdatePackage;

import lib.update.resource.task.VerifyStep;

/** Zip package, patch: checks the patched archive's md5. */
public class SyncVerifyEvent extends VerifyStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getFullPackage();
    }
}
