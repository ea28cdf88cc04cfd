/*
 * Process-wide holder for the collaborators taken from a Request: a value source for keyed data
 * and the device id, an event listener for results and log events, and a switch whose isValid
 * result gates brand-specific behavior. Until init supplies them, getData yields null, getDeviceId
 * yields an empty string, event calls are dropped and isEnabled defaults to true.
 */
package app.pedometer;

import android.content.Context;

import i.g.a.c.callback3.EventListener;
import i.g.a.c.callback3.ValueSource;
import i.g.a.c.callback3.Verifiable;
import app.pay.request.Request;
import app.util.Logger;

import org.json.JSONObject;

public class PedometerConfig {
    private ValueSource dataProvider;
    private EventListener listener;
    private Verifiable switchProvider;
    private Context appContext;

    private PedometerConfig() {
    }

    public static PedometerConfig getInstance() {
        return PedometerConfigHolder.getInstance();
    }

    public String getData(int key, String defaultValue) throws Exception {
        if (this.dataProvider != null) {
            return this.dataProvider.resolve(key, defaultValue);
        }
        return null;
    }

    public void reportEvent(int eventCode, String eventName, String detail) {
        if (this.listener != null) {
            this.listener.onResult(eventCode, eventName, detail);
        }
    }

    /**
     * Stores the application context rather than the given one. A null request leaves every
     * collaborator unset.
     */
    public void init(Context context, Request request) {
        this.appContext = context.getApplicationContext();
        if (request != null) {
            this.dataProvider = request.getClient();
            this.listener = request.getListener();
            this.switchProvider = request.getCallback();
            if (request.isCancelled()) {
                Logger.setLevel(3);
            }
        }
    }

    public void sendLog(String eventName, JSONObject params) {
        if (this.listener != null) {
            this.listener.onEvent(eventName, params);
        }
    }

    /**
     * Readiness is judged only by the value source; the listener and the switch may still be null.
     */
    public boolean isInitialized() {
        return this.dataProvider != null;
    }

    public boolean isEnabled() {
        if (this.switchProvider != null) {
            return this.switchProvider.isValid();
        }
        return true;
    }

    public String getDeviceId() {
        if (this.dataProvider != null) {
            return this.dataProvider.getValue();
        }
        return "";
    }

    public static class PedometerConfigHolder {
        private static PedometerConfig instance = new PedometerConfig();

        public static PedometerConfig getInstance() {
            return instance;
        }
    }
}
