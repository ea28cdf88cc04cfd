package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.update.listener.UpdateListener;
import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** Makes each package's channel folder under the root and tells the listener each key starts. */
public class PrepareTask extends EventSession<List<UpdatePackage>, List<UpdatePackage>> {
    private File rootDir;
    private UpdateListener listener;

    @Override
    public void setup(Object... args) {
        rootDir = (File) args[0];
        listener = (UpdateListener) args[1];
    }

    @Override
    public Object runUpdate(EventContext<List<UpdatePackage>> eventContext, List<UpdatePackage> packages) throws Throwable {
        Map<String, Boolean> started = new HashMap<>();
        if (packages != null) {
            for (UpdatePackage updatePackage : packages) {
                new File(rootDir, updatePackage.getAccessKey() + File.separator + updatePackage.getChannel()).mkdirs();
                if (listener != null && started.put(updatePackage.getAccessKey(), true) == null) {
                    listener.onUpdateStart(updatePackage.getAccessKey());
                }
            }
        }
        return eventContext.proceed(packages);
    }
}
