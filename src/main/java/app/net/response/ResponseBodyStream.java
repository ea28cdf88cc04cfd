/*
 * Exposes an OkHttp response body as an InputStream, adding gzip decoding when the
 * Content-Encoding header says gzip. The caller closes the body separately through close.
 */
package app.net.response;

import okhttp3.Response;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ResponseBodyStream {

  private Response response;

  public ResponseBodyStream(Response response) {
    this.response = response;
  }

  public InputStream openStream() {
    InputStream in = response.body().byteStream();
    // 如果是Gzip模式，因此这里增加一层gzip的封装
    String encoding = response.header("Content-Encoding");
    // No second wrapper is added if the stream already is a GZIPInputStream. If the wrapper's
    // constructor throws, the unwrapped stream is returned.
    if (encoding != null && "gzip".equalsIgnoreCase(encoding) && !(in instanceof GZIPInputStream)) {
      try {
        in = new GZIPInputStream(in);
      } catch (Throwable throwable) {
        // ignore
      }
    }
    return in;
  }

  /**
   * Any error while closing is swallowed, so calling close twice does not throw here.
   */
  public void close() {
    try {
      response.body().close();
    } catch (Throwable throwable) {
      // ignore
    }
  }
}
