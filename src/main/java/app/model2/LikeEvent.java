/*
 * Event bound at construction to a fixed FavoriteItem source, with an active flag, a priority and
 * a start time set through chained setters.
 */
package app.model2;

import app.base2.Event2;
import app.entity.FavoriteItem;

public class LikeEvent extends Event2 {

    private final FavoriteItem source;

    private boolean active;

    private int priority;

    /**
     * Separate from the private start time in Event2 that markStarted sets; getStartTime returns
     * only this field, which stays 0 until setStartTime is called.
     */
    private long startTime;

    public LikeEvent(FavoriteItem source) {
        super();

        this.source = source;
    }

    public long getStartTime() {
        return startTime;
    }

    public LikeEvent setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LikeEvent setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public LikeEvent setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public int getPriority() {
        return priority;
    }

    public FavoriteItem getSource() {
        return source;
    }
}
