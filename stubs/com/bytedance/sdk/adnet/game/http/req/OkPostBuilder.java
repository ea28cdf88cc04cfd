/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a POST. Its body
 * is the first that was set of JSON, string, bytes and file; else a multipart form when files were
 * added (or multipart is forced), else a url-encoded form of the params. enableGzip compresses it.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileListParams = new LinkedHashMap<>();
    private String upJson;
    private String upString;
    private MediaType upStringType;
    private byte[] upBytes;
    private MediaType upBytesType;
    private File upFile;
    private MediaType upFileType;
    private boolean enableGzip;
    private boolean forceMultipart;

    @Override
    protected String method() {
        return "POST";
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkPostBuilder param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, File file) {
        return param(key, file, STREAM);
    }

    public OkPostBuilder param(String key, File file, MediaType contentType) {
        fileParams.put(key, new FileWrapper(file, contentType));
        return this;
    }

    public OkPostBuilder param(String key, List<File> files) {
        List<FileWrapper> list = new ArrayList<>();
        for (File file : files) {
            list.add(new FileWrapper(file, STREAM));
        }
        fileListParams.put(key, list);
        return this;
    }

    public Map<String, String> param() {
        return params;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParams;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileListParams;
    }

    public OkPostBuilder upJson(String json) {
        upJson = json;
        return this;
    }

    public OkPostBuilder upJson(JSONObject json) {
        return upJson(json.toString());
    }

    public OkPostBuilder upJson(JSONArray json) {
        return upJson(json.toString());
    }

    public String upJson() {
        return upJson;
    }

    public OkPostBuilder upString(String text) {
        return upString(text, TEXT);
    }

    public OkPostBuilder upString(String text, MediaType contentType) {
        upString = text;
        upStringType = contentType;
        return this;
    }

    public String upString() {
        return upString;
    }

    public MediaType upStringType() {
        return upStringType;
    }

    public OkPostBuilder upBytes(byte[] bytes) {
        return upBytes(bytes, STREAM);
    }

    public OkPostBuilder upBytes(byte[] bytes, MediaType contentType) {
        upBytes = bytes;
        upBytesType = contentType;
        return this;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public OkPostBuilder upFile(File file) {
        return upFile(file, STREAM);
    }

    public OkPostBuilder upFile(File file, MediaType contentType) {
        upFile = file;
        upFileType = contentType;
        return this;
    }

    public File upFile() {
        return upFile;
    }

    public OkPostBuilder enableGzip(boolean enable) {
        enableGzip = enable;
        return this;
    }

    public boolean isEnableGzip() {
        return enableGzip;
    }

    public OkPostBuilder forceMultipart(boolean force) {
        forceMultipart = force;
        return this;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    @Override
    protected RequestBody body(NetCallback callback) throws IOException {
        RequestBody body;
        if (upJson != null) {
            body = RequestBody.create(JSON, upJson);
        } else if (upString != null) {
            body = RequestBody.create(upStringType, upString);
        } else if (upBytes != null) {
            body = RequestBody.create(upBytesType, upBytes);
        } else if (upFile != null) {
            body = RequestBody.create(upFileType, upFile);
        } else if (forceMultipart || !fileParams.isEmpty() || !fileListParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, FileWrapper> e : fileParams.entrySet()) {
                addPart(multipart, e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<FileWrapper>> e : fileListParams.entrySet()) {
                for (FileWrapper file : e.getValue()) {
                    addPart(multipart, e.getKey(), file);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        }
        if (enableGzip) {
            Buffer zipped = new Buffer();
            try (BufferedSink sink = Okio.buffer(new GzipSink(zipped))) {
                body.writeTo(sink);
            }
            header("Content-Encoding", "gzip");
            body = RequestBody.create(body.contentType(), zipped.readByteArray());
        }
        return callback == null ? body : new CountingBody(body, callback);
    }

    private static void addPart(MultipartBody.Builder multipart, String key, FileWrapper file) {
        multipart.addFormDataPart(key, file.fileName, RequestBody.create(file.contentType, file.file));
    }

    /** Reports the bytes written so far through onNetProgress. */
    private final class CountingBody extends RequestBody {
        private final RequestBody body;
        private final NetCallback callback;

        CountingBody(RequestBody body, NetCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    progress(callback, written, total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
