/*
 * Named list of SpeedItem entries; getItems returns the live list, which starts empty, so callers
 * change it in place.
 */
package media.predictor;

import java.util.ArrayList;

public class SpeedPlaylist {
    private String name;
    private ArrayList<SpeedItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<SpeedItem> getItems() {
        return items;
    }
}
