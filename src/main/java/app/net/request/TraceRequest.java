/*
 * Request type that fixes its method name to TRACE and leaves everything else abstract.
 */
package app.net.request;

public abstract class TraceRequest implements HttpRequest<TraceRequest> {

    @Override
    public String method() {
        return "TRACE";
    }
}
