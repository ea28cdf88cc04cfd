package lib.update.resource.task;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.io.IOException;

import gecko.zip.StreamUtils;
import lib.base.event.EventContext;

/**
 * Makes the new version current: an unzipped folder is renamed to the version folder; a single
 * file is moved into it under the name its address ends with. Hands on the package and the time
 * its update took.
 */
public abstract class ActivateStep extends PackageStep<File, Pair<UpdatePackage, Long>> {
    @Override
    public Object runUpdate(EventContext<Pair<UpdatePackage, Long>> eventContext, File file) throws Throwable {
        UpdatePackage updatePackage = currentPackage(eventContext);
        File versionDir = new File(channelDir(eventContext), String.valueOf(updatePackage.getVersion()));
        StreamUtils.deleteRecursively(versionDir);
        boolean moved;
        if (file.isDirectory()) {
            moved = file.renameTo(versionDir);
        } else {
            versionDir.mkdirs();
            String url = updatePackage.getFullPackage() == null ? null : updatePackage.getFullPackage().getUrl();
            String name = url == null ? null : Uri.parse(url).getLastPathSegment();
            boolean unsafe = name != null && (name.contains("/") || name.equals(".") || name.equals(".."));
            moved = file.renameTo(new File(versionDir, name == null || name.isEmpty() || unsafe ? "res" : name));
        }
        if (!moved) {
            throw new IOException("could not activate " + versionDir);
        }
        Long start = (Long) eventContext.getParam(PACKAGE_START);
        long elapsed = start == null ? 0 : System.currentTimeMillis() - start;
        return eventContext.proceed(new Pair<>(updatePackage, elapsed));
    }
}
