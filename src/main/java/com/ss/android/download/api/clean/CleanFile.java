/*
 * Describes a single junk file extending BaseCleanItem with a parent folder path, folder name,
 * empty-folder flag and a classify type that defaults to clean_file. JSON calls super first, so
 * both layers' keys share one object. The Parcel form writes only this class's four fields.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垃圾文件
 */
public class CleanFile extends BaseCleanItem implements Parcelable {
    /**
     * Default classify type given to every new instance.
     */
    public static final String CLEAN_FILE = "clean_file";

    public static final Creator<CleanFile> CREATOR = new Creator<CleanFile>() {
        @Override
        public CleanFile createFromParcel(Parcel in) {
            return new CleanFile(in);
        }

        @Override
        public CleanFile[] newArray(int size) {
            return new CleanFile[size];
        }
    };
    private String parentFolderPath;//父文件夹路径
    private String folderName;//文件夹
    private boolean isEmptyFolder;
    private String classifyType = CLEAN_FILE;//分类类型

    public String getClassifyType() {
        return classifyType;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getParentFolderPath() {
        return parentFolderPath;
    }

    public boolean isEmptyFolder() {
        return isEmptyFolder;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        parentFolderPath = jsonObject.optString("parent_folder_path");
        folderName = jsonObject.optString("folder_name");
        isEmptyFolder = jsonObject.optBoolean("is_empty_folder");
        // Overwrites the clean_file default with whatever the JSON holds, even when the key is
        // absent.
        classifyType = jsonObject.optString("classify_type");
    }

    public void setEmptyFolder(boolean isEmptyFolder) {
        this.isEmptyFolder = isEmptyFolder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setParentFolderPath(String parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("parent_folder_path", parentFolderPath);
            jsonObject.putOpt("folder_name", folderName);
            jsonObject.putOpt("is_empty_folder", isEmptyFolder);
            // Goes through getClassifyType, so an overriding subclass writes its own type.
            jsonObject.putOpt("classify_type", getClassifyType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel does not call super, and the Parcel constructor reads the same four fields
     * back in this order. The inherited path, size, name and check state are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentFolderPath);
        dest.writeString(folderName);
        dest.writeInt(isEmptyFolder ? 1 : 0);
        dest.writeString(classifyType);
    }

    public CleanFile() {
        super();
    }

    /**
     * Reads only this class's fields, in writeToParcel's order; inherited fields keep their
     * defaults.
     */
    public CleanFile(Parcel in) {
        parentFolderPath = in.readString();
        folderName = in.readString();
        isEmptyFolder = in.readInt() == 1;
        classifyType = in.readString();
    }
}
