/*
 * Static wrapper around the MSManager security SDK. init() configures it once with the device and
 * install ids AppLogProxy already has, sends a first report, and reports again whenever AppLog
 * loads or refreshes ids. It can also start a report every 30 minutes. getSignature(), pause(),
 * resume() and report() check the initialized flag first, so they return empty or do nothing until
 * init() has succeeded. Failed signature lookups are passed to an optional AppLogEventListener.
 */
package app.sec.signing;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.IDataObserver;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.bytedance.pangrowth.DungeonFlag;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RewardSecretGenerator {

    public interface AppLogEventListener {
        void onAppLogEvent(String key, JSONObject jsonObject);
    }

    /**
     * Volatile so a thread calling getSignature sees init's write; it is set once and never
     * cleared.
     */
    private static volatile boolean initialized = false;
    /**
     * Set after the first successful report; when reportOnce is true, every later report is
     * skipped.
     */
    private static boolean reported = false;
    private static boolean reportOnce = false;

    private static Timer pollTimer;
    private static TimerTask pollTask;
    /**
     * Serves as both the delay before the first poll and the period between polls: 30 * 60 * 1000
     * = 1,800,000 ms.
     */
    private static long pollIntervalMs = 30 * 60 * 1000L; // 30min
    private static AppLogEventListener eventListener;

    @DungeonFlag
    public static String getSignature(long source){
        String eventKey = "sec_sign_result_fail";
        boolean ready = initialized;
        if(ready){
            MSManager ms = MSManagerUtils.get("YOUR_MS_APP_ID");
            String data = ms.getSData(source);
            if(!TextUtils.isEmpty(data)) {
                return data;
            }
        }
        // Copied to a local so that setListener cannot swap it between the null check and the
        // call.
        AppLogEventListener appLogEventListener = eventListener;
        if (appLogEventListener != null){
            appLogEventListener.onAppLogEvent(eventKey, new JSONObject());
        }
        return "";
    }

    public static void pause() {
        if (!initialized){
            return;
        }
        // Any Throwable from the SDK is swallowed, so pausing never fails the caller.
        try{
            MSManagerUtils.pause();
        } catch (Throwable th) {
            // ignored
        }
    }

    public static void init(Context context, String str, boolean foregroundPolling, boolean reportOnceOnly){
        // An empty key leaves the SDK uninitialized, so later calls stay no-ops and init can be
        // called again.
        boolean emptyKey = TextUtils.isEmpty(str);
        if (emptyKey){
            return;
        }
        boolean alreadyInitialized = initialized;
        if (alreadyInitialized){
            return;
        }
        String license = "YOUR_MS_LICENSE";
        MSConfig.Builder b = new MSConfig.Builder("YOUR_MS_APP_ID", str, license);
        AppLogProxy appLogProxy = AppLogProxy.INSTANCE;
        // Ids are set only when AppLogProxy already has them; otherwise they arrive later through
        // the observer below.
        if(!TextUtils.isEmpty(appLogProxy.getDid())){
            b.setBDDeviceID(appLogProxy.getDid());
        }
        if(!TextUtils.isEmpty(appLogProxy.getInstallId())){
            b.setInstallID(appLogProxy.getInstallId());
        }
        b.setClientType(1);
        MSManagerUtils.init(context, b.build());
        // Set before report(..., "init") runs, because report ignores calls while uninitialized.
        initialized = true;
        reportOnce = reportOnceOnly;
        report(null, null, "init");
        // Each local id load or remote id change reports again with the new ids, subject to the
        // reportOnce rule.
        appLogProxy.addDataObserver(new IDataObserver() {
            public void onRemoteConfigGet(boolean changed, JSONObject config) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {

            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {

            }

            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                RewardSecretGenerator.report(did, iid, "init_local");
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                RewardSecretGenerator.report(newDid, newIid, "init_remote");
            }
        });
        // Reached at most once, because init returns early after its first success, so the task is
        // scheduled only once.
        if(foregroundPolling){
            startPolling();
        }
    }

    public static void setListener(AppLogEventListener l){
        eventListener = l;
    }

    /**
     * Ids passed in take precedence; empty ones fall back to AppLogProxy, and when both are empty
     * the SDK's id is left as it was.
     */
    public static void report(String deviceId, String installId, String scene) {
        boolean ready = initialized;
        if(!ready){
            String tip = "sec not inited, ignore" + scene;
        }
        else{
            try {
                MSManager instance = MSManagerUtils.get("YOUR_MS_APP_ID");
                boolean noDeviceId = TextUtils.isEmpty(deviceId);
                if (!noDeviceId) {
                    instance.setBDDeviceID(deviceId);
                } else {
                    AppLogProxy appLogProxy = AppLogProxy.INSTANCE;
                    boolean noProxyDid = TextUtils.isEmpty(appLogProxy.getDid());
                    if (!noProxyDid) {
                        instance.setBDDeviceID(appLogProxy.getDid());
                    }
                }
                boolean noInstallId = TextUtils.isEmpty(installId);
                if (!noInstallId) {
                    instance.setInstallID(installId);
                } else {
                    AppLogProxy logProxy = AppLogProxy.INSTANCE;
                    boolean noProxyInstallId = TextUtils.isEmpty(logProxy.getInstallId());
                    if (!noProxyInstallId) {
                        instance.setInstallID(logProxy.getInstallId());
                    }
                }
                String outcome = "";
                // The first report always goes out; later ones go out only when reportOnce is
                // false.
                if(reported){
                    if(reportOnce){
                        outcome = "report only once , ignore" + scene;
                    }
                    else {
                        instance.report(scene);
                        outcome = "report " + scene;
                    }
                }
                else{
                    instance.report(scene);
                    reported = true;
                    outcome = "report " + scene;
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed; if instance.report itself threw, reported
                // stays false.
                e.printStackTrace();
            }
        }
    }

    public static void resume() {
       // Mirrors pause(): a no-op before init, with SDK errors swallowed.
       if(!initialized){
           return;
       }
       try{
           MSManagerUtils.resume();
       } catch (Throwable e2){
           // ignored
       }

    }

    /**
     * The Timer runs the task on its own background thread, first after pollIntervalMs and then
     * every pollIntervalMs.
     */
    private static void startPolling() {
        if(pollTimer==null){
            pollTimer = new Timer();
        }
        if(pollTask==null){
            pollTask = new TimerTask() {
               public void run() {
                   RewardSecretGenerator.report(null, null, "foreground_polling");
               }
            };
        }
        pollTimer.schedule(pollTask, pollIntervalMs, pollIntervalMs);
    }
}
