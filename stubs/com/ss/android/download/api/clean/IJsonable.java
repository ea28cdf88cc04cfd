// Stand-in for the downloader library's JSON form of cleanup items (com.ss.android.download.api, not served).
package com.ss.android.download.api.clean;

import org.json.JSONObject;

public interface IJsonable {
    void parse(JSONObject jsonObject);

    JSONObject toJson();
}
