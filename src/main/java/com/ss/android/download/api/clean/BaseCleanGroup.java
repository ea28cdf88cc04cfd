/*
 * Makes a CleanFolder that holds child CleanFolder entries, forming a tree whose children point up
 * through getParent. Check state moves both ways: setCheck pushes a state down to every child,
 * while checkSelectedStatus recomputes this group from its children and passes a change up to the
 * parent. parse and toJson carry the children under clean_folders. The Parcel form writes a count
 * followed by each child.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCleanGroup extends CleanFolder implements Parcelable, IJsonable {
    public List<CleanFolder> cleanFolders = new ArrayList<>();

    /**
     * Checking marks this group checked only if every child is checked; unchecking clears it at
     * once. Example: children checked and unchecked with check=true ends with isCheck false.
     */
    public void checkSelectedStatus(boolean check) {
        // compares the requested state with the state before the update
        boolean statusChanged = check != isCheck;
        if (check) {
            isCheck = true;
            for (CleanFolder cleanFolder : cleanFolders) {
                if (!cleanFolder.isCheck()) {
                    isCheck = false;
                    break;
                }
            }
        } else {
            isCheck = false;
        }
        // The parent re-evaluates only when the requested state differs from this group's previous
        // state. It receives the computed state, which can be false after a check request, as in
        // the example above.
        if (statusChanged && getParent() != null) {
            getParent().checkSelectedStatus(isCheck);
        }
    }

    public List<CleanFolder> getCleanFolders() {
        return cleanFolders;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        super.parse(jsonObject);

        JSONArray cleanFoldersJson = jsonObject.optJSONArray("clean_folders");
        // classify_type picks ApkCleanFile, CleanAppCache, or plain CleanFolder for any other or
        // missing value. An element that is not an object throws, is logged and skipped.
        if (cleanFoldersJson != null && cleanFoldersJson.length() > 0) {
            for (int i = 0; i < cleanFoldersJson.length(); i++) {
                try {
                    JSONObject obj = cleanFoldersJson.getJSONObject(i);
                    String type = obj.optString("classify_type");
                    CleanFolder cleanFolder;
                    if (ApkCleanFile.APK_CLEAN_FILE.equals(type)) {
                        cleanFolder = new ApkCleanFile();
                    } else if (CleanAppCache.CLEAN_APP_CACHE.equals(type)) {
                        cleanFolder = new CleanAppCache();
                    } else {
                        cleanFolder = new CleanFolder();
                    }
                    cleanFolder.parse(obj);
                    // Linking the parent lets this child reach the group through getParent.
                    cleanFolder.setParent(this);
                    cleanFolders.add(cleanFolder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setCheck(boolean isCheck, boolean isToUp) {
        // Children get isToUp false, and only this group's own update receives the caller's
        // isToUp. The loop stops at the first null entry, leaving later children unchanged.
        for (CleanFolder cleanFolder : cleanFolders) {
            if (cleanFolder == null) {
                break;
            }
            cleanFolder.setCheck(isCheck, false);
        }
        super.setCheck(isCheck, isToUp);
    }

    @Override
    public JSONObject toJson() {
        // Children serialize recursively, so nested groups keep their own clean_folders arrays.
        JSONObject obj = super.toJson();
        JSONArray cleanFoldersJson = new JSONArray();
        for (CleanFolder folder : cleanFolders) {
            cleanFoldersJson.put(folder.toJson());
        }
        try {
            obj.putOpt("clean_folders", cleanFoldersJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list becomes empty, so the count written is zero and the reader loop runs no
        // times.
        if (cleanFolders == null) {
            cleanFolders = new ArrayList<>();
        }
        dest.writeInt(cleanFolders.size());
        for (CleanFolder folder : cleanFolders) {
            dest.writeParcelable(folder, 0);
        }
    }

    public static final Creator<BaseCleanGroup> CREATOR = new Creator<BaseCleanGroup>() {
        @Override
        public BaseCleanGroup createFromParcel(Parcel in) {
            return new BaseCleanGroup(in);
        }

        @Override
        public BaseCleanGroup[] newArray(int size) {
            return new BaseCleanGroup[size];
        }
    };

    public BaseCleanGroup() {
        super();
    }

    /**
     * Reads in writeToParcel's order: inherited fields, count, then each child; parent links are
     * not restored here.
     */
    public BaseCleanGroup(Parcel in) {
        super(in);
        int folderCount = in.readInt();
        for (int i = 0; i < folderCount; i++) {
            CleanFolder folder = in.readParcelable(CleanFolder.class.getClassLoader());
            cleanFolders.add(folder);
        }
    }
}
