/*
 * Checks the local channel versions of several access keys against a combined-check endpoint in
 * one signed POST, then passes the returned package list down the event pipeline. setup reads its
 * inputs from fixed argument positions and builds a throttle chain with a retry step and a policy
 * step. runUpdate calls requestCombinePackages, which builds the body, posts it, records each
 * outcome in the shared RequestStats and attaches each package's local version. It then takes
 * per-channel file locks, rolls back version dirs newer than the server's and proceeds, releasing
 * every lock it took in a finally block.
 */
package app.update.check;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Pair;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CombineComponentModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.Response;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.update.UpdateConfig;
import app.core.update.clean.StrategyHelper;
import app.core.update.json.GsonManager;
import app.core.update.listener.UpdateListener;
import app.core.update.lock.ChannelLock;
import gecko.sdk.core.log.Logger2;
import app.core.update.net.HttpResponse;
import app.core.update.policy.loop.LoopUpdateManager;
import app.core.update.policy.chain.PolicyStep;
import app.core.update.policy.chain.RetryStep;
import app.core.update.policy.chain.ThrottleChain;
import app.update.stats.EventReporter;
import app.core.update.stats.model.RequestStats;
import lib.base.event.EventContext;
import lib.base.event.EventSession;
import i.d.q.error.CauseException;
import i.d.q.error.MessageException;
import i.d.q.error.WrappedException;
import gecko.zip.ChannelUtils;
import gecko.zip.DeviceInfo;
import gecko.zip.StreamUtils;
import app.core.update.util.ThreadUtils;
import app.core.update.util.KeyUtils;

/**
 * The input maps an access key to (channel, local version) pairs, and the output is the package
 * list handed to the next session.
 */
public class PackageCheckV3Task extends EventSession<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {

    /**
     * Keyed by access key; every key adds a deployment entry to the request body and feeds the
     * retry step's lock key.
     */
    public Map<String, LoopRequestModel> requests;

    /**
     * When non-null, its enum name is sent as the combine level in the request meta.
     */
    public LoopInterval.a_2 combineLevel;

    public UpdateConfig host;
    /**
     * Maps an access key to its cache root; a channel's files live under
     * <root>/<accessKey>/<channel>.
     */
    public Map<String, String> cacheDirs;

    public UpdateListener listener;

    public ThrottleChain throttleChain;

    /**
     * One instance per task, filled in by buildRequestBody and requestCombinePackages and reported
     * through EventReporter on each failure path and once after a successful check.
     */
    public RequestStats stats = new RequestStats();
    /**
     * Taken from the event context's "req_type" param; the value 2 sets the retry step's first
     * flag.
     */
    public int requestType;

    /**
     * Argument order is fixed: config, cache dir map, request map, combine level, listener; the
     * event context must already carry "req_type".
     */
    @Override
    public void setup(Object... args) {
        super.setup(args);
        host = (UpdateConfig) args[0];
        cacheDirs = (Map<String, String>) args[1];
        requests = (Map<String, LoopRequestModel>) args[2];
        combineLevel = (LoopInterval.a_2) args[3];
        listener = (UpdateListener) args[4];
        String channelLockKey = KeyUtils.buildLoopKey(requests);
        requestType = (int) getEventContext().getParam("req_type");
        // Steps are added retry first, then policy, and both see the same requestType and stats.
        throttleChain = new ThrottleChain()
                .addRetry(new RetryStep(requestType == 2, true, channelLockKey, new RetryCallback(host.getCallbackHost(), getEventContext())))
                .addPolicy(new PolicyStep(requestType, stats));
    }

    @Override
    public Object runUpdate(EventContext<List<UpdatePackage>> eventContext, Map<String, List<Pair<String, Long>>> params) throws Throwable {
        Logger2.debug("gecko-debug-tag", "start get server channel version[v3]... local channel version:", params);

        // Re-read so stats and the request meta use the context's current value rather than the
        // one seen in setup.
        requestType = (int) eventContext.getParam("req_type");
        eventContext.putParam("api_version", "v1");

        List<UpdatePackage> packages = requestCombinePackages(params);
        if (packages == null) {
            return null;
        }
        // Reaching this line means the check succeeded, because every failure path reports inside
        // requestCombinePackages and then throws.
        EventReporter.report(host, stats);

        // Channels another update holds are dropped first; the locks are released once the flow
        // is done. Rollback precedes proceed, so later steps never see version dirs above the
        // server version.
        List<Pair<String, ChannelLock>> locks = lockChannels(packages);
        // Runs on the list after lockChannels has trimmed it, so only channels this task holds a
        // lock on are rolled back.
        rollbackPackages(packages);

        // Downstream failures are logged and yield null.
        try {
            return eventContext.proceed(packages);
        } catch (Throwable e) {
            Logger2.warn("gecko-debug-tag", "filterChannel:", e);
            return null;
        } finally {
            Logger2.debug("gecko-debug-tag", "all channel update finished");
            for (Pair<String, ChannelLock> lock : locks) {
                lock.second.unlock();
            }
        }
    }


    /**
     * Builds the JSON body from common device and app fields, the local versions, each key's
     * deployment and custom data, and the request meta. For example, params {"ak": [("main", 5)]}
     * yields local {"ak": {"main": {localVersion: 5}}}; if one key lists the same channel twice,
     * the later pair overwrites the earlier.
     */
    private String buildRequestBody(Map<String, List<Pair<String, Long>>> params) {
        CheckRequestBodyModel requestBody = new CheckRequestBodyModel();
        Context context = host.getContext();
        Common common = new Common(
                host.getAppId(),
                host.getAppVersion(),
                host.getUpdateVersion(),
                DeviceInfo.getDeviceId(context),
                ChannelUtils.getChannel(context),
                host.getSdkVersion(),
                host.getLanguage());
        requestBody.setCommon(common);

        Map<String, Map<String, CheckRequestBodyModel.LocalChannel>> local = new HashMap<>();
        for (Map.Entry<String, List<Pair<String, Long>>> e : params.entrySet()) {
            Map<String, CheckRequestBodyModel.LocalChannel> localChannel = new HashMap<>();
            for (Pair<String, Long> p : e.getValue()) {
                CheckRequestBodyModel.LocalChannel item = new CheckRequestBodyModel.LocalChannel();
                item.localVersion = p.second;

                localChannel.put(p.first, item);
            }

            local.put(e.getKey(), localChannel);
        }
        // Each part is also serialized into stats so a report carries the same data the server
        // received.
        stats.localJson = GsonManager.getInstance().getGson().toJson(local);
        requestBody.setLocal(local);

        Map<String, Object> deployments = new HashMap<>();
        Map<String, Map<String, Object>> customs = new HashMap<>();
        // Every request contributes a deployment, but a custom entry is added only when its custom
        // map is non-null, so the custom map can lack keys.
        for (String accessKey : requests.keySet()) {
            LoopRequestModel requestModel = requests.get(accessKey);
            deployments.put(accessKey, requestModel.getDeployment());

            if (requests.get(accessKey).getCustom() != null) {
                customs.put(accessKey, requestModel.getCustom());
            }
        }
        stats.customJson = GsonManager.getInstance().getGson().toJson(customs);
        requestBody.setCustom(customs);
        stats.deploymentJson = GsonManager.getInstance().getGson().toJson(deployments);
        requestBody.setDeployments(deployments);

        CheckRequestBodyModel.RequestMeta requestMeta = new CheckRequestBodyModel.RequestMeta(requestType);
        if (combineLevel != null) {
            requestMeta.setCombineLevel(combineLevel.name());
        }
        requestBody.setRequestMeta(requestMeta);
        return GsonManager.getInstance().getGson().toJson(requestBody);
    }

    /**
     * Posts the body and maps each outcome to a result or exception, reporting stats before any
     * throw. A non-200 status raises NetworkErrorException, which is not an IOException, so the
     * generic catch reports it and wraps it in CauseException. An IOException is rethrown
     * unchanged after onRequestFailed. A failure while the body is built is wrapped before
     * onRequestStart ever runs.
     */
    private List<UpdatePackage> requestCombinePackages(Map<String, List<Pair<String, Long>>> params) throws Exception {
        String path = host.getServerHost() + host.getServerPath() + "/mars/gecko/server/combine/check";

        String response;
        try {
            stats.channel = ChannelUtils.getChannel(host.getContext());
            stats.requestType = requestType;
            stats.apiVersion = "v1";
            String body = buildRequestBody(params);
            // Called only after the body is built, so a body-building error never counts as a
            // started request.
            throttleChain.onRequestStart();
            // The signature is computed over this exact body string with the app key and secret.
            HttpResponse httpResponse = host.getNetwork().post(path, body, ChannelUtils.buildSign(host.getAppKey(), host.getAppSecret(), body));
            stats.statusCode = httpResponse.statusCode;
            stats.errorMessage = httpResponse.message;
            stats.responseHeaders = RequestStats.formatHeaders(httpResponse.headers);
            if (httpResponse.statusCode != 200) {
                throttleChain.onRequestFailed();
                throw new NetworkErrorException("net work get failed, code: " + httpResponse.statusCode + ", url:" + path);
            }
            throttleChain.onRequestSucceeded();
            response = httpResponse.body;
            Logger2.debug("gecko-debug-tag", "response:", response);
        } catch (IOException e) {
            throttleChain.onRequestFailed();
            stats.errorMessage = e.getMessage();
            EventReporter.report(host, stats);
            throw e;
        } catch (Exception e) {
            EventReporter.report(host, stats);
            throw new CauseException("request failed：url:" + path + ", caused by:" + e.getMessage(), e);
        }

        Response<CombineComponentModel> parsedResponse;
        try {
            // The anonymous TypeToken subclass keeps the generic Response<CombineComponentModel>
            // type, which Gson needs to build the nested data object.
            Type type = new TypeToken<Response<CombineComponentModel>>() {
            }.getType();
            parsedResponse = GsonManager.getInstance().getGson().fromJson(response, type);
        } catch (Exception e) {
            stats.errorMessage = "json parse failed：" + e.getMessage();
            EventReporter.report(host, stats);
            throw new WrappedException("json parse failed：" + response + " caused by:" + e.getMessage(), e);
        }

        CombineComponentModel combineComponentModel = parsedResponse.data;

        // The poll interval is updated whenever data is present, even if the status below turns
        // out to be an error.
        if (combineComponentModel != null) {
            Map<String, LoopInterval> checkUpdate = combineComponentModel.getGlobalConfig().getCheckUpdate();
            Logger2.debug("gecko-debug-tag", "[loop]/gecko/server/combine/check update interval:", checkUpdate);
            LoopUpdateManager.getInstance().setCheckUpdate(checkUpdate);
        }

        // Status 0 means success, 2000 yields an empty list without applying strategies, and any
        // other status is reported and thrown as MessageException.
        if (parsedResponse.status == 0) {
            if (parsedResponse.data == null) {
                stats.errorMessage = "check update error：response.data==null";
                EventReporter.report(host, stats);
                throw new MessageException("check update error：response.data==null");
            }

            // Cleanup strategies are applied before any package is returned or rolled back.
            StrategyHelper.applyV3(host.getContext(), parsedResponse.data.getUniversalStrategies(), cacheDirs, listener);
            List<UpdatePackage> packages = parsedResponse.data.getPackages();
            if (packages != null && !packages.isEmpty()) {
                for (UpdatePackage updatePackage : packages) {
                    // For example, a package for key "ak", channel "main" with params {"ak":
                    // [("main", 5)]} gets local version 5; a key or channel missing from params
                    // gives 0.
                    updatePackage.setLocalVersion(findLocalVersion(params.get(updatePackage.getAccessKey()), updatePackage.getChannel()));
                }
                return packages;
            }
            return new ArrayList<>();
        } else if (parsedResponse.status == 2000) {
            return new ArrayList<>();
        }

        String errorMessage = "check update error,status:" + parsedResponse.status + ",error msg:" + parsedResponse.message;
        stats.errorMessage = errorMessage;
        EventReporter.report(host, stats);
        throw new MessageException(errorMessage);
    }

    /**
     * Linear scan in which the first pair whose channel name matches wins; a null list or no match
     * gives 0.
     */
    private long findLocalVersion(List<Pair<String, Long>> versions, String channel) {
        if (versions == null) {
            return 0;
        }

        for (Pair<String, Long> keyVersion : versions) {
            if (keyVersion.first.equals(channel)) {
                return keyVersion.second;
            }
        }
        return 0;
    }

    /**
     * Only a package whose server version is lower than its local one is rolled back; local 12
     * with server 10 rolls back, while equal versions are skipped.
     */
    private void rollbackPackages(List<UpdatePackage> packages) {
        for (UpdatePackage updatePackage : packages) {
            long localVersion = updatePackage.getLocalVersion();
            long serverVersion = updatePackage.getVersion();
            if (serverVersion >= localVersion) {
                continue;
            }

            rollbackChannel(updatePackage, localVersion, serverVersion);
        }
    }

    private void rollbackChannel(UpdatePackage updatePackage, long localVersion, long serverVersion) {
        Logger2.debug("gecko-debug-tag", updatePackage.getChannel(), "rollback：", localVersion, "->", serverVersion);

        String accessKey = updatePackage.getAccessKey();

        // Resolves to <cacheDirs[accessKey]>/<accessKey>/<channel>, the same layout lockChannels
        // creates.
        File channelDir = new File(cacheDirs.get(accessKey), accessKey + File.separator + updatePackage.getChannel());
        // The containment test runs on canonical paths, so a channel or key name that resolves
        // outside the cache root skips the rollback.
        if (!isChannelDirInside(cacheDirs.get(accessKey), new File(cacheDirs.get(accessKey), accessKey), channelDir)) {
            Logger2.warn("gecko-debug-tag", "rollback skipped, channel dir outside cache dir:", channelDir.getPath());
            return;
        }

        // Only subdirectories are listed; listFiles returns null if the channel dir is missing or
        // cannot be read.
        File[] versionDirs = channelDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        if (versionDirs == null || versionDirs.length == 0) {
            return;
        }

        // Version dirs newer than the server version are moved aside and deleted in the background.
        for (File versionDir : versionDirs) {
            long version;
            try {
                // Names that are not plain numbers are skipped, including dirs like
                // "12--pending-delete" left by an earlier rollback.
                version = Long.parseLong(versionDir.getName());
            } catch (Exception e) {
                continue;
            }
            // With server version 10 and dirs 9, 10 and 12, only 12 is moved aside.
            if (version <= serverVersion) {
                continue;
            }

            // Renaming first takes the version's name out of the channel dir at once, while the
            // slow recursive delete runs on the background executor.
            File pendingDelete = new File(versionDir.getParent(), versionDir.getName() + "--pending-delete");
            versionDir.renameTo(pendingDelete);
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    StreamUtils.deleteRecursively(pendingDelete);
                }
            });
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. With base /c, key dir
     * /c/ak and channel dir /c/ak/main the result is true; a channel "../x" resolves to /c/x and
     * fails. A channel equal to the key dir also fails, because a separator must follow. A null
     * base falls back to the current directory, and any IOException yields false.
     */
    private static boolean isChannelDirInside(String baseDir, File accessKeyDir, File channelDir) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String key = accessKeyDir.getCanonicalPath();
            String channel = channelDir.getCanonicalPath();
            // Avoids a doubled separator when the base is the filesystem root.
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return key.startsWith(basePrefix) && channel.startsWith(key + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Takes an update lock per channel; packages whose channel cannot be locked are removed from the list.
    private List<Pair<String, ChannelLock>> lockChannels(List<UpdatePackage> packages) {
        // For a null or empty list it returns an immutable empty list and leaves the argument
        // untouched.
        if (packages == null || packages.isEmpty()) {
            return Collections.emptyList();
        }

        List<Pair<String, ChannelLock>> locks = new ArrayList<>();

        List<UpdatePackage> lockedPackages = new ArrayList<>();
        for (UpdatePackage updatePackage : packages) {
            try {
                String accessKey = updatePackage.getAccessKey();
                File accessKeyDir = new File(cacheDirs.get(accessKey), accessKey);
                File channelDir = new File(accessKeyDir, updatePackage.getChannel());

                if (!isChannelDirInside(cacheDirs.get(accessKey), accessKeyDir, channelDir)) {
                    throw new RuntimeException("channel dir outside cache dir:" + channelDir.getPath());
                }

                // A regular file sitting where the channel dir belongs is removed so the directory
                // can be created.
                if (channelDir.isFile()) {
                    StreamUtils.deleteRecursively(channelDir);
                }

                // mkdirs also returns false when the directory already exists, so only a path that
                // is still not a directory counts as an error.
                if (!channelDir.mkdirs()) {
                    if (!channelDir.isDirectory()) {
                        Logger2.debug("gecko-debug-tag", "can not create channel dir：", channelDir.getAbsolutePath());
                        throw new RuntimeException("can not create channel dir:" + channelDir.getAbsolutePath());
                    }
                }

                // A null lock means another holder owns update.lock for this channel; the listener
                // gets onUpdating and the package is dropped.
                ChannelLock lock = ChannelLock.tryLock(channelDir.getAbsolutePath() + File.separator + "update.lock");
                if (lock == null) {
                    notifyUpdating(listener, updatePackage.getChannel());
                    continue;
                }
                locks.add(new Pair<>(updatePackage.getChannel(), lock));
                lockedPackages.add(updatePackage);
            } catch (Exception e) {
                Logger2.warn("gecko-debug-tag", "filterChannel:", e);
                notifyUpdateFailed(updatePackage, listener, e);
            }
        }

        // The caller's list is replaced in place, in the original order, so runUpdate's later
        // steps see only locked packages.
        packages.clear();
        packages.addAll(lockedPackages);
        return locks;
    }

    /**
     * Listener exceptions are logged and swallowed so they cannot break the lock loop.
     */
    private void notifyUpdating(UpdateListener listener, String channel) {
        if (listener == null) {
            return;
        }

        try {
            listener.onUpdating(channel);
        } catch (Throwable throwable) {
            Logger2.error("gecko-debug-tag", "onUpdating:", throwable);
        }
    }

    /**
     * Calls the channel callback first and then the package callback; if the first throws, the
     * second is skipped and the error is logged.
     */
    private void notifyUpdateFailed(UpdatePackage updatePackage, UpdateListener listener, Exception e) {
        if (listener == null) {
            return;
        }

        try {
            listener.onChannelUpdateFailed(updatePackage.getChannel(), e);
            listener.onUpdateFailed(updatePackage, e);
        } catch (Throwable throwable) {
            Logger2.error("gecko-debug-tag", "onUpdateFailed:", throwable);
        }
    }
}
