/*
 * Extends NetRequest with everything needed to build a request body. The body can come from form
 * parameters, single or keyed files, raw bytes, a JSON object, array or text, or a string with a
 * content type. The with-progress variants take a FileParam.ContentType with the payload. Getters
 * expose the collected form parameters, files, file lists, body bytes and MIME type, so an
 * implementation can assemble the final body from them. Setters return T for chaining, as in
 * NetRequest.
 */
package app.net.request;

import app.net.response.FileParam;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * support formData upload
 */
public interface UploadRequest<T extends UploadRequest<?>> extends NetRequest<T> {
    boolean isMultipart();

    T setJsonObject(JSONObject jsonObject);

    T setJsonArray(JSONArray jsonArray);

    /**
     * The typed add*Param overloads accept primitive values under a key, and removeParam takes an
     * entry out by key.
     */
    T addParam(String key, String value);

    T addIntParam(String key, int value);

    T addLongParam(String key, long value);

    T addFloatParam(String name, float value);

    T addDoubleParam(String key, double value);

    T addBooleanParam(String key, boolean value);

    T removeParam(String key);

    /**
     * The plain setFile and setBody forms take no content type. Their *WithProgress counterparts
     * require a FileParam.ContentType alongside the payload.
     */
    T setFile(File file);

    T setStringWithProgress(String stringBody, FileParam.ContentType contentType);

    /**
     * upload single io with progress
     */
    T setFileWithProgress(File file, FileParam.ContentType contentType);

    /**
     * upload raw body
     */
    T setBody(byte[] byteBody);

    T setBodyWithProgress(byte[] byteBody, FileParam.ContentType contentType);

    String getMimeType();

    /**
     * 添加一个文件
     */
    T addFileWithProgress(String key, File file, FileParam.ContentType contentType);

    /**
     * 添加一个文件
     */
    T addFile(String key, File file);

    /**
     * 添加文件数组
     */
    T addFiles(String key, List<File> files);

    /**
     * Sets a JSON text as the body.
     */
    T setJsonBody(String json);

    /**
     * Sends the body gzip-compressed.
     */
    T setGzip(boolean gzip);

    T setResumable(boolean resumable);


    /**
     * 是否存在Cache
     */
    boolean isCacheEnabled();


    /**
     * 获取一个FileName
     */
    String getFileName();


    /**
     * Getters for the body parts: a single file, files keyed by name, lists of FileParam per key,
     * and form parameters.
     */
    File getFile();

    /**
     * 获得文件列表
     */
    Map<String, List<FileParam>> getFileLists();


    /**
     * get one form itemParam
     */
    Map<String, String> getFormParams();

    /**
     * 获得文件列表
     */
    Map<String, FileParam> getFiles();


    /**
     * 获得FormBody
     */
    byte[] getBody();
}
