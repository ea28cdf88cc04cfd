package sdk.feed.core.lib.data;

/**
 * Where a content model's data comes from, as its provider hands it out.
 */
public interface DataSource {
}
