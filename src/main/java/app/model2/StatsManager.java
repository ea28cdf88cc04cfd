/*
 * Event carrying one of four reactions. Instances come from create with no reaction, so
 * getReaction returns null until setReaction is called.
 */
package app.model2;

import app.base2.Event2;

public class StatsManager extends Event2 {

    public enum Reaction {
        LIKE,
        UN_LIKE,
        FOLLOW,
        UN_FOLLOW;
    }

    private Reaction reaction;

    private StatsManager() {
        reaction = null;
    }

    public static StatsManager create() {
        return new StatsManager();
    }

    public StatsManager setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }

    public Reaction getReaction() {
        return reaction;
    }
}
