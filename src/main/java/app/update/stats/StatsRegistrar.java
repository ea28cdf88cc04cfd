/*
 * Wires the stats listeners from StatsListeners onto ListenerBus, one fresh adapter per event or
 * task class, so that the update pipeline's events fill and report ChannelStats. The context and
 * global config passed in are captured by the listeners that read client info or report results.
 */
package app.update.stats;

import android.content.Context;

import com.bytedance.geckox.model.Common;

import lib.update.resource.listener.ListenerBus;
import lib.update.resource.task.BranchTask;
import lib.update.resource.task.ConfigKey;
import lib.update.resource.task.single.full.UnzipFinishEvent;
import lib.update.resource.task.single.full.UnzipResultEvent;
import lib.update.resource.task.single.full.UnzipRetryEvent;
import lib.update.resource.task.single.full.UnzipStartEvent;
import lib.update.resource.task.single.patch.ApplyEvent;
import lib.update.resource.task.single.patch.DownloadFinishEvent;
import lib.update.resource.task.single.patch.DownloadRetryEvent;
import lib.update.resource.task.single.patch.DownloadStartEvent;
import lib.update.resource.task.single.patch.PatchEvent;
import lib.update.resource.task.single.patch.VerifyEvent;
import lib.update.resource.task.zip.full.SyncUnzipFinishEvent;
import lib.update.resource.task.zip.full.SyncUnzipResultEvent;
import lib.update.resource.task.zip.full.SyncUnzipRetryEvent;
import lib.update.resource.task.zip.full.SyncUnzipStartEvent;
import lib.update.resource.task.zip.patch.ApplyFinishTask;
import lib.update.resource.task.zip.patch.SyncFinishEvent;
import lib.update.resource.task.zip.patch.SyncPatchEvent;
import lib.update.resource.task.zip.patch.SyncRetryEvent;
import lib.update.resource.task.zip.patch.SyncStartEvent;
import lib.update.resource.task.zip.patch.SyncVerifyEvent;

public class StatsRegistrar {

    public static void registerAll(Context context, Common globalConfig) {

        // ConfigKey gets the monitor listener, which reports the whole session registry on end,
        // error or retry.
        ListenerBus.register(ConfigKey.class, StatsListeners.createMonitorListener(context, globalConfig));

        // BranchTask gets the per-channel reporter, matching the BranchTask key that
        // createSyncListener reads from the context.
        ListenerBus.register(BranchTask.class, StatsListeners.createSyncListener(globalConfig));

        // Start and finish events get separate instances of the same patch-download listener.
        // Which callbacks the bus invokes on each decides whether it stamps timing, stores
        // metadata or adds a failure record.
        ListenerBus.register(DownloadStartEvent.class, StatsListeners.createPatchDownloadListener(context));
        ListenerBus.register(DownloadFinishEvent.class, StatsListeners.createPatchDownloadListener(context));
        // Download retry is routed to the load listener, so its outcome lands in loadSuccess,
        // loadTime and loadError.
        ListenerBus.register(DownloadRetryEvent.class, StatsListeners.createLoadListener());
        ListenerBus.register(PatchEvent.class, StatsListeners.createInstallListener());
        ListenerBus.register(VerifyEvent.class, StatsListeners.createVerifyListener());

        ListenerBus.register(ApplyEvent.class, StatsListeners.createPatchApplyListener());

        //register full package download and unzip listener
        ListenerBus.register(UnzipFinishEvent.class, StatsListeners.createDownloadListener(context));
        // Full-package unzip finish and retry share the download listener, whose handlers read the
        // CheckEvent pair.
        ListenerBus.register(UnzipRetryEvent.class, StatsListeners.createDownloadListener(context));

        ListenerBus.register(UnzipStartEvent.class, StatsListeners.createUnzipListener());
        // The unzip result uses the check listener that handles only start and retry, whereas the
        // sync path below uses createCheckListener, which also reacts to end and error.
        ListenerBus.register(UnzipResultEvent.class, StatsListeners.createCheckStartListener());

        //register listener for patch download and install
        ListenerBus.register(SyncStartEvent.class, StatsListeners.createPatchDownloadListener(context));
        ListenerBus.register(SyncFinishEvent.class, StatsListeners.createPatchDownloadListener(context));
        ListenerBus.register(SyncRetryEvent.class, StatsListeners.createLoadListener());
        ListenerBus.register(SyncPatchEvent.class, StatsListeners.createInstallListener());
        ListenerBus.register(SyncVerifyEvent.class, StatsListeners.createVerifyListener());
        // ApplyFinishTask gets the patch listener, which writes the same apply fields as the
        // ApplyEvent listener above.
        ListenerBus.register(ApplyFinishTask.class, StatsListeners.createPatchListener());

        //register listener for full package download and unzip
        ListenerBus.register(SyncUnzipFinishEvent.class, StatsListeners.createDownloadListener(context));
        ListenerBus.register(SyncUnzipRetryEvent.class, StatsListeners.createDownloadListener(context));

        ListenerBus.register(SyncUnzipStartEvent.class, StatsListeners.createUnzipListener());
        ListenerBus.register(SyncUnzipResultEvent.class, StatsListeners.createCheckListener());
    }
}
