package app.video.sdk.core.event;

import app.base2.Event2;

/**
 * Posted after invalid favourites were cleared.
 */
public class FavoriteClearEvent extends Event2 {
}
