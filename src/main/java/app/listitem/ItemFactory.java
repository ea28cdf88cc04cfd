package app.listitem;

/**
 * Makes the row for a piece of list data, or null when the data has no row.
 */
public interface ItemFactory {
    ListItem<?> create(Object data);
}
