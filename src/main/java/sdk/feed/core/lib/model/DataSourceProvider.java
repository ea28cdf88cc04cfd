/*
 * Declares one method through which an implementation supplies a DataSource.
 */
package sdk.feed.core.lib.model;

import sdk.feed.core.lib.data.DataSource;

public interface DataSourceProvider {
    DataSource getDataSource();
}
