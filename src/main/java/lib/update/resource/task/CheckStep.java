package lib.update.resource.task;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.IOException;

import lib.base.event.EventContext;

/** Checks the package names a file to fetch (the full one or the patch) and hands on its address. */
public abstract class CheckStep extends PackageStep<UpdatePackage, Pair<Uri, UpdatePackage>> {
    protected abstract UpdatePackage.Package fileOf(UpdatePackage updatePackage);

    @Override
    public Object runUpdate(EventContext<Pair<Uri, UpdatePackage>> eventContext, UpdatePackage updatePackage) throws Throwable {
        UpdatePackage.Package file = fileOf(updatePackage);
        if (file == null || file.getUrl() == null || file.getUrl().isEmpty()) {
            throw new IOException("no file to fetch for channel " + updatePackage.getChannel());
        }
        return eventContext.proceed(new Pair<>(Uri.parse(file.getUrl()), updatePackage));
    }
}
