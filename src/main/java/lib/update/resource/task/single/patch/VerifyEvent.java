package lib.update.resource.task.single.patch;

import com.bytedance.geckox.model.UpdatePackage;

import lib.update.resource.task.VerifyStep;

/** Single file, patch: checks the patched file's md5. */
public class VerifyEvent extends VerifyStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getFullPackage();
    }
}
