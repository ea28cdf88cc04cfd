/*
 * Runs a v4 package check for one access key, optionally batched with further keys from
 * requestModels, and passes the result down the event pipeline. setup reads its inputs from fixed
 * argument positions, takes the listener, custom params and throttle and retry switches from the
 * check params, and builds a throttle chain with throttle, policy and retry steps. runUpdate calls
 * requestPackages, which builds and signs the body, posts it, records each outcome in the shared
 * RequestStats and attaches local versions. It then reports, rolls back version dirs newer than
 * the server's under a single cache root and proceeds, taking no channel locks.
 */
package app.update.check;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CombineComponentModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.Response;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.update.UpdateConfig;
import app.core.update.clean.StrategyHelper;
import app.core.update.json.GsonManager;
import app.core.update.listener.UpdateListener;
import gecko.sdk.core.log.Logger2;
import app.core.update.net.HttpResponse;
import app.core.update.policy.loop.LoopUpdateManager;
import app.core.update.policy.chain.PolicyStep;
import app.core.update.policy.chain.RetryStep;
import app.core.update.policy.chain.ThrottleChain;
import app.core.update.policy.chain.ThrottleStep;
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
 * Checks one access key's channels against the v4 package endpoint. It rolls back local versions
 * that are newer than the server's and passes the package list down the pipeline. The input maps
 * an access key to (channel, local version) pairs.
 */
public class PackageCheckV4Task extends EventSession<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {
    public UpdateConfig host;
    /**
     * A single cache root for all keys; a package's channel dir is <cacheDir>/<package access
     * key>/<channel>.
     */
    public File cacheDir;

    public String accessKey;
    /**
     * Empty or "default" sends no target channel group.
     */
    public String channelGroup;
    public List<String> channels;

    public UpdateListener listener;

    /**
     * Must be non-null, since setup reads the listener, custom params and the throttle and retry
     * switches from it.
     */
    public OptionCheckUpdateParams checkParams;

    /** A batched v4 check's own request of each access key, or null for a check of one key. */
    public Map<String, V4RequestModel> requestModels;

    /**
     * buildRequestBody writes "business_version" into this map, creating it first if it is null.
     */
    public Map<String, Object> customParam;

    public ThrottleChain throttleChain;

    public RequestStats stats = new RequestStats();
    public int requestType;

    @Override
    public void setup(Object... args) {
        super.setup(args);
        host = (UpdateConfig) args[0];
        cacheDir = (File) args[1];
        accessKey = (String) args[2];
        channelGroup = (String) args[3];
        channels = (List<String>) args[4];
        checkParams = (OptionCheckUpdateParams) args[5];
        // The seventh argument is optional; with only six arguments the check covers a single key.
        requestModels = args.length > 6 ? (Map<String, V4RequestModel>) args[6] : null;
        listener = checkParams.getListener();
        customParam = checkParams.getCustomParam();
        requestType = (int) getEventContext().getParam("req_type");
        String channelLockKey = KeyUtils.buildKey(accessKey, channelGroup, channels);
        // Steps are added throttle, then policy, then retry; throttling follows isEnableThrottle,
        // and retry follows requestType == 2 and isEnableRetry.
        throttleChain = new ThrottleChain()
                .addThrottle(new ThrottleStep(checkParams.isEnableThrottle(), channelLockKey, stats))
                .addPolicy(new PolicyStep(requestType, stats))
                .addRetry(new RetryStep(requestType == 2, checkParams.isEnableRetry(), channelLockKey, new RetryCallback(host.getCallbackHost(), getEventContext())));
    }

    @Override
    public Object runUpdate(EventContext<List<UpdatePackage>> eventContext, Map<String, List<Pair<String, Long>>> params) throws Throwable {
        Logger2.debug("gecko-debug-tag", "start get server channel version[v4]... local channel version:", params);

        // requestType is not re-read here, so the value captured in setup is used for the stats
        // and the request meta.
        eventContext.putParam("api_version", "v4");

        List<UpdatePackage> packages = requestPackages(params);
        if (packages == null) {
            return null;
        }
        // Reaching this line means success, because each failure path in requestPackages reports
        // and then throws.
        EventReporter.report(host, stats);

        rollbackPackages(packages);

        // Downstream failures are logged and become a null result.
        try {
            // Downstream sessions receive the list after rollback has already moved newer version
            // dirs aside.
            return eventContext.proceed(packages);
        } catch (Throwable e) {
            Logger2.warn("gecko-debug-tag", "filterChannel:", e);
            return null;
        } finally {
            Logger2.debug("gecko-debug-tag", "all channel update finished");
        }
    }

    /**
     * Builds the body from common fields, local versions, a deployment naming the target channels
     * and optional group, and custom params. For example, channelGroup "default" with channels
     * ["a", "b"] gives a deployment with no group list and two target channels.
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
        stats.localJson = GsonManager.getInstance().getGson().toJson(local);
        requestBody.setLocal(local);

        Map<String, Object> deployment = new HashMap<>();
        Map<String, Map<String, Object>> custom = new HashMap<>();

        List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList<>();
        // Null or empty channels produce an empty target list rather than null.
        if (channels != null && !channels.isEmpty()) {
            for (String v : channels) {
                targetChannels.add(new CheckRequestBodyModel.TargetChannel(v));
            }
        }

        List<V4RequestModel.a_2> targetChannelGroups;
        if (TextUtils.isEmpty(channelGroup) || "default".equals(channelGroup)) {
            targetChannelGroups = null;
        } else {
            targetChannelGroups = new ArrayList<>();
            targetChannelGroups.add(new V4RequestModel.a_2(channelGroup));
        }
        V4RequestModel.V4DeploymentModel v4DeploymentModel = new V4RequestModel.V4DeploymentModel(targetChannelGroups, targetChannels);
        deployment.put(accessKey, v4DeploymentModel);

        if (customParam == null) {
            customParam = new HashMap<>();
        }
        customParam.put("business_version", host.getAppVersion());

        custom.put(accessKey, customParam);
        // Each batched key's custom map gets business_version as well; since these puts come after
        // the primary key's, a batched entry with the same access key replaces its deployment and
        // custom data.
        if (requestModels != null) {
            for (Map.Entry<String, V4RequestModel> e : requestModels.entrySet()) {
                e.getValue().getCustom().put("business_version", host.getAppVersion());
                deployment.put(e.getKey(), e.getValue().getDeployment());
                custom.put(e.getKey(), e.getValue().getCustom());
            }
        }
        stats.deploymentJson = GsonManager.getInstance().getGson().toJson(deployment);
        requestBody.setDeployments(deployment);
        requestBody.setCustom(custom);
        // Only the request type goes into the meta; no combine level is sent.
        requestBody.setRequestMeta(new CheckRequestBodyModel.RequestMeta(requestType));
        return GsonManager.getInstance().getGson().toJson(requestBody);
    }

    /**
     * A non-200 status is thrown as NetworkErrorException and then wrapped in CauseException by
     * the generic catch; an IOException is rethrown unchanged after onRequestFailed. Parse
     * failures become WrappedException, and status codes other than 0 and 2000 become
     * MessageException, each after stats are reported.
     */
    private List<UpdatePackage> requestPackages(Map<String, List<Pair<String, Long>>> params) throws Exception {
        String path = host.getServerHost() + host.getServerPath() + "/mars/gecko/server/v4/package";

        String response;
        try {
            stats.channel = ChannelUtils.getChannel(host.getContext());
            stats.requestType = requestType;
            stats.apiVersion = "v4";
            String body = buildRequestBody(params);
            throttleChain.onRequestStart();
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
            Type type = new TypeToken<Response<CombineComponentModel>>() {
            }.getType();
            parsedResponse = GsonManager.getInstance().getGson().fromJson(response, type);
        } catch (Exception e) {
            stats.errorMessage = "json parse failed：" + e.getMessage();
            EventReporter.report(host, stats);
            throw new WrappedException("json parse failed：" + response + " caused by:" + e.getMessage(), e);
        }

        CombineComponentModel combineComponentModel = parsedResponse.data;

        // The poll interval is updated whenever data is present, before the status is checked.
        if (combineComponentModel != null) {
            Map<String, LoopInterval> checkUpdate = combineComponentModel.getGlobalConfig().getCheckUpdate();
            Logger2.debug("gecko-debug-tag", "[loop]/gecko/server/v4/package update interval:", checkUpdate);
            LoopUpdateManager.getInstance().setCheckUpdate(checkUpdate);
        }

        if (parsedResponse.status == 0) {
            if (parsedResponse.data == null) {
                stats.errorMessage = "check update error：response.data==null";
                EventReporter.report(host, stats);
                throw new MessageException("check update error：response.data==null");
            }

            // Cleanup strategies run against the single cache root before the packages are
            // returned.
            StrategyHelper.applyV4(host.getContext(), parsedResponse.data.getUniversalStrategies(), cacheDir, listener);
            List<UpdatePackage> packages = parsedResponse.data.getPackages();
            if (packages != null && !packages.isEmpty()) {
                for (UpdatePackage updatePackage : packages) {
                    // Looked up by the package's own access key, so packages of batched keys find
                    // their versions as long as params lists those keys; otherwise they get 0.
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
     * The first pair whose channel name matches wins; a null list or no match gives 0.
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
     * Rolls back only when the server version is lower; local 8 with server 6 rolls back, while 6
     * with 6 does not.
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

        File channelDir = new File(cacheDir, accessKey + File.separator + updatePackage.getChannel());
        // Skips the rollback when the canonical channel path falls outside <cacheDir>/<accessKey>.
        if (!isChannelDirInside(cacheDir, new File(cacheDir, accessKey), channelDir)) {
            Logger2.warn("gecko-debug-tag", "rollback skipped, channel dir outside cache dir:", channelDir.getPath());
            return;
        }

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
                // Non-numeric names, such as "7--pending-delete" from an earlier rollback, are
                // skipped.
                version = Long.parseLong(versionDir.getName());
            } catch (Exception e) {
                continue;
            }
            if (version <= serverVersion) {
                continue;
            }

            // Renaming first takes the version's name out of the channel dir at once; the
            // recursive delete then runs on the background executor.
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
     * Compares canonical paths: the key dir must sit under the base plus a separator, and the
     * channel dir under the key dir plus a separator. A null base falls back to the current
     * directory, and an IOException yields false.
     */
    private static boolean isChannelDirInside(File baseDir, File accessKeyDir, File channelDir) {
        try {
            String base = (baseDir == null ? new File("") : baseDir).getCanonicalPath();
            String key = accessKeyDir.getCanonicalPath();
            String channel = channelDir.getCanonicalPath();
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            return key.startsWith(basePrefix) && channel.startsWith(key + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
