/*
 * Assembles ordered lists of TaskNode steps for resource update runs and hands each list to
 * TaskRunner.run, returning the EventContext it produces. Three entry flows share a ConfigKey head
 * from createBaseTaskList: a V4 check keyed by a channel-to-path map, a download flow rooted at a
 * directory, and a loop flow using the V3 check. Each then reaches a BranchTask holding zip,
 * single-file and archive branches, each split into patch and full sub-chains under
 * UpdatePackageTask, and ends with FinishTask. The create*Callback adapters turn task lifecycle
 * events into UpdateListener calls, first on the listener passed in and then on the listeners
 * ListenerRegistry holds for the package's access key and channel.
 */
package update.flow;

import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import app.core.update.UpdateConfig;
import lib.update.resource.task.BranchTask;
import lib.update.resource.task.CheckEvent;
import app.update.check.PackageCheckV4Task;
import lib.update.resource.task.CheckUpdateTask;
import lib.update.resource.task.ClearCacheTask;
import lib.update.resource.task.ConfigKey;
import lib.update.resource.task.FinishTask;
import lib.update.resource.task.LocalFileTask;

import lib.update.resource.task.PatchCheckEvent;
import lib.update.resource.task.PrepareTask;
import lib.update.resource.task.ReportTask;
import lib.update.resource.task.UpdatePackageTask;
import app.update.check.PackageCheckV3Task;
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
import lib.update.resource.task.zip.full.DownloadTask;
import lib.update.resource.task.zip.full.SyncUnzipFinishEvent;
import lib.update.resource.task.zip.full.SyncUnzipResultEvent;
import lib.update.resource.task.zip.full.SyncUnzipRetryEvent;
import lib.update.resource.task.zip.full.SyncUnzipStartEvent;
import lib.update.resource.task.zip.patch.ApplyFinishTask;
import lib.update.resource.task.zip.patch.ApplyTask;
import lib.update.resource.task.zip.patch.SyncFinishEvent;
import lib.update.resource.task.zip.patch.SyncPatchEvent;
import lib.update.resource.task.zip.patch.SyncRetryEvent;
import lib.update.resource.task.zip.patch.SyncStartEvent;
import lib.update.resource.task.zip.patch.SyncVerifyEvent;
import lib.update.resource.listener.ListenerBus;
import lib.update.resource.listener.ListenerRegistry;
import app.core.update.listener.UpdateListener;
import lib.base.event.EventContext;
import lib.base.event.EventSession;
import lib.update.pipeline.TaskChainBuilder;
import lib.update.pipeline.TaskEnd;
import lib.update.pipeline.TaskNode;
import lib.update.pipeline.TaskRunner;
import i.d.q.error.CodedException;
import i.d.q.listener.CompositeListener;
import i.d.q.listener.ListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static builders and keeps no state of its own; the shared state lives in ListenerBus,
 * ListenerRegistry and the EventContext each run produces.
 */
public class UpdateFlowFactory {

    /**
     * Builds and runs the V4 check flow: ConfigKey, then CheckUpdateTask over the channel map,
     * then PackageCheckV4Task, then the shared tail from buildBranchTaskList. The caller's
     * listener is wired into the check node's download callback and into every branch node, so one
     * listener sees both the check result and each package's progress.
     */
    public static EventContext<Object> createV4Flow(
            final UpdateListener updateListener,
            final Map<String, String> channels,
            final UpdateConfig config,
            final Map<String, V4RequestModel> v4RequestModelMap,
            final OptionCheckUpdateParams optionCheckUpdateParams
    ) {
        List<TaskNode> taskNodeList = createBaseTaskList();
        // CheckUpdateTask receives the whole channel map. The same map later feeds ReportTask and
        // the map-based branch builders.
        taskNodeList.add(
                TaskNode.Builder.create().task(CheckUpdateTask.class).params(channels).build()
        );
        // PackageCheckV4Task takes (config, cache root, access key, group, channels, options); the
        // batch's deployments, whose target channels carry the tags of their requests, go last.
        String accessKey = (v4RequestModelMap.isEmpty() ? channels : v4RequestModelMap).keySet().iterator().next();
        // accessKey is the first key from v4RequestModelMap, or from channels when that map is
        // empty; with several keys, the map's iteration order decides which one is used. At least
        // one map must have an entry, or next() throws NoSuchElementException. The key must also
        // have a path in channels: with ak mapped to /data/res/ak, the cache root passed on is
        // /data/res. A key missing from channels gives new File(null), which throws
        // NullPointerException.
        taskNodeList.add(
                TaskNode.Builder.create().task(PackageCheckV4Task.class).params(config, new File(channels.get(accessKey)).getParentFile(), accessKey, null, null, optionCheckUpdateParams, v4RequestModelMap)
                        .listener(new CompositeListener(createDownloadCallback(PackageCheckV4Task.class, updateListener), ListenerBus.get(PackageCheckV4Task.class)))
                        .build()
        );

        // Appends ClearCacheTask, ReportTask, the three-way BranchTask and FinishTask, all wired
        // to the same listener.
        taskNodeList.addAll(buildBranchTaskList(updateListener, channels, config));

        // The built list is returned through TaskRunner.run unchanged; this method does not
        // inspect the resulting context.
        return TaskRunner.run(taskNodeList, null);
    }

    /**
     * Download flow for one access key rooted at rootDir. Unlike createV4Flow, it starts with
     * LocalFileTask instead of CheckUpdateTask and passes customParams and a channel list to
     * PackageCheckV4Task. It also clears the cache and runs PrepareTask before branching, and it
     * builds its branches from rootDir instead of a channel-to-path map.
     */
    public static EventContext<Object> createDownloadFlow(
            final File rootDir,
            final UpdateConfig config,
            final String accessKey,
            final String customParams,
            final List<String> channels,
            final OptionCheckUpdateParams optionCheckUpdateParams) {
        // The listener is taken from optionCheckUpdateParams, so that argument must not be null.
        // The listener itself may be null, in which case each create*Callback below returns null
        // and only ListenerBus entries remain beside them.
        UpdateListener listener = optionCheckUpdateParams.getListener();
        List<TaskNode> taskNodeList = createBaseTaskList();
        // LocalFileTask gets rootDir together with the local-file section of config.
        taskNodeList.add(
                TaskNode.Builder.create().task(LocalFileTask.class).params(rootDir, config.getLocalFileConfig()).build()
        );
        taskNodeList.add(
                TaskNode.Builder.create().task(PackageCheckV4Task.class).params(config, rootDir, accessKey, customParams, channels, optionCheckUpdateParams)
                        .listener(new CompositeListener(createDownloadCallback(PackageCheckV4Task.class, listener), ListenerBus.get(PackageCheckV4Task.class)))
                        .build()
        );
        // ClearCacheTask follows the check in this flow. In the map flows it heads the tail built
        // by buildBranchTaskList.
        taskNodeList.add(
                TaskNode.Builder.create().task(ClearCacheTask.class).params(config.getCacheConfig()).build()
        );
        // PrepareTask receives rootDir and the listener and sits directly before the branch node.
        taskNodeList.add(
                TaskNode.Builder.create().task(PrepareTask.class).params(rootDir, listener).build()
        );
        // The builder's listener combines the branch failure callback with BranchTask's
        // ListenerBus entry. It applies to the BranchTask node built from this builder.
        TaskChainBuilder.Builder builder = new TaskChainBuilder.Builder()
                .listener(new CompositeListener(createBranchCallback(listener), ListenerBus.get(BranchTask.class)));
        // zip branch
        builder.branch("branch_zip")
                .task(buildZipTask(listener, rootDir, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        // single file branch
        builder.branch("branch_single_file")
                .task(buildSingleFileBranch(listener, rootDir, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        // my archive branch
        builder.branch("branch_myarchive_file")
                .task(buildMyArchiveFileTask(listener, rootDir, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        // Each of the three branches is closed by its own TaskEnd node. The branch names are the
        // same ones buildBranchTaskList uses, so both flows expose the same branch layout.
        taskNodeList.add(builder.build(BranchTask.class));

        // FinishTask carries the pair callback, which reports the overall success of a package's
        // channel.
        taskNodeList.add(TaskNode.Builder.create().task(FinishTask.class)
                .listener(createPairCallback(listener)).build());
        return TaskRunner.run(taskNodeList, null);
    }

    /**
     * Success adapter for FinishTask's end event. It reads a Pair of UpdatePackage and Long stored
     * under FinishTask and tells the given listener onChannelEnd, then onUpdateSuccess. It then
     * makes the same two calls, in the same order, on each listener ListenerRegistry.findByChannel
     * returns for the package's access key and channel. Returns null when no listener is given.
     */
    public static ListenerAdapter createPairCallback(final UpdateListener updateListener) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onEnd(EventContext<T> context, EventSession session) {
                super.onEnd(context, session);
                // The unchecked cast does not verify the pair's element types; a wrong type stored
                // under FinishTask would only fail when pair.first or pair.second is used.
                Pair<UpdatePackage, Long> pair = (Pair<UpdatePackage, Long>) context.find(FinishTask.class);
                UpdatePackage updatePackage = pair.first;
                String channel = updatePackage.getChannel();
                // The channel comes from the package, and the same Long is passed to both
                // callbacks.
                updateListener.onChannelEnd(channel, pair.second);
                updateListener.onUpdateSuccess(updatePackage, pair.second);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().findByChannel(updatePackage.getAccessKey(), channel);
                // A null or empty registry result ends the callback after only the direct listener
                // was told.
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onChannelEnd(channel, pair.second);
                    ul.onUpdateSuccess(updatePackage, pair.second);
                }
            }
        };
    }

    /**
     * Zip branch for the rootDir flow: an UpdatePackageTask node whose patch sub-chain comes from
     * buildPatchZipList and whose full sub-chain comes from buildFullArchiveTaskList.
     */
    public static TaskNode buildZipTask(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config) {
        TaskChainBuilder.Builder builder = new TaskChainBuilder.Builder();
        builder.branch("patch").tasks(buildPatchZipList(updateListener, rootDir, config));
        builder.branch("full").tasks(buildFullArchiveTaskList(updateListener, rootDir, config));
        return builder.build(UpdatePackageTask.class);
    }

    /**
     * Archive branch for the rootDir flow. Both sub-chains come from builders that return empty
     * lists, so its patch and full branches hold no nodes.
     */
    public static TaskNode buildMyArchiveFileTask(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        TaskChainBuilder.Builder builder = new TaskChainBuilder.Builder();
        builder.branch("patch").tasks(buildEmptyPatchList(updateListener, rootDir, config));
        builder.branch("full").tasks(buildEmptyFullArchiveList(updateListener, rootDir, config));
        return builder.build(UpdatePackageTask.class);
    }

    /**
     * Ignores its arguments and returns the shared immutable empty list from Collections, so a
     * caller must not add to it.
     */
    @SuppressWarnings("unused")
    public static List<TaskNode> buildEmptyPatchList(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        return Collections.emptyList();
    }

    /**
     * Patch sub-chain for zip packages under rootDir. PatchCheckEvent has no listener. The first
     * working node gets createPatchCallback for start, finish and failure; the middle nodes get
     * createUpdateCallback for retries; the last node gets createPackageCallback.
     */
    public static List<TaskNode> buildPatchZipList(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(PatchCheckEvent.class).build());
        // SyncFinishEvent is the only node here given rootDir and the listener; later nodes
        // receive only config, or no params at all.
        nodes.add(TaskNode.Builder.create().task(SyncFinishEvent.class)
                .params(config, rootDir, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(SyncFinishEvent.class))).build());
        // SyncRetryEvent, SyncPatchEvent, SyncVerifyEvent and ApplyTask report only retries, each
        // to the caller's listener and the registry listeners.
        nodes.add(TaskNode.Builder.create().task(SyncRetryEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncRetryEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(SyncPatchEvent.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncPatchEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(SyncVerifyEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncVerifyEvent.class))).build());
        // ApplyTask is given config in this chain; the map-based buildPatchTaskList adds it
        // without params.
        nodes.add(TaskNode.Builder.create().task(ApplyTask.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(ApplyTask.class))).build());
        // ApplyFinishTask's CompositeListener holds only the package callback, with no ListenerBus
        // entry for this class.
        nodes.add(TaskNode.Builder.create().task(ApplyFinishTask.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener))).build());
        return nodes;
    }

    /**
     * Returns the immutable empty list whatever its arguments are.
     */
    public static List<TaskNode> buildEmptyFullArchiveList(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        return Collections.emptyList();
    }

    /**
     * Full sub-chain for zip packages under rootDir. It runs CheckEvent, then SyncUnzipFinishEvent
     * with config, rootDir and the listener plus the patch callback, then SyncUnzipStartEvent and
     * SyncUnzipResultEvent with retry reporting. DownloadTask comes last, with only the package
     * callback.
     */
    public static List<TaskNode> buildFullArchiveTaskList(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(CheckEvent.class).build());
        nodes.add(TaskNode.Builder.create()
                .task(SyncUnzipFinishEvent.class)
                .params(config, rootDir, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(SyncUnzipFinishEvent.class))).build());
        nodes.add(TaskNode.Builder.create()
                .task(SyncUnzipStartEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncUnzipStartEvent.class))).build());
        // SyncUnzipResultEvent gets config here; the map variant in buildFullTaskList adds it
        // without params.
        nodes.add(TaskNode.Builder.create()
                .task(SyncUnzipResultEvent.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncUnzipResultEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(DownloadTask.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener))).build());
        return nodes;
    }


    /**
     * Single-file branch for rootDir: the patch sub-chain comes from buildPatchSingleTaskList and
     * the full sub-chain from buildFullSingleFileTask.
     */
    public static TaskNode buildSingleFileBranch(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config) {
        TaskChainBuilder.Builder builder = new TaskChainBuilder.Builder();
        builder.branch("patch").tasks(buildPatchSingleTaskList(updateListener, rootDir, config));
        builder.branch("full").tasks(buildFullSingleFileTask(updateListener, rootDir, config));
        return builder.build(UpdatePackageTask.class);
    }


    /**
     * Patch path for single files. DownloadStartEvent opens it with the rootDir inputs and the
     * patch callback. DownloadRetryEvent, PatchEvent and VerifyEvent report retries. ApplyEvent
     * closes it with the package callback plus its ListenerBus entry.
     */
    public static List<TaskNode> buildPatchSingleTaskList(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(PatchCheckEvent.class).build());
        nodes.add(TaskNode.Builder.create().task(DownloadStartEvent.class)
                .params(config, rootDir, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(DownloadStartEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(DownloadRetryEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(DownloadRetryEvent.class))).build());
        // PatchEvent is the only middle node given config.
        nodes.add(TaskNode.Builder.create().task(PatchEvent.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(PatchEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(VerifyEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(VerifyEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(ApplyEvent.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener), ListenerBus.get(ApplyEvent.class))).build());
        return nodes;
    }

    /**
     * Full path for single files, with three working nodes after CheckEvent: UnzipFinishEvent with
     * the patch callback, UnzipStartEvent with retry reporting, and UnzipResultEvent as the
     * closing node with the package callback.
     */
    public static List<TaskNode> buildFullSingleFileTask(
            final UpdateListener updateListener,
            final File rootDir,
            final UpdateConfig config
    ) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(CheckEvent.class).build());
        // UnzipFinishEvent is the node that receives config, rootDir and the listener.
        nodes.add(TaskNode.Builder.create().task(UnzipFinishEvent.class)
                .params(config, rootDir, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(UnzipFinishEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(UnzipStartEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(UnzipStartEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(UnzipResultEvent.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener), ListenerBus.get(UnzipResultEvent.class))).build());
        return nodes;
    }

    /**
     * Archive branch for the map flows. Like buildMyArchiveFileTask, both of its sub-chains are
     * empty lists.
     */
    public static TaskNode buildMapArchiveTask(
            final UpdateListener updateListener,
            final Map<String, String> files,
            final UpdateConfig config) {
        TaskChainBuilder.Builder builder = new TaskChainBuilder.Builder();
        builder.branch("patch").tasks(buildEmptyPatchMapList(updateListener, files, config));
        builder.branch("full").tasks(buildEmptyFullMapList(updateListener, files, config));
        return builder.build(UpdatePackageTask.class);
    }

    /**
     * Returns the immutable empty list; the map and config are not read.
     */
    public static List<TaskNode> buildEmptyPatchMapList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config
    ) {
        return Collections.emptyList();
    }

    /**
     * Returns the immutable empty list; the map and config are not read.
     */
    public static List<TaskNode> buildEmptyFullMapList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config
    ) {
        return Collections.emptyList();
    }

    /**
     * Map-based counterpart of buildPatchSingleTaskList. The opening node is DownloadFinishEvent
     * and receives the channel-to-path map instead of rootDir; the remaining nodes and their
     * callbacks are the same.
     */
    public static List<TaskNode> buildPatchSingleMapList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config
    ) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(PatchCheckEvent.class).build());
        // The map replaces rootDir as the second param, so this node resolves paths from the map.
        nodes.add(TaskNode.Builder.create().task(DownloadFinishEvent.class)
                .params(config, fileMap, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(DownloadFinishEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(DownloadRetryEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(DownloadRetryEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(PatchEvent.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(PatchEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(VerifyEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(VerifyEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(ApplyEvent.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener), ListenerBus.get(ApplyEvent.class))).build());
        return nodes;
    }

    /**
     * Map-based counterpart of buildFullSingleFileTask. UnzipRetryEvent is the opening node and
     * takes config, fileMap and the listener along with the patch callback.
     */
    public static List<TaskNode> buildFullSingleMapList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config
    ) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(CheckEvent.class).build());
        nodes.add(TaskNode.Builder.create().task(UnzipRetryEvent.class)
                .params(config, fileMap, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(UnzipRetryEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(UnzipStartEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(UnzipStartEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(UnzipResultEvent.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener), ListenerBus.get(UnzipResultEvent.class))).build());
        return nodes;
    }

    /**
     * Shared tail for createV4Flow and createLoopFlow. It holds ClearCacheTask, ReportTask given
     * the map and listener, a BranchTask with the same three branch names as createDownloadFlow
     * but built from fileMap, and FinishTask with the pair callback. Returns a new mutable list,
     * which callers append with addAll.
     */
    public static List<TaskNode> buildBranchTaskList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config) {
        List<TaskNode> taskNodeList = new ArrayList<>();
        taskNodeList.add(
                TaskNode.Builder.create().task(ClearCacheTask.class).params(config.getCacheConfig()).build()
        );
        // ReportTask receives the listener directly, so it is told even when the listener is null.
        taskNodeList.add(
                TaskNode.Builder.create().task(ReportTask.class).params(fileMap, updateListener).build()
        );

        // Branch failures go to createBranchCallback together with BranchTask's ListenerBus entry.
        TaskChainBuilder.Builder chainBuilder = new TaskChainBuilder.Builder()
                .listener(new CompositeListener(createBranchCallback(updateListener), ListenerBus.get(BranchTask.class)));
        chainBuilder.branch("branch_zip")
                .task(buildZipBranchTask(updateListener, fileMap, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        chainBuilder.branch("branch_single_file")
                .task(buildSingleFileMapTask(updateListener, fileMap, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        chainBuilder.branch("branch_myarchive_file")
                .task(buildMapArchiveTask(updateListener, fileMap, config))
                .task(TaskNode.Builder.create().task(TaskEnd.class).build());

        taskNodeList.add(chainBuilder.build(BranchTask.class));
        // The pair callback on FinishTask is where per-channel success is reported to the caller
        // and the registry.
        taskNodeList.add(TaskNode.Builder.create().task(FinishTask.class).listener(createPairCallback(updateListener)).build());
        return taskNodeList;
    }

    /**
     * Single-file branch for the map flows, pairing buildPatchSingleMapList and
     * buildFullSingleMapList under UpdatePackageTask.
     */
    public static TaskNode buildSingleFileMapTask(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config) {
        TaskChainBuilder.Builder list = new TaskChainBuilder.Builder();
        list.branch("patch").tasks(buildPatchSingleMapList(updateListener, fileMap, config));
        list.branch("full").tasks(buildFullSingleMapList(updateListener, fileMap, config));
        return list.build(UpdatePackageTask.class);
    }

    /**
     * Zip branch for the map flows, pairing buildPatchTaskList and buildFullTaskList under
     * UpdatePackageTask.
     */
    public static TaskNode buildZipBranchTask(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config) {
        TaskChainBuilder.Builder list = new TaskChainBuilder.Builder();
        list.branch("patch").tasks(buildPatchTaskList(updateListener, fileMap, config));
        list.branch("full").tasks(buildFullTaskList(updateListener, fileMap, config));
        return list.build(UpdatePackageTask.class);
    }

    /**
     * Map-based zip patch chain. SyncStartEvent opens it with config, fileMap and the listener.
     * SyncRetryEvent, SyncPatchEvent, SyncVerifyEvent and ApplyTask report retries.
     * ApplyFinishTask ends it with only the package callback.
     */
    public static List<TaskNode> buildPatchTaskList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config) {
        List<TaskNode> taskNodeList = new ArrayList<>();
        taskNodeList.add(TaskNode.Builder.create().task(PatchCheckEvent.class).build());
        taskNodeList.add(TaskNode.Builder.create().task(SyncStartEvent.class)
                .params(config, fileMap, updateListener)
                .listener(new CompositeListener(createPatchCallback(updateListener), ListenerBus.get(SyncStartEvent.class)))
                .build());

        taskNodeList.add(TaskNode.Builder.create().task(SyncRetryEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncRetryEvent.class))).build());
        taskNodeList.add(TaskNode.Builder.create().task(SyncPatchEvent.class)
                .params(config)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncPatchEvent.class))).build());
        taskNodeList.add(TaskNode.Builder.create().task(SyncVerifyEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncVerifyEvent.class))).build());
        taskNodeList.add(TaskNode.Builder.create().task(ApplyTask.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(ApplyTask.class))).build());
        taskNodeList.add(TaskNode.Builder.create().task(ApplyFinishTask.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener))).build());
        return taskNodeList;
    }

    /**
     * Map-based zip full chain. SyncUnzipRetryEvent is the opening node and takes config, fileMap
     * and the listener. DownloadTask ends it with only the package callback.
     */
    public static List<TaskNode> buildFullTaskList(
            final UpdateListener updateListener,
            final Map<String, String> fileMap,
            final UpdateConfig config) {
        List<TaskNode> nodes = new ArrayList<>();
        nodes.add(TaskNode.Builder.create().task(CheckEvent.class).build());
        nodes.add(TaskNode.Builder.create().task(SyncUnzipRetryEvent.class)
                .params(config, fileMap, updateListener)
                .listener(new CompositeListener(
                        createPatchCallback(updateListener), ListenerBus.get(SyncUnzipRetryEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(SyncUnzipStartEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncUnzipStartEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(SyncUnzipResultEvent.class)
                .listener(new CompositeListener(
                        createUpdateCallback(updateListener), ListenerBus.get(SyncUnzipResultEvent.class))).build());
        nodes.add(TaskNode.Builder.create().task(DownloadTask.class)
                .listener(new CompositeListener(
                        createPackageCallback(updateListener))).build());
        return nodes;
    }

    /**
     * Loop flow with the same shape as createV4Flow, except that the check is PackageCheckV3Task.
     * That task is given config, channels, the loop request models, the interval and a null last
     * argument.
     */
    public static EventContext<Object> createLoopFlow(
            final Map<String, String> channels,
            final UpdateConfig config,
            final Map<String, LoopRequestModel> loopRequestModelMap,
            final LoopInterval.a_2 interval
    ) {
        List<TaskNode> taskNodes = createBaseTaskList();
        taskNodes.add(
                TaskNode.Builder.create().task(CheckUpdateTask.class).params(channels).build()
        );
        // No UpdateListener exists in this flow. createDownloadCallback and each callback built in
        // buildBranchTaskList therefore return null, and only ListenerBus entries are supplied
        // beside them.
        taskNodes.add(
                TaskNode.Builder.create().task(PackageCheckV3Task.class).params(config, channels, loopRequestModelMap, interval, null)
                        .listener(new CompositeListener(createDownloadCallback(PackageCheckV3Task.class, null), ListenerBus.get(PackageCheckV3Task.class)))
                        .build()
        );
        taskNodes.addAll(buildBranchTaskList(null, channels, config));
        return TaskRunner.run(taskNodes, null);
    }

    /**
     * Returns a new mutable list holding only the ConfigKey node, so each flow can append its own
     * steps. ConfigKey's only listener is its ListenerBus entry.
     */
    public static List<TaskNode> createBaseTaskList() {
        List<TaskNode> taskNodes = new ArrayList<>();
        taskNodes.add(
                TaskNode.Builder.create().task(ConfigKey.class).listener(ListenerBus.get(ConfigKey.class)).build()
        );
        return taskNodes;
    }


    /**
     * Retry-only adapter. On each retry it reads the UpdatePackage stored under UpdatePackageTask
     * and calls onRetry on the given listener, then on each listener ListenerRegistry.find returns
     * for the package's access key and channel. Other events are not overridden.
     */
    public static ListenerAdapter createUpdateCallback(final UpdateListener updateListener) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onRetry(EventContext<T> context, EventSession session, Throwable error) {
                super.onRetry(context, session, error);
                UpdatePackage updatePackage = (UpdatePackage) context.get(UpdatePackageTask.class);
                updateListener.onRetry(updatePackage, error);
                // Uses find, whereas the pair and branch callbacks look listeners up with
                // findByChannel.
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onRetry(updatePackage, error);
                }
            }
        };
    }


    /**
     * Adapter for the check task named by task. On start it groups the task's UpdatePackage list
     * by access key and passes the result, with the task's request parameters, to onCheckSuccess.
     * On retry it reports a check failure. Only the listener given is told; ListenerRegistry is
     * not consulted.
     */
    public static ListenerAdapter createDownloadCallback(
            final Class<? extends EventSession<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>>> task,
            final UpdateListener updateListener
    ) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> context, EventSession session) {
                super.onStart(context, session);
                // Per the casts, get on the task class yields the package list and find yields the
                // request-parameter map.
                List<UpdatePackage> packageList = (List<UpdatePackage>) context.get(task);
                Map<String, List<Pair<String, Long>>> params = (Map<String, List<Pair<String, Long>>>) context.find(task);
                // group the packages by access key
                Map<String, List<UpdatePackage>> result = new HashMap<>();
                // Example: packages p1(A), p2(B), p3(A) give {A: [p1, p3], B: [p2]}, with order
                // inside a key following packageList. The list is put back after each add, which
                // is what stores the new list created for a key's first package.
                for (UpdatePackage update : packageList) {
                    String accessKey = update.getAccessKey();
                    List<UpdatePackage> list = result.get(accessKey);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(update);
                    result.put(accessKey, list);
                }
                // Receives the raw parameter map alongside the grouped packages, so the listener
                // can match results to requests.
                updateListener.onCheckSuccess(params, result);
            }

            @Override
            public <T> void onRetry(EventContext<T> context, EventSession session, Throwable error) {
                super.onRetry(context, session, error);
                Map<String, List<Pair<String, Long>>> params = (Map<String, List<Pair<String, Long>>>) context.find(task);
                // A CodedException passes its code to onCheckFailed. Any other Throwable, and a
                // null error, goes to onCheckError without a code.
                if (error instanceof CodedException) {
                    CodedException exception = (CodedException) error;
                    updateListener.onCheckFailed(exception.getCode(), params, error);
                } else {
                    updateListener.onCheckError(params, error);
                }
            }
        };
    }

    /**
     * Failure adapter for the BranchTask node. On retry it reads the UpdatePackage stored under
     * BranchTask and reports onChannelUpdateFailed, then onUpdateFailed, first to the given
     * listener and then to each listener ListenerRegistry.findByChannel returns.
     */
    public static ListenerAdapter createBranchCallback(final UpdateListener updateListener) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onRetry(EventContext<T> context, EventSession session, Throwable error) {
                super.onError(context, session, error);
                UpdatePackage updatePackage = (UpdatePackage) context.get(BranchTask.class);
                String channel = updatePackage.getChannel();
                updateListener.onChannelUpdateFailed(channel, error);
                updateListener.onUpdateFailed(updatePackage, error);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().findByChannel(updatePackage.getAccessKey(), channel);
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onChannelUpdateFailed(channel, error);
                    ul.onUpdateFailed(updatePackage, error);
                }
            }
        };
    }

    /**
     * Adapter for the opening node of each patch or full sub-chain. Start maps to onPatchStart,
     * finish to onDownloadSuccess and retry to onDownloadFailed. Each is sent to the given
     * listener first and then to the registry listeners for the package's access key and channel.
     */
    public static ListenerAdapter createPatchCallback(final UpdateListener updateListener) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> context, EventSession session) {
                super.onStart(context, session);
                // Unlike the other adapters, the package is read with find and no cast, relying on
                // the generic return type of find.
                UpdatePackage updatePackage = context.find(UpdatePackageTask.class);
                updateListener.onPatchStart(updatePackage);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onPatchStart(updatePackage);
                }
            }

            @Override
            public <T> void onFinish(EventContext<T> context, EventSession session) {
                super.onFinish(context, session);
                UpdatePackage updatePackage = context.find(UpdatePackageTask.class);
                // Finish on the opening node is what reports a download success, before the later
                // nodes of the sub-chain run their own callbacks.
                updateListener.onDownloadSuccess(updatePackage);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onDownloadSuccess(updatePackage);
                }
            }

            @Override
            public <T> void onRetry(EventContext<T> context, EventSession session, Throwable error) {
                super.onRetry(context, session, error);
                UpdatePackage updatePackage = context.find(UpdatePackageTask.class);
                // A retry on the opening node is reported as a download failure with the error,
                // not through onRetry.
                updateListener.onDownloadFailed(updatePackage, error);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onDownloadFailed(updatePackage, error);
                }
            }
        };
    }


    /**
     * Adapter for the closing node of each sub-chain. Start maps to onPackageStart and retry to
     * onRetry, sent first to the given listener and then to the registry listeners.
     */
    public static ListenerAdapter createPackageCallback(
            final UpdateListener updateListener) {
        if (updateListener == null) {
            return null;
        }
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> context, EventSession session) {
                super.onStart(context, session);
                // Reads the package with get and a cast, as createUpdateCallback does.
                UpdatePackage updatePackage = (UpdatePackage) context.get(UpdatePackageTask.class);
                updateListener.onPackageStart(updatePackage);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onPackageStart(updatePackage);
                }
            }

            @Override
            public <T> void onRetry(EventContext<T> context, EventSession session, Throwable error) {
                super.onRetry(context, session, error);
                UpdatePackage updatePackage = (UpdatePackage) context.get(UpdatePackageTask.class);
                // Retries on the closing node reuse onRetry, so a listener cannot tell them apart
                // from middle-node retries by method alone.
                updateListener.onRetry(updatePackage, error);
                List<UpdateListener> updateListenerList = ListenerRegistry.getInstance().find(updatePackage.getAccessKey(), updatePackage.getChannel());
                if (updateListenerList == null || updateListenerList.isEmpty()) {
                    return;
                }
                for (UpdateListener ul : updateListenerList) {
                    ul.onRetry(updatePackage, error);
                }
            }
        };
    }
}
