// Stand-in for the downloader library's cleanup folder (com.ss.android.download.api, not served): a folder of cleanable files inside a group; checking it updates its group.
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CleanFolder extends BaseCleanItem implements Parcelable {
    public static final String CLEAN_FOLDER = "clean_folder";

    private String folderName;
    private final List<CleanFile> cleanFiles = new ArrayList<>();
    private transient BaseCleanGroup parent;

    public CleanFolder() {
        super();
    }

    public CleanFolder(Parcel in) {
        super(in);
        folderName = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            CleanFile file = in.readParcelable(CleanFile.class.getClassLoader());
            if (file != null) {
                cleanFiles.add(file);
            }
        }
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<CleanFile> getCleanFiles() {
        return cleanFiles;
    }

    /** Adds the file once (by path) and counts its size; false when it was already there. */
    public boolean addCleanFile(CleanFile cleanFile) {
        if (cleanFile == null) {
            return false;
        }
        for (CleanFile file : cleanFiles) {
            if (file.getAbsolutePath() != null && file.getAbsolutePath().equals(cleanFile.getAbsolutePath())) {
                return false;
            }
        }
        cleanFiles.add(cleanFile);
        size += cleanFile.getSize();
        return true;
    }

    public BaseCleanGroup getParent() {
        return parent;
    }

    public void setParent(BaseCleanGroup parent) {
        this.parent = parent;
    }

    public String getClassifyType() {
        return CLEAN_FOLDER;
    }

    /** Sets the check mark; with isToUp the parent group re-evaluates its own mark. */
    public void setCheck(boolean isCheck, boolean isToUp) {
        setCheck(isCheck);
        if (isToUp && parent != null) {
            parent.checkSelectedStatus(isCheck);
        }
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        folderName = jsonObject.optString("folder_name");
        JSONArray files = jsonObject.optJSONArray("clean_files");
        if (files != null) {
            for (int i = 0; i < files.length(); i++) {
                JSONObject obj = files.optJSONObject(i);
                if (obj != null) {
                    CleanFile file = new CleanFile();
                    file.parse(obj);
                    cleanFiles.add(file);
                }
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("folder_name", folderName);
            json.putOpt("classify_type", getClassifyType());
            JSONArray files = new JSONArray();
            for (CleanFile file : cleanFiles) {
                files.put(file.toJson());
            }
            json.putOpt("clean_files", files);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(folderName);
        dest.writeInt(cleanFiles.size());
        for (CleanFile file : cleanFiles) {
            dest.writeParcelable(file, 0);
        }
    }

    public static final Creator<CleanFolder> CREATOR = new Creator<CleanFolder>() {
        @Override
        public CleanFolder createFromParcel(Parcel in) {
            return new CleanFolder(in);
        }

        @Override
        public CleanFolder[] newArray(int size) {
            return new CleanFolder[size];
        }
    };
}
