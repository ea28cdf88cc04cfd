/*
 * Base entry of a cleanup list with a path, byte size, display name, check flag and an in-memory
 * icon. The same four fields travel through JSON via parse and toJson, and through a Parcel via
 * writeToParcel and the Parcel constructor. The icon is kept out of both. getSizeStr renders the
 * size in 1024-based units for display.
 */
package com.ss.android.download.api.clean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCleanItem implements Parcelable, IJsonable {
    public String absolutePath;//文件路径
    public long size;//大小
    public boolean isCheck;
    private String name;
    private Drawable icon;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }


    public String getSizeStr() {
        return getSizeStr(size);
    }

    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field unchanged. Missing keys give the opt getters' defaults:
        // empty string, 0 or false.
        if (jsonObject == null) {
            return;
        }
        absolutePath = jsonObject.optString("absolute_path");
        size = jsonObject.optLong("size");
        name = jsonObject.optString("name");
        isCheck = jsonObject.optBoolean("is_check");
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDrawable(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("absolute_path", absolutePath);
            obj.putOpt("size", size);
            obj.putOpt("name", name);
            obj.putOpt("is_check", isCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor, which reads path, size, name, then the flag as 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absolutePath);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeInt(isCheck ? 1 : 0);
    }

    public static final Creator<BaseCleanItem> CREATOR = new Creator<BaseCleanItem>() {
        @Override
        public BaseCleanItem createFromParcel(Parcel in) {
            return new BaseCleanItem(in);
        }

        @Override
        public BaseCleanItem[] newArray(int size) {
            return new BaseCleanItem[size];
        }
    };

    public BaseCleanItem() {
    }

    public BaseCleanItem(Parcel in) {
        absolutePath = in.readString();
        size = in.readLong();
        name = in.readString();
        isCheck = in.readInt() == 1;
    }

    /**
     * Picks the largest 1024-based unit the value reaches and formats with two decimals; below
     * 1024 it prints whole bytes. Example: 1536 gives 1.50KB, 1048576 gives 1.00MB, 1023 gives
     * 1023B.
     */
    private String getSizeStr(long bytes) {
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String sizeStr = "";
        if (bytes >= 1024 * 1024 * 1024) {
            sizeStr = df.format((float) bytes / (1024 * 1024 * 1024)) + "GB";
        } else if (bytes >= 1024 * 1024) {
            sizeStr = df.format((float) bytes / (1024 * 1024)) + "MB";
        } else if (bytes >= 1024) {
            sizeStr = df.format((float) bytes / (1024)) + "KB";
        } else {
            sizeStr = bytes + "B";
        }
        return sizeStr;
    }
}
