package video.plugin;

import android.os.Bundle;

/**
 * A message the player sends its plugins: a type code and extras.
 */
public interface PluginMessage {
    int getType();

    Bundle getData();

    void setData(Bundle data);
}
