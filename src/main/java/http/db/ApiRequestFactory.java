/*
 * Collects request settings in a chained builder and turns them into a new ApiRequestImpl,
 * returned as a ResponseInfo. build() uses a JSON body when one was set and otherwise a form body,
 * while buildQueryRequest() copies query parameters instead. Every path copies the url, callback
 * and headers onto the new object. Setters return the same builder, so they can be chained in any
 * order before building.
 */
package http.db;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequestFactory {

    /**
     * 创建请求工厂类
     *
     * @return 请求工厂类
     */
    public static ApiRequestFactory.Builder builder() {
        return new ApiRequestFactory.Builder();
    }


    /**
     * Fields stay null until set. Null maps and bodies are passed through unchanged and are only
     * handled when an OkHttp request is built from the result.
     */
    public static class Builder {

        private BaseCallback callback;
        private String url;
        private Map<String, String> queryParams;
        private Map<String, String> headers;
        private Map<String, String> formParams;
        private JSONObject jsonBody;
        private boolean swipe = false;

        public Builder setCallback(BaseCallback callback) {
            this.callback = callback;
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFormParams(Map<String, String> formParams) {
            this.formParams = formParams;
            return this;
        }

        public Builder setQueryParams(Map<String, String> queryParams) {
            this.queryParams = queryParams;
            return this;
        }


        public Builder setJsonBody(JSONObject jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder setSwipe(boolean swipe) {
            this.swipe = swipe;
            return this;
        }

        /**
         * 获取一个新实例
         *
         * @return ApiRequest的新实例, 而不是单例
         */
        public ResponseInfo createRequest() {
            // A new object on every call, so two requests made from one builder never share state
            // after they are created.
            return new ApiRequestImpl();
        }

        /**
         * Sets only the form fields, so the result is meant for buildFormRequest, reached through
         * execute with jsonBody false.
         */
        public ResponseInfo createFormRequest(String url, Map<String, String> formParams, BaseCallback callback, Map<String, String> headers) {
            ResponseInfo apiRequest = createRequest();
            apiRequest.setUrl(url);
            apiRequest.setFormParams(formParams);
            apiRequest.setCallback(callback);
            apiRequest.setHeaders(headers);
            return apiRequest;
        }


        public ResponseInfo createJsonRequest(String url, JSONObject jsonBody, BaseCallback callback, Map<String, String> headers) {
            ResponseInfo apiRequest = createRequest();
            apiRequest.setUrl(url);
            apiRequest.setJsonBody(jsonBody);
            apiRequest.setCallback(callback);
            apiRequest.setHeaders(headers);
            return apiRequest;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A non-null jsonBody takes priority: when both jsonBody and formParams are set, the form
         * map is not copied at all. Query params are ignored here.
         */
        public ResponseInfo build() {
            if (jsonBody != null) {
                return createJsonRequest(url, jsonBody, callback, headers);
            } else {
                return createFormRequest(url, formParams, callback, headers);
            }
        }


        /**
         * Leaves the form and JSON fields unset, so only buildGetRequest, reached through enqueue,
         * makes use of what is copied.
         */
        public ResponseInfo buildQueryRequest() {
            ResponseInfo apiRequest = createRequest();
            apiRequest.setUrl(url);
            apiRequest.setQueryParams(queryParams);
            apiRequest.setCallback(callback);
            apiRequest.setHeaders(headers);
            return apiRequest;
        }
    }
}
