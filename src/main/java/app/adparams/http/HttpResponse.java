package app.adparams.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to an HttpRequest: its status and its body, read once as UTF-8 (the error body for a
 * status of 400 or more).
 */
public class HttpResponse {
    public final int code;
    private final HttpURLConnection connection;

    HttpResponse(int code, HttpURLConnection connection) {
        this.code = code;
        this.connection = connection;
    }

    public String readBody() throws IOException {
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
