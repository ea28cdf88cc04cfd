package feed.sdk.main.core.scroll;

import android.content.Context;

import app.image.ImageLoader;

/**
 * Holds image loading back while a list scrolls and lets it go on when the list comes to rest.
 */
public class ListScrollHelper {

    public static void pause(Context context) {
        ImageLoader.pause();
    }

    public static void resume(Context context) {
        ImageLoader.resume();
    }
}
