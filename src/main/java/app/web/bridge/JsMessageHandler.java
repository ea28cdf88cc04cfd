package app.web.bridge;

/** Told each message a page posts through the JS bridge (on the main thread). */
public interface JsMessageHandler {
    void onJsMessage(JsMessage message);
}
