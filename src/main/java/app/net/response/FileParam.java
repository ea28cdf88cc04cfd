package app.net.response;

import java.io.File;

import okhttp3.MediaType;

/**
 * One file part of an upload request: the file, the name it is sent under, its content type and
 * its size in bytes.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final ContentType contentType;
    public final long fileSize;

    public FileParam(File file, String fileName, ContentType contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * A MIME type such as "application/json; charset=utf-8"; toString gives it back in that form.
     */
    public static final class ContentType {
        private final String value;

        private ContentType(String value) {
            this.value = value;
        }

        /**
         * @throws IllegalArgumentException when the text is not a MIME type
         */
        public static ContentType parse(String text) {
            MediaType mediaType = text == null ? null : MediaType.parse(text);
            if (mediaType == null) {
                throw new IllegalArgumentException("not a content type: " + text);
            }
            return new ContentType(mediaType.toString());
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
