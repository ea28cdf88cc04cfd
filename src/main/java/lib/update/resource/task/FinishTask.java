package lib.update.resource.task;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import lib.base.event.EventContext;
import lib.base.event.EventSession;

/** Last step of a package: takes the package and the time its update took. */
public class FinishTask extends EventSession<Pair<UpdatePackage, Long>, Pair<UpdatePackage, Long>> {
    @Override
    public Object runUpdate(EventContext<Pair<UpdatePackage, Long>> eventContext, Pair<UpdatePackage, Long> params) throws Throwable {
        return eventContext.proceed(params);
    }
}
