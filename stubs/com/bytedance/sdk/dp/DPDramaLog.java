/* Stand-in for the content SDK's drama event record (com.bytedance.sdk.dp.DPDramaLog), which can't be had. */
package com.bytedance.sdk.dp;

public class DPDramaLog {
    public enum DramaEvent {
        CLIENT_SHOW, ENTER_CATEGORY, STAY_CATEGORY, APP_ACTIVATE
    }

    private DramaEvent event;
    private Object drama;
    private long duration;

    private DPDramaLog(DramaEvent event) {
        this.event = event;
    }

    public static DPDramaLog obtain(DramaEvent event) {
        return new DPDramaLog(event);
    }

    public DramaEvent getEvent() {
        return event;
    }

    public void setEvent(DramaEvent event) {
        this.event = event;
    }

    public Object getDrama() {
        return drama;
    }

    public void setDrama(Object drama) {
        this.drama = drama;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
