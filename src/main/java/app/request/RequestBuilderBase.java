package app.request;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a content request carries: its url, headers, form parameters or JSON body. The callbacks get
 * the request back, so they can tell which one answered.
 */
public class RequestBuilderBase {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected JSONObject jsonBody;

}
