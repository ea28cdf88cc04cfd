/*
 * Holds app details plus two ids, and picks which id to use for the app.
 */
package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppInfoX {
    public long cid;
    public long convertId;
    public String privacyPolicyUrl;
    public String appDesc;
    public String appIcon;
    public String appName;
    public String developer;
    public String packageName;
    public String versionName;
    public int versionCode;
    public final List<Pair<String,String>> permissions=new ArrayList<>();

    public long getId(){
        return getId(convertId,cid);
    }

    /**
     * A positive convertId wins; otherwise cid is returned. For example, convertId 0 and cid 42
     * give 42.
     */
    public static long getId(long convertId,long cid){
        return convertId > 0 ? convertId : cid;
    }
}
