package app.common.http.body;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * A request body over a byte array, with the bytes and the content type open to read.
 */
public class DisplayMode extends RequestBody {
    public final MediaType mContentType;
    public final byte[] bytes;

    public DisplayMode(MediaType contentType, byte[] bytes) {
        this.mContentType = contentType;
        this.bytes = bytes;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }
}
