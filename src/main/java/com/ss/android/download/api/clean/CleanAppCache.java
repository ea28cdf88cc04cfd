/*
 * Models one app's cache as a BaseCleanGroup tied to a package name. Name and icon come from the
 * package through ToolUtils. The name falls back to the inherited value when that lookup is empty.
 * JSON adds package_name on top of the group fields. BaseCleanGroup.parse picks this class when
 * classify_type matches.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.download.api.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanAppCache extends BaseCleanGroup implements Parcelable {
    public static final String CLEAN_APP_CACHE = "clean_app_cache";

    public static final Creator<CleanAppCache> CREATOR = new Creator<CleanAppCache>() {
        @Override
        public CleanAppCache createFromParcel(Parcel in) {
            return new CleanAppCache(in);
        }

        @Override
        public CleanAppCache[] newArray(int size) {
            return new CleanAppCache[size];
        }
    };
    private String packageName;

    @Override
    public int describeContents() {
        return 0;
    }

    public Drawable getIcon(@Nullable Context context) {
        return ToolUtils.getIconByPackageName(context, packageName);
    }

    /**
     * Takes a context, unlike the inherited no-argument getName, which this overload does not
     * replace.
     */
    public String getName(@Nullable Context context) {
        String name = ToolUtils.getNameByPackageName(context, packageName);
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return super.getName();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Read after the group fields and children have been parsed.
        packageName = jsonObject.optString("package_name");
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("package_name", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only the package name is written, and the Parcel constructor reads only that. Group fields
     * and children therefore do not travel through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }

    public CleanAppCache() {
        super();
    }

    /**
     * Runs the no-argument BaseCleanGroup constructor implicitly, so cleanFolders starts empty and
     * inherited fields keep their defaults.
     */
    public CleanAppCache(Parcel in) {
        packageName = in.readString();
    }

    @Override
    public String getClassifyType() {
        return CLEAN_APP_CACHE;
    }
}
