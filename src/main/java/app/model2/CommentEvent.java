/*
 * Event carrying a comment title, an optional author badge and selected and pinned flags. Each
 * setter returns the same instance, so calls can be chained.
 */
package app.model2;

import android.support.annotation.Nullable;

import app.base2.Event2;
import app.entity.AuthorInfo;

public class CommentEvent extends Event2 {

    private String title;

    private AuthorInfo badge;

    private boolean selected;

    private boolean pinned;

    public CommentEvent() {
        super();
    }

    public CommentEvent setBadge(AuthorInfo badge) {
        this.badge = badge;
        return this;
    }

    public CommentEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommentEvent setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public CommentEvent setPinned(boolean pinned) {
        this.pinned = pinned;
        return this;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null until setBadge is called with a non-null value.
     */
    @Nullable
    public AuthorInfo getBadge() {
        return badge;
    }
}
