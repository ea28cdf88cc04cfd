/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the H5 pages of the cashier moved to other schemas, read from migrate_h5_page_to_lynx.
 */
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayMigrateToLynxSchemas implements CJPayObject {
    /** The scheme of the forgotten-password page; empty opens the web page instead. */
    public String forgetpass_schema = "";
}
