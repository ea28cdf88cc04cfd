/*
 * Event carrying a duration and an enabled flag. Both are set through setters that return the same
 * instance, so calls can be chained.
 */
package app.model2;

import app.base2.Event2;

public class TimingModel extends Event2 {

    private long duration;

    private boolean enabled;

    public long getDuration() {
        return duration;
    }

    public TimingModel setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public TimingModel setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
