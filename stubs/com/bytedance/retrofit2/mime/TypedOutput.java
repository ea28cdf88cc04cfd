// Stand-in for the retrofit2 fork's TypedOutput (com.bytedance.retrofit2.mime, can't be had): a request body with its mime type.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
