package lib.update.resource.task.single.full;

import com.bytedance.geckox.model.UpdatePackage;

import lib.update.resource.task.VerifyStep;

/** Single file, full: checks the file's md5. */
public class UnzipStartEvent extends VerifyStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getFullPackage();
    }
}
