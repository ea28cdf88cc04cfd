package app.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.e;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.http.HttpRequest;
import app.http.RequestWrapper;
import app.model.base.RequestCallback;
import app.response.BaseItem;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One passport call. start() sends the request off the main thread; an answer whose message is
 * "success" goes to onSuccessResponse, any other answer to onErrorResponse (with its data
 * object, empty when absent), no answer to neither. Then the subclass builds the result item,
 * reports it, and the callback hears it on the main thread.
 */
public abstract class BaseRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final Context context;
    private final RequestCallback callback;
    public final RequestWrapper requestInfo;

    public BaseRequest(Context context, HttpRequest request, RequestCallback<? extends BaseItem> callback) {
        this.context = context;
        this.callback = callback;
        this.requestInfo = new RequestWrapper(request);
        Uri uri = Uri.parse(request.url);
        this.requestInfo.scheme = uri.getScheme();
        this.requestInfo.host = uri.getHost();
        this.requestInfo.key = uri.getPath();
    }

    public abstract BaseItem createResult(boolean success, RequestWrapper requestWrapper);

    public abstract void onErrorResponse(JSONObject data, JSONObject result);

    public abstract void reportEvent(BaseItem baseItem);

    public abstract void onSuccessResponse(JSONObject result, JSONObject data) throws Exception;

    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        boolean success = false;
        int errorCode = RequestCallback.ERROR_NETWORK;
        try (Response response = CLIENT.newCall(buildRequest(requestInfo.request)).execute()) {
            JSONObject result = new JSONObject(response.body() == null ? "" : response.body().string());
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            if ("success".equals(result.optString("message"))) {
                try {
                    onSuccessResponse(result, data);
                    success = true;
                } catch (Exception e) {
                    errorCode = data.optInt("error_code", RequestCallback.ERROR_NETWORK);
                }
            } else {
                onErrorResponse(data, result);
                errorCode = data.optInt("error_code", RequestCallback.ERROR_NETWORK);
            }
        } catch (Exception ignored) {
            // no answer: neither response callback runs
        }
        final BaseItem item = createResult(success, requestInfo);
        reportEvent(item);
        final boolean ok = success;
        final int code = errorCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(item);
                } else {
                    callback.onError(item, code);
                }
            }
        });
    }

    /** A GET carries its params in the query, a POST as a form body. */
    private static Request buildRequest(HttpRequest request) {
        HttpUrl.Builder url = HttpUrl.parse(request.url).newBuilder();
        Request.Builder builder = new Request.Builder();
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if ("post".equals(request.method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (request.params != null) {
                for (e param : request.params) {
                    form.add(param.getName(), param.getValue() == null ? "" : param.getValue());
                }
            }
            builder.post(form.build());
        } else if (request.params != null) {
            for (e param : request.params) {
                url.addQueryParameter(param.getName(), param.getValue());
            }
        }
        return builder.url(url.build()).build();
    }
}
