/*
 * Reports whether Build.MODEL is on a list. One model is hard-coded, and the rest come from a
 * settings value that holds a JSON array of model names. That list is cached in a static list
 * after the first non-empty load.
 */
package app.activity;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.config.SettingsManager;

public class TransparentIssueDevices {
    private static final List<String> MODEL_LIST = new ArrayList<>();

    public static boolean isTransparentIssueModel() {
        String curModel = Build.MODEL;
        if ("V1821A".equals(curModel)) {
            return true;
        }

        return getModelList().contains(curModel);
    }

    private static List<String> getModelList() {
        // An empty cache triggers a reload, so while the setting is absent or yields no names, the
        // settings value is read again on every call.
        if (MODEL_LIST.isEmpty()) {
            List<String> list = loadModelList();
            MODEL_LIST.addAll(list);
        }
        return MODEL_LIST;
    }

    private static List<String> loadModelList() {
        List<String> res = new ArrayList<>();

        String json = SettingsManager.getInstance().getString("galtanor_fixed_transparent_issue_model");
        if (json == null || json.isEmpty()) {
            return res;
        }

        // A value that is not a valid JSON array leaves the result empty, so the check falls back
        // to the hard-coded model alone.
        try {
            JSONArray modelArray = new JSONArray(json);
            for (int i = 0; i < modelArray.length(); i++) {
                res.add(modelArray.getString(i));
            }
        } catch (Exception e) {

        }
        return res;
    }
}
