package sdk.model;

/**
 * An ad row in a list of content items: the row shows the list's ad rather than an item.
 */
public class AdFeedItem {
}
