package app.entity;

/**
 * One episode of a drama in a paged episode list.
 */
public class DramaEpisode {
    private Drama drama;
    private int index;
    private long cursor;

    public Drama getDrama() {
        return drama;
    }

    public void setDrama(Drama drama) {
        this.drama = drama;
    }

    /**
     * The episode number, from 1.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The paging cursor of this episode.
     */
    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
}
