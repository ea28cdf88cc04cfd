/*
 * Plain list adapter that builds its rows entirely through the factory it is given.
 */
package app.author;

import android.support.annotation.NonNull;

import app.adapter.ListAdapter;
import app.adapter.ItemFactory;

public class AuthorItemAdapter extends ListAdapter {
    public AuthorItemAdapter(@NonNull ItemFactory factory) {
        super(factory);
    }
}
