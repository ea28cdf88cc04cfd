package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;

import gecko.zip.StreamUtils;
import gecko.zip.ZipUtils;
import lib.base.event.EventContext;

/**
 * Unzips the verified archive (its top folder named by the channel) into version--pending and
 * keeps the archive as version.zip, the base of a later patch.
 */
public abstract class UnzipStep extends PackageStep<File, File> {
    @Override
    public Object runUpdate(EventContext<File> eventContext, File zip) throws Throwable {
        UpdatePackage updatePackage = currentPackage(eventContext);
        File channelDir = channelDir(eventContext);
        File pending = new File(channelDir, updatePackage.getVersion() + "--pending");
        StreamUtils.deleteRecursively(pending);
        ZipUtils.unzipFile(zip, pending.getAbsolutePath(), updatePackage.getChannel());
        File kept = new File(channelDir, updatePackage.getVersion() + ".zip");
        kept.delete();
        zip.renameTo(kept);
        return eventContext.proceed(pending);
    }
}
