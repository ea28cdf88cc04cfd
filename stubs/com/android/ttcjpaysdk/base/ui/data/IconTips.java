/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) data bean: the tips a
 * question-mark icon opens: a title and its sections (each a subtitle and its text).
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class IconTips implements CJPayObject {
    public String title = "";
    public ArrayList<ContentInfo> content_list = new ArrayList<>();

    /** One section of the tips. */
    public static class ContentInfo implements CJPayObject {
        public String sub_title = "";
        public String sub_content = "";
    }
}
