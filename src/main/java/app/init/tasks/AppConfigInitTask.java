/*
 * Posts device memory, CPU frequency, device id and Android ID to the distribution-config URL,
 * then feeds the reply to five config parsers. The step ends asynchronously: run() only enqueues
 * the request, and start() is reached through completeInit only from the success callback. On a
 * network error, the init callback gets the parameter-error code and two stat events are sent.
 * start() is never called on that path, so this task does not complete.
 */
package app.init.tasks;

import android.provider.Settings;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import app.init.codes.InitErrorCodes;
import app.init.stats.InitStatReporter;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.net3.ApiFacade;
import app.util.AppContext;
import app.util.DeviceInfo;
import app.util.flow.FlowTask;

import org.json.JSONObject;

public class AppConfigInitTask extends FlowTask {

    private void requestAppConfig() {
        // Integer division truncates, so a reading of 2,400,000 is sent as 2400.
        int cpuFreq = DeviceInfo.getCpuFrequency() / 1000;
        // Integer division by 1,048,576 drops any remainder; for example, 4,294,967,296 becomes
        // 4096.
        long ramMem = DeviceInfo.getTotalMemory() / (1024 * 1024);
        PostRequest appConfigRequest = ApiFacade.post(CoreUrls.URL_DISTRIBUTION_CONFIG)
                .addLongParam("ram_mem", ramMem)//设备运行内存
                .addIntParam("cpu_freq", cpuFreq)//cpu频率
                .addParam("device_id", AppLogManager.getInstance().getDid())//"did"
                .addParam("openudid", Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        // The raw-typed onNetError and onNetSuccess overrides below cast the request to
        // PostRequest and delegate to the typed handle methods. Those methods first run the base
        // listener behaviour.
        appConfigRequest.enqueueJsonResult(new NetListener() {

            public void handleNetError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                super.onNetError(request, response);
                // Every network error is reported under the parameter-error code, not the
                // no-network code. The callback is skipped when none is registered, but the stat
                // events are still sent.
                if (SDKInitController.getInitCallback() != null) {
                    SDKInitController.getInitCallback().onInitFailed(InitErrorCodes.PARAMETER_ERROR_CODE, InitErrorCodes.PARAMETER_ERROR_MESSAGE);
                }
                InitStatReporter.reportResult("fail");
                InitStatReporter.reportFailure(String.valueOf(InitErrorCodes.PARAMETER_ERROR_CODE), InitErrorCodes.PARAMETER_ERROR_MESSAGE);
            }

            public void handleNetSuccess(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                super.onNetSuccess(request, response);
                // A null response or body skips all parsing, but control still falls through to
                // completeInit.
                if (response != null && response.data != null) {
                    // All five parsers get the same object, which is null when there is no "data"
                    // field.
                    JSONObject data = response.data.optJSONObject("data");
                    GameOptionConfig.GameOption.updateGameOption(data);
                    LGOptAdConfigManager.getInstance().parse(data);
                    AdnCheckConfigManager.parse(data);
                    ConfigManager.AdConfig.parse(data);
                    SdkServiceConfig.getDefault().parse(data);
                }
                // Runs for every success response, so the flow continues even when nothing was
                // parsed.
                completeInit(AppConfigInitTask.this);
            }

            @Override
            public void onNetError(NetRequest request, NetResponse2 response) {
                handleNetError((PostRequest) request, response);
            }

            @Override
            public void onNetSuccess(NetRequest request, NetResponse2 response) {
                handleNetSuccess((PostRequest) request, response);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous listener call this task's start().
     */
    public static void completeInit(AppConfigInitTask task) {
        task.start();
    }

    @Override
    public void run() {
        requestAppConfig();
    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }

}
