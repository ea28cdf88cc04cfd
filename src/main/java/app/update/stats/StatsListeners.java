/*
 * Builds event-bus listeners that record each channel's update progress into shared ChannelStats
 * objects from ChannelStatsRegistry. Every handler resolves the registry by session id, takes the
 * UpdatePackage from the event context (under CheckEvent for full-package steps, PatchCheckEvent
 * for patch steps, BranchTask for sync), and looks up the stats by that package's channel. Most
 * start and end callbacks mark a step successful and stamp SystemClock.uptimeMillis(); retry and
 * error callbacks clear the flag, stamp the time and keep the exception message. The monitor and
 * sync listeners record nothing and pass the collected stats to DisplayMode instead.
 */
package app.update.stats;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.StatisticModel;

import lib.base.event.EventContext;
import lib.base.event.EventSession;
import i.d.q.listener.ListenerAdapter;
import lib.update.resource.task.BranchTask;
import lib.update.resource.task.CheckEvent;
import lib.update.resource.task.PatchCheckEvent;
import app.lib.update.stats.model.ChannelStats;
import app.lib.update.util.ChannelUtils;

public class StatsListeners {

    /**
     * Tracks the check step from a CheckEvent pair: onStart marks it successful and onRetry marks
     * it failed with the message, both overwriting checkTime, so only the latest outcome remains.
     */
    public static ListenerAdapter createCheckStartListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                // Precondition: the context must carry a Uri and UpdatePackage pair under
                // CheckEvent; the package's channel picks the ChannelStats entry.
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                // Lookup goes session id, then channel name; both steps create missing entries, so
                // the first event for a channel makes its ChannelStats.
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.checkSuccess = true;
                // uptimeMillis counts from boot and does not advance in deep sleep, so these
                // stamps are for differences within one run, not wall-clock dates.
                channelStats.checkTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.checkSuccess = false;
                channelStats.checkTime = SystemClock.uptimeMillis();
                // getMessage() returns null for exceptions built without a message, so checkError
                // can be null after a retry.
                channelStats.checkError = exception.getMessage();
            }
        };
    }

    /**
     * Records a full-package download: onFinish fills the descriptive fields (request type, API
     * version, URL, client info, ids, channel) and stamps fullDownloadStartTime, onStart sets
     * success and stamps fullDownloadEndTime, and onRetry turns both into a failure record. The
     * captured context is used only for ChannelUtils.getClientInfo.
     */
    public static ListenerAdapter createDownloadListener(final Context context) {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.fullDownloadSuccess = true;
                channelStats.fullDownloadEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onFinish(EventContext<T> eventContext, EventSession session) {
                super.onFinish(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                // req_type and api_version come from the context's extras; the casts throw
                // ClassCastException if a value of another type is stored under those keys.
                channelStats.reqType = (Integer) eventContext.getExtra("req_type");
                channelStats.apiVersion = (String) eventContext.getExtra("api_version");
                // The URL comes from the pair's Uri, the first element, while every package field
                // comes from the second.
                channelStats.fullPackageUrl = pair.first.toString();
                channelStats.clientInfo = ChannelUtils.getClientInfo(context);
                channelStats.fullDownloadStartTime = SystemClock.uptimeMillis();
                // getFullPackage() must be non-null here, since its id is read unconditionally.
                channelStats.fullPackageId = pair.second.getFullPackage().getId();
                channelStats.channel = pair.second.getChannel();
                // Access key and group name are only overwritten when non-empty, so an earlier
                // value on the same ChannelStats survives a package that lacks one.
                if (!TextUtils.isEmpty(pair.second.getAccessKey())) {
                    channelStats.accessKey = pair.second.getAccessKey();
                }
                if (!TextUtils.isEmpty(pair.second.getGroupName())) {
                    channelStats.groupName = pair.second.getGroupName();
                }
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                String url = pair.first.toString();
                channelStats.fullDownloadSuccess = false;
                channelStats.fullDownloadEndTime = SystemClock.uptimeMillis();
                // The duration runs from the last fullDownloadStartTime stamped by onFinish to
                // this retry; for example a start of 10000 ms and a retry at 10450 ms gives 450
                // ms.
                long duration = channelStats.fullDownloadEndTime - channelStats.fullDownloadStartTime;
                // Each retry appends a record rather than replacing one, so three failed attempts
                // leave three entries, each with its own URL, message and duration.
                channelStats.fullDownloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, exception.getMessage(), duration));
            }
        };
    }

    /**
     * Listener for the whole run: on end, error or retry it hands the session's entire registry to
     * DisplayMode.report with the given context and global config, so a retry also passes on the
     * stats gathered so far.
     */
    public static ListenerAdapter createMonitorListener(final Context context, final Common globalConfig) {
        return new ListenerAdapter() {
            @Override
            public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
                super.onEnd(eventContext, session);
                // The registry is fetched by id, so an id with no earlier events gets a fresh
                // empty registry registered just before it is reported.
                DisplayMode.report(context, globalConfig, ChannelStatsRegistry.forId(session.getId()));
            }

            @Override
            public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onError(eventContext, session, exception);
                DisplayMode.report(context, globalConfig, ChannelStatsRegistry.forId(session.getId()));

            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                DisplayMode.report(context, globalConfig, ChannelStatsRegistry.forId(session.getId()));
            }
        };
    }

    /**
     * Per-branch counterpart of the monitor listener: on end, error or retry it takes the
     * UpdatePackage stored under BranchTask and passes only that channel's ChannelStats to
     * DisplayMode.reportChannel.
     */
    public static ListenerAdapter createSyncListener(final Common globalConfig) {
        return new ListenerAdapter() {
            @Override
            public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
                super.onEnd(eventContext, session);
                // BranchTask keys the UpdatePackage itself rather than a Uri pair, so no URL is
                // available to this listener.
                UpdatePackage updatePackage = eventContext.get(BranchTask.class);
                DisplayMode.reportChannel(ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(updatePackage.getChannel()), globalConfig);
            }

            @Override
            public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onError(eventContext, session, exception);
                UpdatePackage updatePackage = eventContext.get(BranchTask.class);
                DisplayMode.reportChannel(ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(updatePackage.getChannel()), globalConfig);

            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                UpdatePackage updatePackage = eventContext.get(BranchTask.class);
                // getOrCreateChannelStats makes the entry if it is missing, so reportChannel
                // always receives a non-null ChannelStats, possibly an empty one.
                DisplayMode.reportChannel(ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(updatePackage.getChannel()), globalConfig);
            }
        };
    }

    /**
     * Records the patch apply step from a PatchCheckEvent pair: onStart sets applySuccess and
     * applyTime, and onRetry clears the flag and stores the message. createPatchListener writes
     * the same fields, so whichever fires last wins.
     */
    public static ListenerAdapter createPatchApplyListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.applySuccess = true;
                channelStats.applyTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.applySuccess = false;
                channelStats.applyError = exception.getMessage();
                channelStats.applyTime = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Patch-download counterpart of createDownloadListener: onFinish stores URL, ids, client info
     * and extras and stamps patchDownloadStartTime, onStart marks success and stamps
     * patchDownloadEndTime, and onRetry appends a failure record. onFinish reads both getPatch()
     * and getFullPackage() ids, so the UpdatePackage must carry both.
     */
    public static ListenerAdapter createPatchDownloadListener(final Context context) {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.patchDownloadSuccess = true;
                channelStats.patchDownloadEndTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onFinish(EventContext<T> eventContext, EventSession session) {
                super.onFinish(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.reqType = (Integer) eventContext.getExtra("req_type");
                channelStats.apiVersion = (String) eventContext.getExtra("api_version");
                channelStats.patchUrl = pair.first.toString();
                channelStats.clientInfo = ChannelUtils.getClientInfo(context);
                channelStats.patchDownloadStartTime = SystemClock.uptimeMillis();
                channelStats.patchId = pair.second.getPatch().getId();
                channelStats.fullPackageId = pair.second.getFullPackage().getId();
                channelStats.channel = pair.second.getChannel();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                String url = pair.first.toString();
                channelStats.patchDownloadSuccess = false;
                channelStats.patchDownloadEndTime = SystemClock.uptimeMillis();
                // Same timing as the full download: the duration runs from the stamp left by
                // onFinish to the time of this retry.
                long duration = channelStats.patchDownloadEndTime - channelStats.patchDownloadStartTime;
                // A null exception message is passed into the record as is.
                channelStats.patchDownloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, exception.getMessage(), duration));
            }
        };
    }

    /**
     * Tracks unzipping of a full package through the CheckEvent pair: onStart marks success with
     * unzipTime, and onRetry marks failure and keeps the message.
     */
    public static ListenerAdapter createUnzipListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.unzipSuccess = true;
                channelStats.unzipTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.unzipSuccess = false;
                channelStats.unzipTime = SystemClock.uptimeMillis();
                channelStats.unzipError = exception.getMessage();
            }
        };
    }

    /**
     * Records the verify step. Success and error land in patchSuccess and patchError, the same
     * fields createInstallListener writes, while the time goes to verifyTime.
     */
    public static ListenerAdapter createVerifyListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.patchSuccess = true;
                channelStats.verifyTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.patchSuccess = false;
                channelStats.verifyTime = SystemClock.uptimeMillis();
                channelStats.patchError = exception.getMessage();
            }
        };
    }

    /**
     * Tracks the load step. onStart sets only loadSuccess, while onRetry also stamps loadTime and
     * stores loadError, so loadTime reflects the last retry, if any.
     */
    public static ListenerAdapter createLoadListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.loadSuccess = true;
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.loadSuccess = false;
                channelStats.loadTime = SystemClock.uptimeMillis();
                channelStats.loadError = exception.getMessage();
            }
        };
    }

    /**
     * Records the install step in installTime and shares patchSuccess and patchError with the
     * verify listener, so a later verify result replaces an install result and the other way
     * round.
     */
    public static ListenerAdapter createInstallListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.patchSuccess = true;
                channelStats.installTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.patchSuccess = false;
                channelStats.installTime = SystemClock.uptimeMillis();
                channelStats.patchError = exception.getMessage();
            }
        };
    }

    /**
     * Check listener for the sync unzip path: unlike createCheckStartListener it also reacts to
     * onEnd and onError, and onError leaves checkSuccess false with the message, just as a retry
     * does.
     */
    public static ListenerAdapter createCheckListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
                super.onEnd(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.checkSuccess = true;
                channelStats.checkTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onError(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.checkSuccess = false;
                channelStats.checkTime = SystemClock.uptimeMillis();
                channelStats.checkError = exception.getMessage();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(CheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                // onEnd does not touch checkError, so a message stored by an earlier error or
                // retry stays alongside checkSuccess true.
                channelStats.checkSuccess = false;
                channelStats.checkTime = SystemClock.uptimeMillis();
                channelStats.checkError = exception.getMessage();
            }
        };
    }

    /**
     * Marks patch application on the ApplyFinishTask path. onStart only defers to the adapter, and
     * onEnd, onError and onRetry write the same apply fields as createPatchApplyListener.
     */
    public static ListenerAdapter createPatchListener() {
        return new ListenerAdapter() {
            @Override
            public <T> void onStart(EventContext<T> eventContext, EventSession session) {
                super.onStart(eventContext, session);
            }

            @Override
            public <T> void onEnd(EventContext<T> eventContext, EventSession session) {
                super.onEnd(eventContext, session);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.applySuccess = true;
                channelStats.applyTime = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onError(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onError(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.applySuccess = false;
                channelStats.applyTime = SystemClock.uptimeMillis();
                // A terminal error is stored in applyError, as onRetry also does.
                channelStats.applyError = exception.getMessage();
            }

            @Override
            public <T> void onRetry(EventContext<T> eventContext, EventSession session, Throwable exception) {
                super.onRetry(eventContext, session, exception);
                Pair<Uri, UpdatePackage> pair = eventContext.getPair(PatchCheckEvent.class);
                ChannelStats channelStats = ChannelStatsRegistry.forId(session.getId()).getOrCreateChannelStats(pair.second.getChannel());
                channelStats.applySuccess = false;
                channelStats.applyTime = SystemClock.uptimeMillis();
                // onError and onRetry write identical fields, so the stats alone cannot tell a
                // final failure from one that will be retried.
                channelStats.applyError = exception.getMessage();
            }
        };
    }
}
