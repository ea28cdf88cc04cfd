package sdk.feed.core.lib.config;

/**
 * The host side of the resource query: the server base URL and the way a GET is sent.
 */
public interface HostConfig {
    /** Scheme and host, no path. */
    String getHost();

    /** Sends a GET to the url and returns the body, or null or empty when nothing came back. */
    String request(String url);
}
