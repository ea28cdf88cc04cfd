package app.adparams.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET request on HttpURLConnection; execute gives the response, or null when the server can't
 * be reached.
 */
public class HttpRequest {
    private final String url;
    private boolean useCaches = true;
    private String contentType;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public HttpResponse execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setUseCaches(useCaches);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            return new HttpResponse(connection.getResponseCode(), connection);
        } catch (IOException e) {
            return null;
        }
    }
}
