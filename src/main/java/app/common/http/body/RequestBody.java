package app.common.http.body;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

/**
 * The request body of the reward client: create gives a {@link DisplayMode}, a body over bytes that
 * keeps them and their content type readable, so the encrypting interceptor can re-pack it.
 */
public abstract class RequestBody extends okhttp3.RequestBody {

    /**
     * The text in the content type's charset; without a charset, UTF-8, and "; charset=utf-8" is
     * added to the content type.
     */
    public static DisplayMode create(MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            Charset given = contentType.charset();
            if (given == null) {
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            } else {
                charset = given;
            }
        }
        return new DisplayMode(contentType, content.getBytes(charset));
    }
}
