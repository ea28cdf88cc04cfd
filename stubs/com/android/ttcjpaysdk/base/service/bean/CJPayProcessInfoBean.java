/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) current pay process: its id, when it was
 * created and its process info.
 */
package com.android.ttcjpaysdk.base.service.bean;

public class CJPayProcessInfoBean {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
