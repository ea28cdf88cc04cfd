package app.utils;

import app.entity.AuthorInfo;
import app.entity.FavoriteItem;
import app.model2.CommentEvent;

/**
 * Follow state of authors as the screens show it.
 */
public class FollowUtils {

    public static boolean isFollowed(AuthorInfo author) {
        return author != null && author.isFollowed();
    }

    /**
     * Applies a follow result event to the item's author: an author sent with the event replaces
     * it; otherwise a successful result sets followed unless it was an unfollow.
     */
    public static void updateFollow(FavoriteItem item, CommentEvent event) {
        if (item == null || event == null) {
            return;
        }
        if (event.getBadge() != null) {
            item.setAuthor(event.getBadge());
        } else if (event.isSelected() && item.getAuthor() != null) {
            item.getAuthor().setFollowed(!event.isPinned());
        }
    }

    /**
     * Applies a follow result event to an author in place: the follow state the event's author
     * carries, else a successful result's (followed unless it was an unfollow).
     */
    public static void updateFollow(AuthorInfo author, CommentEvent event) {
        if (author == null || event == null) {
            return;
        }
        if (event.getBadge() != null) {
            author.setFollowed(event.getBadge().isFollowed());
        } else if (event.isSelected()) {
            author.setFollowed(!event.isPinned());
        }
    }
}
