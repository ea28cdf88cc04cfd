/* Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): a file form part. */
package com.bytedance.sdk.adnet.game.http.bean;

import java.io.File;

import okhttp3.MediaType;

public class FileWrapper {
    public final File file;
    public final String fileName;
    public final MediaType contentType;
    public final long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
