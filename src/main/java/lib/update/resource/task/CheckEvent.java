package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

/** Start of the full-package steps. */
public class CheckEvent extends CheckStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getFullPackage();
    }
}
