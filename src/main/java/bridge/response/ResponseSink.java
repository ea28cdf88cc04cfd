package bridge.response;

/**
 * Where a {@link BridgeResponse} goes: its JSON as a call's answer, or the response itself as a
 * named event.
 */
public interface ResponseSink {
    void send(String json);

    void dispatch(String eventName, BridgeResponse response);
}
