// Stand-in for the downloader library's cleanup category (com.ss.android.download.api, not served): a group of folders of one kind.
package com.ss.android.download.api.clean;

public class CleanType extends BaseCleanGroup {
    public static final String CLEAN_TYPE = "clean_type";

    public CleanType() {
        super();
    }

    @Override
    public String getClassifyType() {
        return CLEAN_TYPE;
    }
}
