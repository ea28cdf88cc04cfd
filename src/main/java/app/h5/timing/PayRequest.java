/*
 * Builds a PayRequest from a JSON object using opt getters, so missing keys give empty strings or
 * null instead of exceptions. The host and data_json_str arrays are copied into string lists, and
 * each data_fields entry becomes a ReplaceItem. The data string is then parsed a second time into
 * dataJson. A null input yields a request whose strings and JSON fields are null and whose lists
 * are empty.
 */
package app.h5.timing;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {
    
    /**
     * One name and its string value, taken from a single data_fields entry.
     */
    public static class ReplaceItem {
        public String name;
        public String value;

        public ReplaceItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
    
    /**
     * Raw array from "host"; hostList holds the same entries as strings.
     */
    public JSONArray hosts;
    public ArrayList<String> hostList = new ArrayList<>();

    public String path;
    public String api;
    public String method;
    public String dataType;
    public String data;
    public JSONObject dataJson;
    public JSONArray dataJsonStrs;
    public ArrayList<String> dataJsonStrList = new ArrayList<>();
    public JSONObject dataFields;
    public ArrayList<ReplaceItem> fieldList = new ArrayList<>();
    
    public static PayRequest fromJson(JSONObject jsonObject) {
        PayRequest request = new PayRequest();
        if (jsonObject != null) {
            request.hosts = jsonObject.optJSONArray("host");
            request.path = jsonObject.optString("path");
            request.api = jsonObject.optString("api");
            request.method = jsonObject.optString("method");
            request.dataType = jsonObject.optString("data_type");
            request.data = jsonObject.optString("data");
            request.dataJsonStrs = jsonObject.optJSONArray("data_json_str");
            request.dataFields = jsonObject.optJSONObject("data_fields");
            // Each key becomes a ReplaceItem in the iteration order of JSONObject keys, which need
            // not match the order in the source text; optString renders non-string values as text.
            if (request.dataFields != null) {
                for (Iterator<String> iterator = request.dataFields.keys(); iterator.hasNext();) {
                    String name = iterator.next();
                    String value = request.dataFields.optString(name);
                    request.fieldList.add(new ReplaceItem(name, value));
                }
            }
            if (request.dataJsonStrs != null) {
                // optString turns each array element into text, and a JSON null element becomes an
                // empty string or its text form rather than being skipped.
                for (int i = 0; i < request.dataJsonStrs.length(); i++) {
                    request.dataJsonStrList.add(request.dataJsonStrs.optString(i));
                }
            }
            if (request.hosts != null) {
                for (int i = 0; i < request.hosts.length(); i++) {
                    request.hostList.add(request.hosts.optString(i));
                }
            }
            // When "data" is missing, optString gives an empty string, and new JSONObject on that
            // throws. So dataJson stays null whenever data is absent or is not a JSON object; the
            // stack trace is printed and the other fields are kept.
            try {
                request.dataJson = new JSONObject(request.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return request;
    }
    
}
