package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/**
 * A step on one package inside a package branch: the package is the one its UpdatePackageTask
 * took; the package's channel folder is the one the download step chose.
 */
public abstract class PackageStep<IN, OUT> extends EventSession<IN, OUT> {
    static final String CHANNEL_DIR = "channel_dir";
    static final String PACKAGE_START = "package_start";

    protected UpdatePackage currentPackage(EventContext<?> context) {
        return context.find(UpdatePackageTask.class);
    }

    protected File channelDir(EventContext<?> context) {
        return (File) context.getParam(CHANNEL_DIR);
    }

    /** The local version's file a patch applies to: the kept zip, or the single file. */
    static File patchBase(File channelDir, UpdatePackage updatePackage) {
        if (updatePackage.getPackageType() == 0) {
            return new File(channelDir, updatePackage.getLocalVersion() + ".zip");
        }
        File[] files = new File(channelDir, String.valueOf(updatePackage.getLocalVersion())).listFiles();
        return files == null || files.length != 1 ? null : files[0];
    }
}
