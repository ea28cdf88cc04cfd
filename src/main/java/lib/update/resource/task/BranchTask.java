package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;

import gecko.sdk.core.log.Logger2;
import lib.base.event.EventContext;
import lib.update.pipeline.BranchSession;

/**
 * Sends each package down the branch of its kind: zip, single file or kept archive. A package
 * that fails is logged (its node's listener has heard it) and the next one goes on.
 */
public class BranchTask extends BranchSession<List<UpdatePackage>, UpdatePackage> {
    @Override
    public Object runUpdate(EventContext<UpdatePackage> eventContext, List<UpdatePackage> packages) throws Throwable {
        if (packages == null) {
            return null;
        }
        for (UpdatePackage updatePackage : packages) {
            String branch = updatePackage.getPackageType() == 1 ? "branch_single_file"
                    : updatePackage.getPackageType() == 2 ? "branch_myarchive_file" : "branch_zip";
            try {
                proceed(branch, updatePackage);
            } catch (Throwable e) {
                Logger2.warn("gecko-debug-tag", "channel update failed:", updatePackage.getChannel(), e);
            }
        }
        return null;
    }
}
