package lib.update.resource.task;

import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;

import app.core.update.listener.UpdateListener;
import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** Tells the listener which channels are about to be updated. */
public class ReportTask extends EventSession<List<UpdatePackage>, List<UpdatePackage>> {
    private UpdateListener listener;

    @Override
    public void setup(Object... args) {
        listener = (UpdateListener) args[1];
    }

    @Override
    public Object runUpdate(EventContext<List<UpdatePackage>> eventContext, List<UpdatePackage> packages) throws Throwable {
        if (listener != null && packages != null) {
            for (UpdatePackage updatePackage : packages) {
                listener.onUpdating(updatePackage.getChannel());
            }
        }
        return eventContext.proceed(packages);
    }
}
