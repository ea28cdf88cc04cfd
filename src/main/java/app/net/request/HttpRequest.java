package app.net.request;

/**
 * support only urlParams and headers
 */
public interface HttpRequest<T extends HttpRequest<?>> extends NetRequest<T> {
}
