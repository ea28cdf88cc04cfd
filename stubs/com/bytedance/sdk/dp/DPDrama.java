/* Stand-in for the content SDK's drama model (com.bytedance.sdk.dp.DPDrama), which can't be had: the fields the code reads and sets. */
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    public String type;
    public String scriptName;
    public String scriptAuthor;
    /** 0 finished, 1 still updating. */
    public int status;
    /** Episodes in all. */
    public int total;
    /** The episode to open or last watched, from 1. */
    public int index;
    /** When the drama was last watched, in ms. */
    public long actionTime;

    @Override
    public String toString() {
        return "DPDrama{id=" + id + ", title=" + title + ", index=" + index + "/" + total + "}";
    }
}
