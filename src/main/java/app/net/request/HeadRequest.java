/*
 * Request type that fixes its method name to HEAD and leaves everything else abstract.
 */
package app.net.request;

public abstract class HeadRequest implements HttpRequest<HeadRequest> {

    @Override
    public String method() {
        return "HEAD";
    }
}
