/*
 * Stands in for the offline-package SDK's (com.bytedance.geckox) statistic event: one event of
 * the package code (type, sub-type, error message, extra), as the statistics reporter takes it.
 */
package com.bytedance.geckox.statistic.model;

public class EventMessageModel {

    private int eventType;
    private int subType;
    private String errMsg;
    private String extra;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getEventType() {
        return eventType;
    }

    public int getSubType() {
        return subType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "event " + eventType + "/" + subType + " " + extra + ": " + errMsg;
    }
}
