package app.feed.core.module.model;

/**
 * The place of an ad in a news list; the row shows the next ad its slot has loaded.
 */
public class FavoriteAd {
}
