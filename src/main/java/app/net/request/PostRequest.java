/*
 * Request type that fixes its method name to POST and inherits the upload and form body API from
 * UploadRequest.
 */
package app.net.request;

/**
 * support formData upload
 */
public abstract class PostRequest implements UploadRequest<PostRequest> {

    @Override
    public String method() {
        return "POST";
    }
}
