/*
 * Holds four collaborators for a pedometer setup: a client, an event listener, a verifiable
 * callback and an init listener. The private constructor means instances come only from
 * PedometerConfigBuilder. Each of its with methods routes through a static setter onto the one
 * Request it created. build returns that same object, so with calls made after build still change
 * the request already handed out.
 */
package app.pay.request;

import i.g.a.c.callback3.EventListener;
import i.g.a.c.callback3.ValueSource;
import i.g.a.c.callback3.Verifiable;
import app.listener.PedometerInitListener;

public class Request {
    
    public static class PedometerConfigBuilder {
        private Request request;

        public PedometerConfigBuilder() {
            request = new Request();
        }

        public PedometerConfigBuilder withResult(PedometerInitListener result) {
            Request.setResult(request, result);
            return this;
        }

        public PedometerConfigBuilder withCallback(Verifiable callback) {
            Request.setCallback(request, callback);
            return this;
        }

        public PedometerConfigBuilder withListener(EventListener listener) {
            Request.setListener(request, listener);
            return this;
        }

        public PedometerConfigBuilder withClient(ValueSource client) {
            Request.setClient(request, client);
            return this;
        }

        public Request build() {
            return request;
        }
    }

    private ValueSource client;
    private EventListener listener;
    private Verifiable callback;
    private PedometerInitListener result;

    /**
     * The static setters write straight into the given request and return the value they stored; a
     * null request throws NullPointerException.
     */
    public static PedometerInitListener setResult(Request request, PedometerInitListener result) {
        request.result = result;
        return result;
    }

    public static Verifiable setCallback(Request request, Verifiable callback) {
        request.callback = callback;
        return callback;
    }

    public static EventListener setListener(Request request, EventListener listener) {
        request.listener = listener;
        return listener;
    }

    public static ValueSource setClient(Request request, ValueSource client) {
        request.client = client;
        return client;
    }

    /**
     * Each getter returns null for any part the builder was not given.
     */
    public ValueSource getClient() {
        return client;
    }

    public EventListener getListener() {
        return listener;
    }

    public Verifiable getCallback() {
        return callback;
    }

    public PedometerInitListener getInitListener() {
        return result;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    private Request() {
    }
}
