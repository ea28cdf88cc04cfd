package dp.http;

import dp.request.FormRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The content SDK's HTTP client: one OkHttp client shared by every content request.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private HttpClient() {
    }

    /** A new POST request to fill in and send. */
    public static FormRequest newRequest() {
        return new FormRequest(CLIENT);
    }
}
