/*
 * Request type that fixes its method name to GET and leaves everything else abstract.
 */
package app.net.request;

public abstract class GetRequest implements HttpRequest<GetRequest> {
    @Override
    public String method() {
        return "GET";
    }
}
