package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

/** Start of the patch steps. */
public class PatchCheckEvent extends CheckStep {
    @Override
    protected UpdatePackage.Package fileOf(UpdatePackage updatePackage) {
        return updatePackage.getPatch();
    }
}
