/*
 * Stand-in for the settings SDK's response (com.bytedance.news.common.settings.api, can't be had):
 * whether the settings request succeeded, the settings it brought, the context infos to send back
 * next time and the experiment (vid) info.
 */
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class Response {
    public boolean success;
    public SettingsData settingsData;
    public String ctxInfos;
    public JSONObject vidInfo;
}
